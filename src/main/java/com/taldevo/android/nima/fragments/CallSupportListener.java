/*
 * Handles taps on the call row: logs a settings-category call event through the fragment's shared
 * tracker, then passes a fixed number to AppUtils.dialPhone with the tapped view's context.
 */
package com.taldevo.android.nima.fragments;

import android.view.View;

import com.taldevo.android.nima.connection.AppUtils;

final class CallSupportListener implements View.OnClickListener {
    /**
     * This single shared instance holds no state, so one object serves every view it is set on.
     */
    public static final CallSupportListener INSTANCE = new CallSupportListener();

    @Override
    public final void onClick(View it) {
        SettingsFragment.getAnalytics().logEvent(it.getContext(), SettingsFragment.getAnalytics().callEvent, SettingsFragment.getAnalytics().settingsCategory);
        AppUtils.dialPhone("555-555-0100",it.getContext());
    }
}
