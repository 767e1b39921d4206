/*
 * Shows a yes/no alert dialog in the app's alert theme and runs one of two optional Kotlin
 * callbacks, depending on which button is tapped. showConfirmDialog wraps each callback in its own
 * listener, and either listener does nothing when its callback is null.
 */
package com.taldevo.android.nima.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.taldevo.android.nima.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmDialog {

    /**
     * The buttons use the platform's built-in yes and no strings. Passing null for a callback
     * makes that button only close the dialog.
     */
    public final void showConfirmDialog(Context context, String title, String message, Function0<Unit> positivecallback, Function0<Unit> negativecallback) {
        new AlertDialog.Builder(context, R.style.AlertDialogTheme).setTitle(title).setMessage(message).setPositiveButton(android.R.string.yes, new PositiveListener(positivecallback)).setNegativeButton(android.R.string.no, new NegativeListener(negativecallback)).show();
    }

    static final class PositiveListener implements DialogInterface.OnClickListener {
        final Function0<Unit> callback;

        PositiveListener(Function0<Unit> callback) {
            this.callback = callback;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int n) {
            // The field is copied to a local before the null check and the invoke.
            Function0<Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    static final class NegativeListener implements DialogInterface.OnClickListener {
        final Function0<Unit> callback;

        NegativeListener(Function0<Unit> callback) {
            this.callback = callback;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int n) {
            Function0<Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }
}
