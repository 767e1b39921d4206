/*
 * Sets the enter and exit animations for an activity change, either instant or a regular fade.
 */
package com.taldevo.android.nima.utils;

import android.app.Activity;

import com.taldevo.android.nima.R;

public class TransitionUtils {

    public static void applyNoDurationFade(Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in_no_duration, R.anim.fade_out_no_duration);
    }

    // Helper to apply a default fade transition
    public static void applyFadeTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * overridePendingTransition is called right after finish so the fade applies to the closing
     * transition.
     */
    public static void finishWithFade(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
