package com.tencent.midas.api;

import android.app.Activity;
import android.util.Log;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;

/**
 * Stand-in for the Midas billing service. No payment is made: a request without a session
 * (no openKey) needs login, and every other one is answered unpaid unless a test set the next
 * result with setNextResult.
 */
public class APMidasPayAPI {
    public static final int UNPAID = -1;

    public static String env;
    public static boolean logEnable;
    private static int nextResult = UNPAID;

    public static void setEnv(String env) {
        APMidasPayAPI.env = env;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void init(Activity activity, APMidasGameRequest request) {
        Log.i("APMidasPayAPI", "init env=" + env + " " + request);
    }

    /** For tests only: the result code of the next purchase. */
    public static void setNextResult(int resultCode) {
        nextResult = resultCode;
    }

    /**
     * The callback is answered before launchPay returns and no payment screen is shown, whereas
     * the real launchPay opens the payment flow and calls back when it ends.
     */
    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        Log.i("APMidasPayAPI", "launchPay " + request);
        if (request.openKey == null || request.openKey.isEmpty()) {
            callBack.MidasPayNeedLogin();
            return;
        }
        APMidasResponse response = new APMidasResponse();
        response.resultCode = nextResult;
        response.resultMsg = nextResult == 0 ? "paid" : nextResult == 2 ? "cancelled" : "unpaid";
        nextResult = UNPAID;
        callBack.MidasPayCallBack(response);
    }
}
