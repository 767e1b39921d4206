/*
 * Dialog button listener that runs an optional no-argument callback when clicked; EmailComposer
 * attaches it to its negative button.
 */
package com.taldevo.android.nima.connection;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final Function0<Unit> onCancel;

    CancelClickListener(Function0<Unit> onCancel) {
        this.onCancel = onCancel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int it) {
        Function0<Unit> callback = onCancel;
        // A null callback makes the click do nothing here.
        if (callback != null) {
            Unit result;
            result = callback.invoke() ;
        }
    }
}
