/*
 * Walks through the same entry points in the order a game would call them. Setting
 * ShadowLog.stream to System.out prints every stub log line, such as launch requests and messages
 * to the game, beside the return values. It borrows MainActivityTest's permission list and
 * awaitLaunches. The two crash checks end in caught exceptions, so the run still passes.
 */
package com.tencent.piratecode;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.unipay.TokenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Plays Unity's part: starts the activity and calls its entry points, printing what comes back. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMISSIONS);
        System.setProperty("unipay.url", TokenServer.start());

        System.out.println("InitMidas -> " + MainActivity.InitMidas("1450000001", "open1", "openkey1",
                "openid", "kp_actoken", "desktop_m_qq", "pfKey1", "1", 1));
        System.out.println("buyGame -> " + MainActivity.buyGame("60", true));
        System.out.println("buyGoods -> " + MainActivity.buyGoods("/v1/r/1450000001/goods_info?token_id=t1", "3"));
        activity.getOrderToken(1, "5", true);
        // The counts are running totals: buyGame and buyGoods have already launched, so 3 waits
        // for this order's purchase and 4 waits for the next one.
        MainActivityTest.awaitLaunches(3, 10000);
        activity.getOrderToken(2, "2", true);
        MainActivityTest.awaitLaunches(4, 10000);
        System.out.println("LoadAD -> " + MainActivity.LoadAD("1101152570", "8863364436303842593"));
        System.out.println("IsLoadAdOk -> " + MainActivity.IsLoadAdOk());
        System.out.println("ShowAd -> " + MainActivity.ShowAd());

        try {
            MainActivity.nativeCrashTest();
        } catch (RuntimeException e) {
            System.out.println("nativeCrashTest -> " + e);
        }
        MainActivity.nullPointerExceptionTest();
        // The null pointer exception queued by nullPointerExceptionTest is thrown only here, when
        // the main looper runs.
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (NullPointerException e) {
            System.out.println("nullPointerExceptionTest -> " + e);
        }
    }
}
