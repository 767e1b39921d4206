package com.taldevo.android.nima.connection;

import android.content.DialogInterface;

import c.c.a.a_2;
import c.f_2;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final a_2<f_2> onCancel;

    CancelClickListener(a_2<f_2> onCancel) {
        this.onCancel = onCancel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int it) {
        a_2<f_2> callback = onCancel;
        // With a null onCancel, Cancel only closes the dialog.
        if (callback != null) {
            f_2 result;
            result = callback.a() ;
        }
    }
}
