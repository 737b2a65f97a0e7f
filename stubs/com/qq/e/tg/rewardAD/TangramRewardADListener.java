package com.qq.e.tg.rewardAD;

import com.qq.e.comm.util.AdError;

/** Stand-in for the reward-ad SDK's listener. */
public interface TangramRewardADListener {
    void onADLoad();

    void onADPlay(TangramRewardADData rewardData);

    void onADCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onADComplete();

    void onADClose();

    void onError(AdError error);
}
