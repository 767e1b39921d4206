/*
 * Confirm callback for the unpair dialog. It keeps the context and fragment captured when the
 * dialog opened, and on invoke passes them to SettingsFragment.unpairedFor, which clears the
 * stored firmware details and notifies the listener.
 */
package com.taldevo.android.nima.fragments;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UnpairConfirmAction extends Lambda implements Function0 {
    final Context context;
    final SettingsFragment fragment;

    UnpairConfirmAction(Context context, SettingsFragment fragment) {
        super(0);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        this.runUnpair();
        return Unit.INSTANCE;
    }

    public final void runUnpair() {
        SettingsFragment fragment = this.fragment;
        Context context = this.context;
        SettingsFragment.unpairedFor(fragment, context);
    }
}
