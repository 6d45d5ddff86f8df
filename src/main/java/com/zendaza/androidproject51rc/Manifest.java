/*
 * Permission name strings under the app's package prefix, exposed as constants so code can refer
 * to the push and messaging permissions by field instead of repeating the literal text.
 */
package com.zendaza.androidproject51rc;

public final class Manifest {
    /**
     * Each constant is the full permission name, and Java code compares these strings exactly.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.zendaza.androidproject51rc.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE="com.zendaza.androidproject51rc.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.zendaza.androidproject51rc.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG="com.zendaza.androidproject51rc.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER="com.zendaza.androidproject51rc.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER="com.zendaza.androidproject51rc.permission.PUSH_WRITE_PROVIDER";
    }
}
