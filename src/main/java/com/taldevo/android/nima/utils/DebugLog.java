/*
 * Forwards tag and message to Log.d unchanged; the private constructor keeps it from being
 * instantiated.
 */
package com.taldevo.android.nima.utils;

import android.util.Log;

/** Writes debugging messages to the Android log. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
