/*
 * Drives MainActivity's static entry points under Robolectric and checks their effects through
 * what the stubs write to the Android log. Lines under the "Unity" tag are the messages sent to
 * the game. Lines under "APMidasPayAPI" that start with "launchPay " are the purchase requests,
 * each printed with all its fields. Each test gets a freshly set-up activity from startActivity
 * and relies on Robolectric clearing the log between tests. The order-token tests point the
 * "unipay.url" system property at a loopback TokenServer, then wait for the launch, pumping the
 * main looper as they go.
 */
package com.tencent.piratecode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.qq.e.tg.rewardAD.TangramRewardAD;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.unipay.TokenServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the three permissions LoadAD asks for, in the order
     * loadAdAsksForTheMissingPermissions expects them in the request; UnityExample grants the same
     * list.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startActivity() {
        // setup() takes the activity through create, start and resume, so each test starts with a
        // resumed activity that the static entry points can reach.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** What the game received, one "object.method message" line each. */
    static List<String> received() {
        // An empty prefix matches every message, so this returns all lines the game was sent, in
        // the order they were logged.
        return logs("Unity", "");
    }

    /** The requests the billing stand-in was asked to pay. */
    static List<String> launches() {
        // The trailing space keeps the stub's "init env=..." lines out, so only pay requests are
        // counted.
        return logs("APMidasPayAPI", "launchPay ");
    }

    private static List<String> logs(String tag, String prefix) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** Runs the main looper until count purchases were launched or millis have passed. */
    static List<String> awaitLaunches(int count, long millis) throws InterruptedException {
        // A launch that another thread posts to the main looper runs only when the test idles that
        // looper. So the loop sleeps in real time and idles by turns. When time runs out it
        // returns whatever has launched, and callers check the size: getOrderTokenErrorPaths waits
        // 1000 ms for 3 launches and expects to see 2.
        long end = System.currentTimeMillis() + millis;
        while (launches().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return launches();
    }

    private static void initMidas(String openKey, int env) {
        // The arguments fill the session that later requests carry. "open1" is the openId, openKey
        // is the given key, "desktop_m_qq" is the pf and "1" is the zoneId, which the later tests
        // find in the launches. The last argument is an index into the environment names, and
        // "okk" is the success answer.
        assertEquals("okk", MainActivity.InitMidas("1450000001", "open1", openKey, "openid", "kp_actoken",
                "desktop_m_qq", "pfKey1", "1", env));
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    @Test
    public void startSetsTheActivityAndDestroyClearsIt() {
        assertEquals("com.tencent.piratecode", activity.getPackageName());
        initMidas("key", 1);
        controller.destroy();
        // After destroy the entry points no longer reach an activity, so InitMidas fails with a
        // NullPointerException instead of answering.
        assertThrows(NullPointerException.class, () -> initMidas("key", 1));
    }

    @Test
    public void crashChecksRaiseTheirCrashes() {
        // The crash stub throws a RuntimeException where a native crash would end the process.
        assertThrows(RuntimeException.class, MainActivity::nativeCrashTest);
        MainActivity.nullPointerExceptionTest();
        // nullPointerExceptionTest returns normally; its NullPointerException surfaces only when
        // the main looper runs the work it queued.
        assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void initMidasSavesTheSessionAndSetsTheEnvByIndex() {
        initMidas("key", 2);
        // Index 2 selects "release"; InitMidas passes that name on to the billing stub's setEnv.
        assertEquals("release", APMidasPayAPI.env);
        assertEquals("key", activity.game_info.openKey);
        assertEquals("1", activity.game_info.zoneId);
    }

    @Test
    public void initMidasRefusesAnEnvOutsideTheFour() {
        // Only indices 0 to 3 are accepted. Index 4 and index -1 both fall outside that table and
        // throw instead of answering.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> initMidas("key", 4));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> initMidas("key", -1));
    }

    @Test
    public void buyGameLaunchesAGamePurchaseAndTellsUnityTheAnswer() {
        initMidas("key", 1);
        // "koo" is buyGame's answer. The second argument becomes isCanChange on the request.
        assertEquals("koo", MainActivity.buyGame("60", false));
        String launch = launches().get(0);
        assertTrue(launch, launch.startsWith("launchPay APMidasGameRequest{"));
        assertTrue(launch, launch.contains("openKey=key") && launch.contains("saveValue=60"));
        assertTrue(launch, launch.contains("isCanChange=false") && launch.contains("remark=xxxbuyGame"));
        // The stub answers unpaid (-1) unless setNextResult was called, and the activity turns
        // that into "fail".
        assertEquals(List.of("IapMediater.IosPayMessage fail"), received());
    }

    @Test
    public void payResultsMapToOkCancelAndNeedLogin() {
        // Before InitMidas the request has no openKey, so the stub asks for login and the game
        // hears "need_login".
        MainActivity.buyGame("", true);
        initMidas("key", 1);
        // The stub resets the result to unpaid after each launch, so it must be set before every
        // call: 0 maps to "ok" and 2 maps to "cancel".
        APMidasPayAPI.setNextResult(0);
        MainActivity.buyGame("", true);
        APMidasPayAPI.setNextResult(2);
        MainActivity.buyGame("", true);
        assertEquals(List.of("IapMediater.IosPayMessage need_login", "IapMediater.IosPayMessage ok",
                "IapMediater.IosPayMessage cancel"), received());
    }

    @Test
    public void buyGoodsLaunchesAPlainGoodsPurchaseWithTheGivenTokenUrl() {
        initMidas("key", 1);
        MainActivity.buyGoods("/v1/r/1450000001/goods_info?token_id=t1", "3");
        String launch = launches().get(0);
        assertTrue(launch, launch.startsWith("launchPay APMidasGoodsRequest{"));
        assertTrue(launch, launch.contains("goodsTokenUrl=/v1/r/1450000001/goods_info?token_id=t1"));
        // A plain goods purchase carries no discount type, unlike getOrderToken's.
        assertTrue(launch, launch.contains("saveValue=3") && launch.contains("discountType=null"));
        // The leading space and the trailing comma pin the match to the whole value of the pf
        // field, not to some other field whose name or value merely contains it.
        assertTrue(launch, launch.contains(" pf=desktop_m_qq,"));
        assertEquals(List.of("IapMediater.IosPayMessage fail"), received());
    }

    @Test
    public void getOrderTokenLaunchesWithTheServersTokenAndTheInGameDiscount() throws Exception {
        System.setProperty("unipay.url", TokenServer.start());
        initMidas("key", 1);
        // With first argument 2 the launch carries discountType=InGame; the count "5" becomes
        // saveValue.
        activity.getOrderToken(2, "5", true);
        String launch = awaitLaunches(1, 10000).get(0);
        // The first line under "APMidasMainActivity" is the token server's JSON reply. Its
        // url_params value must reappear whole as goodsTokenUrl, which is why the next check ends
        // with a comma.
        JSONObject answer = new JSONObject(ShadowLog.getLogsForTag("APMidasMainActivity").get(0).msg);
        assertEquals(0, answer.getInt("ret"));
        assertTrue(launch, launch.contains("goodsTokenUrl=" + answer.getString("url_params") + ","));
        assertTrue(launch, launch.contains("saveValue=5") && launch.contains("discountType=InGame"));
        assertEquals(List.of("IapMediater.IosPayMessage fail"), received());
    }

    @Test
    public void getOrderTokenErrorPaths() throws Exception {
        System.setProperty("unipay.url", TokenServer.start());
        initMidas("key", 1);
        // An empty count is refused with a toast asking for a count, before any request or launch
        // happens.
        activity.getOrderToken(1, "", true);
        assertEquals("服务器下单，必须传数量", ShadowToast.getTextOfLatestToast());
        assertTrue(launches().isEmpty());

        // This launch sets "previous" as the last goods token URL.
        MainActivity.buyGoods("previous", "1");
        // A count of "0" fails the server's positive-number check and gets ret 1018. The purchase
        // is still launched, with the earlier token URL "previous".
        activity.getOrderToken(1, "0", true);
        List<String> launched = awaitLaunches(2, 10000);
        assertTrue(ShadowLog.getLogsForTag("APMidasMainActivity").get(0).msg.contains("\"ret\":1018"));
        assertTrue(launched.get(1), launched.get(1).contains("goodsTokenUrl=previous,"));

        initMidas("key", 3);
        activity.getOrderToken(1, "5", true);
        // Under env index 3 the order token leads to no purchase: after a second of waiting the
        // total is still the two earlier launches.
        assertEquals(2, awaitLaunches(3, 1000).size());
    }

    @Test
    public void rewardAdLoadsShowsAndRewards() {
        // Without these grants LoadAD answers "NoPermission" instead of loading.
        grantPermissions();
        assertEquals("LoadAD okk", MainActivity.LoadAD("1101152570", "8863364436303842593"));
        assertTrue(MainActivity.IsLoadAdOk());
        assertEquals("ShowAd okk", MainActivity.ShowAd());
        // The ad stub runs a whole view inside ShowAd, so the reward and the close reach the game
        // before ShowAd returns.
        assertEquals(List.of("ADMgr.OnADLoad LoadOk", "ADMgr.OnADReward Reward", "ADMgr.OnADClose ADClose"),
                received());
    }

    @Test
    public void rewardAdIsRefusedBeforeLoadAfterShowAndNearExpiry() {
        grantPermissions();
        // With nothing loaded, the ad is not ready and ShowAd sends the game nothing.
        assertFalse(MainActivity.IsLoadAdOk());
        MainActivity.ShowAd();

        MainActivity.LoadAD("app", "pos");
        MainActivity.ShowAd();
        // A shown ad no longer counts as ready, so the next ShowAd is refused silently.
        assertFalse(MainActivity.IsLoadAdOk());
        MainActivity.ShowAd();

        MainActivity.LoadAD("app", "pos");
        // Idling advances Robolectric's SystemClock. With 500 ms left before expiry the ad already
        // counts as not ready, so IsLoadAdOk needs more than 500 ms of life to remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TangramRewardAD.EXPIRE_MS - 500));
        assertFalse(MainActivity.IsLoadAdOk());
        MainActivity.ShowAd();
        // Only the three loads and the single accepted show reach the game; the refused shows add
        // nothing.
        assertEquals(List.of("ADMgr.OnADLoad LoadOk", "ADMgr.OnADReward Reward", "ADMgr.OnADClose ADClose",
                "ADMgr.OnADLoad LoadOk"), received());
    }

    @Test
    public void rewardAdErrorTellsUnityAndDropsTheAd() {
        grantPermissions();
        // An empty position id makes the stub report an error. The game hears the close with
        // "onError" first and then the load failure, and the ad is dropped.
        MainActivity.LoadAD("app", "");
        assertFalse(MainActivity.IsLoadAdOk());
        assertEquals(List.of("ADMgr.OnADClose onError", "ADMgr.OnADLoad LoadErr"), received());
    }

    @Test
    public void loadAdAsksForTheMissingPermissions() {
        assertEquals("NoPermission", MainActivity.LoadAD("app", "pos"));
        assertEquals(List.of("ADMgr.OnADLoad LoadErr"), received());
        // When the permissions are missing, LoadAD asks for all three under request code 1024,
        // which onRequestPermissionsResult then answers.
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aPermissionDenialOpensThisAppsSettingsPage() {
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(1024, PERMISSIONS, new int[] {granted, granted, granted});
        // When all permissions are granted, no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A single denied permission is enough to show the toast and open this app's details page
        // in system settings.
        activity.onRequestPermissionsResult(1024, PERMISSIONS, new int[] {granted, PackageManager.PERMISSION_DENIED, granted});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.tencent.piratecode", intent.getDataString());
    }
}
