package com.tencent.bugly.crashreport;

/** Stand-in for the crash reporting SDK: a native crash can't happen on the JVM, so it throws instead. */
public class CrashReport {
    public static void testNativeCrash() {
        throw new RuntimeException("native crash test");
    }
}
