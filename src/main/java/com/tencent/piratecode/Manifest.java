/*
 * Defines the app's custom permission names as string constants in a nested permission class, for
 * code that needs them by name.
 */
package com.tencent.piratecode;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.tencent.piratecode.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.tencent.piratecode.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.tencent.piratecode.permission.MIPUSH_RECEIVE";
    }
}
