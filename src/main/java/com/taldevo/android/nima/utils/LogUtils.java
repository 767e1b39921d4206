/*
 * Passes tag and message straight to Log.d, Log.i or Log.e, one method per level, with no
 * formatting of its own; it cannot be instantiated.
 */
package com.taldevo.android.nima.utils;

import android.util.Log;

/** Writes to the Android log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
