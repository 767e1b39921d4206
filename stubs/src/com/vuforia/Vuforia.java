/*
 * Stand-in for the Vuforia AR engine (an engine that is not rebuilt): it keeps the state the app
 * drives (initialised, paused, trackers, camera) and tracks nothing.
 */
package com.vuforia;

import android.app.Activity;

public final class Vuforia {
    public static final int GL_20 = 1;
    static Activity activity;
    private static boolean initialized;
    private static boolean paused;

    private Vuforia() {
    }

    public static void setInitParameters(Activity activity, int flags, String licenseKey) {
        Vuforia.activity = activity;
    }

    /** Initialises the engine; returns the progress, 100 when done and -1 when it failed. */
    public static int init() {
        initialized = activity != null;
        return initialized ? 100 : -1;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void deinit() {
        initialized = false;
    }

    public static void onPause() {
        paused = true;
    }

    public static void onResume() {
        paused = false;
    }

    public static boolean requiresAlpha() {
        return false;
    }

    public static boolean setHint(long hint, int value) {
        return initialized;
    }
}
