package com.tencent.midas.comm;

import android.util.Log;

import com.tencent.midas.api.APMidasPayAPI;

/** Stand-in for the Midas SDK's log: writes to the Android log once APMidasPayAPI.setLogEnable(true) was called. */
public class APLog {
    public static void i(String tag, String msg) {
        if (APMidasPayAPI.logEnable) {
            Log.i(tag, msg);
        }
    }
}
