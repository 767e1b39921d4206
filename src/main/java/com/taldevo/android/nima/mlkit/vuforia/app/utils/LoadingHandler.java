/*
 * A main-looper Handler that sets the visibility of the public loadingIndicator view from the
 * message code.
 */
package com.taldevo.android.nima.mlkit.vuforia.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Shows the loading indicator on message 1 and hides it on message 0. */
public class LoadingHandler extends Handler {
    public static final int HIDE = 0;
    public static final int SHOW = 1;

    private final Activity activity;
    public View loadingIndicator;

    public LoadingHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while no indicator is assigned or the activity is finishing, and
        // codes other than SHOW and HIDE are ignored.
        if (loadingIndicator == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == SHOW) {
            loadingIndicator.setVisibility(View.VISIBLE);
        } else if (msg.what == HIDE) {
            loadingIndicator.setVisibility(View.GONE);
        }
    }
}
