/*
 * Thin static wrappers over android.util.Log that share one tag: debug for messages, warning and
 * error for exceptions.
 */
package com.valrevik.lockscreen.util;

import android.util.Log;

/**
 * Writes to android.util.Log under the tag set by init.
 */
public class LogUtils {
    /**
     * Used until init replaces it; init then applies to every later call.
     */
    private static String tag = "LockScreen";

    public static void init(String logTag) {
        tag = logTag;
    }

    public static void log(Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(Exception e) {
        Log.w(tag, e);
    }

    public static void logError(Exception e) {
        // Logged with an empty message, so only the exception's trace carries any text.
        Log.e(tag, "", e);
    }
}
