package com.qq.e.tg.rewardAD;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the reward-ad service: no ad is fetched or played. A load with both ids succeeds
 * at once and expires EXPIRE_MS later; showing it runs the listener through a whole view.
 */
public class TangramRewardAD {
    public static final long EXPIRE_MS = 30 * 60 * 1000;

    private final String appId;
    private final String posId;
    private final TangramRewardADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public TangramRewardAD(Context context, String appId, String posId, TangramRewardADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The listener is called before loadAD returns, whereas the real SDK fetches the ad over the
     * network and reports later.
     */
    public void loadAD() {
        if (appId == null || appId.isEmpty() || posId == null || posId.isEmpty()) {
            listener.onError(new AdError(4001, "empty app id or position id"));
            return;
        }
        expireTimestamp = SystemClock.elapsedRealtime() + EXPIRE_MS;
        listener.onADLoad();
        listener.onADCached();
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward();
        listener.onADComplete();
        listener.onADClose();
    }
}
