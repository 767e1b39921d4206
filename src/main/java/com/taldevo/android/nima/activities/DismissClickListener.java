package com.taldevo.android.nima.activities;

import android.content.DialogInterface;

// Button listener for the input error dialog; the dialog dismisses itself.
final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Empty on purpose; the button needs a listener, but no action follows.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }

    /**
     * One shared instance, which keeps no state.
     */
    public static final DismissClickListener instance = new DismissClickListener();
}
