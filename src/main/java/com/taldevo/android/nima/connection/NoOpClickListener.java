/*
 * A shared listener that does nothing, for dialog buttons that only need to dismiss the dialog.
 */
package com.taldevo.android.nima.connection;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
