/*
 * Uploads a BinaryData diagnostic log asynchronously. The data is wrapped in a BinaryWrapper and
 * posted through postDiagLogs on a freshly built v2/ ApiService, and DiagnosticLogCallback routes
 * the outcome to the listeners.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.taldevo.android.nima.model.BinaryData;
import com.taldevo.android.nima.model.BinaryWrapper;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.network.ServiceGenerator;
import retrofit2.Call;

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
                        Function1<? super Unit, Unit> success,
                        Function1<? super Throwable, Unit> failure) {
        // A null argument fails here, before anything is wrapped or sent.
        Intrinsics.checkParameterIsNotNull(diagnosticLog, "diagnosticLog");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");

        Call<DataHolder<Void>> call =
                ServiceGenerator
                        .getService(ServiceGenerator.buildRetrofit("v2/"))
                        .postDiagLogs(new BinaryWrapper(diagnosticLog));

        // Retrofit gives no body for a 409, so that status passes through onNullResponse and
        // reaches success with a null value.
        call.enqueue(new DiagnosticLogCallback(new int[]{409}, failure, success));
    }
}
