/*
 * Confirm callback for the logout dialog. openLogoutDialog hands it to ConfirmDialog, and when
 * invoked it passes its captured fragment and context to SettingsFragment.logoutFor, which logs
 * the event and ends the session.
 */
package com.taldevo.android.nima.fragments;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LogoutConfirmAction extends Lambda implements Function0 {
    final Context context;
    final SettingsFragment fragment;

    LogoutConfirmAction(Context context, SettingsFragment fragment) {
        super(0);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        this.runLogout();
        return Unit.INSTANCE;
    }

    public final void runLogout() {
        SettingsFragment fragment = this.fragment;
        Context context = this.context;
        SettingsFragment.logoutFor(fragment, context);
    }
}
