package com.taldevo.android.nima.api;

import c.c.a.b_2;
import c.c.b.j;
import c.f_2;

import com.taldevo.android.nima.model.BinaryData;
import com.taldevo.android.nima.model.BinaryWrapper;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.network.ServiceGenerator;

/**
 * DiagnosticLogApi
 *
 * Endpoint for uploading diagnostic logs.
 */
public final class DiagnosticLogApi {

    /**
     * Uploads the log; a 409 response counts as success.
     */
    public final void postDiagnosticLog(BinaryData diagnosticLog,
                        b_2<? super f_2, f_2> success,
                        b_2<? super Throwable, f_2> failure) {
        j.b(diagnosticLog, "diagnosticLog");
        j.b(success, "success");
        j.b(failure, "failure");

        // A new client is built for every upload, reloading the stored credentials.
        g.b_2<DataHolder<Void>> call =
                ServiceGenerator
                        .getService(ServiceGenerator.buildRetrofit("v2/"))
                        .postDiagLogs(new BinaryWrapper(diagnosticLog));

        j.a(call, "call");
        // 409 is an allowed code, so a conflict response is handled like a success.
        call.a(new DiagnosticLogCallback(new int[]{409}, failure, success));
    }
}
