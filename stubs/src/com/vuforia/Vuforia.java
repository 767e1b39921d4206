/*
 * Stand-in for the Vuforia AR engine (an engine that is not rebuilt). The real engine starts only
 * with a valid licence key, which this project does not hold: init refuses, whatever key it was
 * given, so the AR screens stop at their start-up error. The rest keeps the state the app drives
 * and tracks nothing.
 */
package com.vuforia;

import android.app.Activity;

public final class Vuforia {
    public static final int GL_20 = 1;
    static Activity activity;

    private Vuforia() {
    }

    public static void setInitParameters(Activity activity, int flags, String licenseKey) {
        // Keeps only the activity, for DataSet.load; flags and the licence key are ignored.
        Vuforia.activity = activity;
    }

    /** Initialises the engine; returns the progress, 100 when done and -1 when it failed. */
    public static int init() {
        // No licence key: the engine refuses to start.
        return -1;
    }

    /** Never: init always refuses. */
    public static boolean isInitialized() {
        return false;
    }

    public static void deinit() {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static boolean requiresAlpha() {
        return false;
    }

    public static boolean setHint(long hint, int value) {
        return false;
    }
}
