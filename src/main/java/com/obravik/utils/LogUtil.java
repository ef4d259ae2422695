/*
 * Writes debug lines under one tag, each prefixed with the caller's class and method name.
 */
package com.obravik.utils;

import android.util.Log;

/** Debug log lines tagged with the calling class and method. */
public final class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {}

    public static void d() {
        log("");
    }

    public static void d(String message) {
        log(message);
    }

    private static void log(String message) {
        // Index 2 skips log and the public d overload, reaching the method that called d.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + " " + message);
    }
}
