package com.tencent.msdk.tools;

import android.util.Log;

/** Stand-in for the MSDK logger: writes to the Android log under the tag "MSDK". */
public class Logger {
    public static void d(String msg) {
        Log.d("MSDK", msg);
    }
}
