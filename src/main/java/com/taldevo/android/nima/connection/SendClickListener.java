package com.taldevo.android.nima.connection;

import android.content.Context;
import android.content.DialogInterface;

import c.c.a.a_2;
import c.f_2;

final class SendClickListener implements DialogInterface.OnClickListener {
    final String toText;
    final String subject;
    final Context context;
    final String salutation;
    final a_2<f_2> onSend;

    SendClickListener(String toText, String subject, Context context, String salutation, a_2<f_2> onSend) {
        this.toText = toText;
        this.subject = subject;
        this.context = context;
        this.salutation = salutation;
        this.onSend = onSend;
    }

    @Override
    public final void onClick(DialogInterface dialog, int it) {
        // The body is built at click time, so it reflects the credentials stored when the user
        // taps Send. onSend runs after sendEmail returns.
        AppUtils.sendEmail(new String[]{toText}, subject, null,
                EmailComposer.Builder.buildBodyFor(EmailComposer.COMPANION, context, salutation), context);
        a_2<f_2> callback = onSend;
        // A null onSend is skipped, so Send then only sends the email.
        if (callback != null) {
            f_2 result;
            result = callback.a() ;
        }
    }
}
