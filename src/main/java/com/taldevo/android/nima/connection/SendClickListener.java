/*
 * Dialog button listener that sends the composed email and then runs an optional callback.
 */
package com.taldevo.android.nima.connection;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class SendClickListener implements DialogInterface.OnClickListener {
    final String toText;
    final String subject;
    final Context context;
    final String salutation;
    final Function0<Unit> onSend;

    SendClickListener(String toText, String subject, Context context, String salutation, Function0<Unit> onSend) {
        this.toText = toText;
        this.subject = subject;
        this.context = context;
        this.salutation = salutation;
        this.onSend = onSend;
    }

    @Override
    public final void onClick(DialogInterface dialog, int it) {
        // The body is built at click time, so it reflects the credentials stored at that moment.
        // The single recipient is wrapped in an array and the third argument is passed as null.
        AppUtils.sendEmail(new String[]{toText}, subject, null,
                EmailComposer.Builder.buildBodyFor(EmailComposer.COMPANION, context, salutation), context);
        Function0<Unit> callback = onSend;
        // onSend runs only after sendEmail returns, and is skipped when null.
        if (callback != null) {
            Unit result;
            result = callback.invoke() ;
        }
    }
}
