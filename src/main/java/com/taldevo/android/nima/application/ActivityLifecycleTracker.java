/*
 * Counts activities that are started but not yet stopped, so it can tell when the app comes back
 * to the foreground. Each time the count rises from zero, it stores true under
 * "firmware_check_this_session" through PreferenceStore; the other lifecycle callbacks are left
 * empty.
 */
package com.taldevo.android.nima.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taldevo.android.nima.preferences.PreferenceStore;

/**
 * Tells when a session of the app begins: the first activity started while none was. A new session
 * checks the sensor's firmware again, so "firmware_check_this_session" is set back to true then.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    /**
     * The post-increment in onActivityStarted tests the old value, so only the step from 0 to 1
     * saves the flag.
     */
    private int startedActivities;

    public ActivityLifecycleTracker(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            PreferenceStore.saveBoolean(application, "firmware_check_this_session", true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from dropping below zero when a stop arrives without a
        // matching start.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
