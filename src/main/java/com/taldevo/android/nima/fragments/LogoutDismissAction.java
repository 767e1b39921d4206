/*
 * Dismiss callback for the logout dialog. Invoking it does nothing and returns Unit, so cancelling
 * leaves the session and the settings screen untouched.
 */
package com.taldevo.android.nima.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LogoutDismissAction extends Lambda implements Function0 {
    public static final LogoutDismissAction INSTANCE = new LogoutDismissAction();

    LogoutDismissAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        this.noop();
        return Unit.INSTANCE;
    }

    public final void noop() {
    }
}
