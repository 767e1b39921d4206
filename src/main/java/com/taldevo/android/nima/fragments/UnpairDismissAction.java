/*
 * Dismiss callback for the unpair dialog. It does no work and returns Unit, so a cancelled dialog
 * keeps the stored firmware version and serial.
 */
package com.taldevo.android.nima.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UnpairDismissAction extends Lambda implements Function0 {
    public static final UnpairDismissAction INSTANCE = new UnpairDismissAction();

    UnpairDismissAction() {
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
