/*
 * Maps the result of a diagnostic log upload to one of two listeners. Every accepted status,
 * meaning 2xx or one listed in allowedCodes, ends in success: with the data when it is a Unit, and
 * otherwise with null via onNullResponse. A rejected status gives failure a Throwable with no
 * message, and a transport error is passed on unchanged.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.taldevo.android.nima.model.DataHolder;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;
import kotlin.collections.ArraysKt;

/**
 * Reports the outcome of a diagnostic log upload; an empty body still counts as success.
 */
public final class DiagnosticLogCallback implements Callback<DataHolder<Void>> {

    /**
     * Status codes accepted in addition to 2xx; DiagnosticLogApi passes {409}.
     */
    private final int[] allowedCodes;
    private final Function1 failure;
    private final Function1 success;

    public DiagnosticLogCallback(
            int[] allowedCodes,
            Function1 failure,
            Function1 success) {
        this.allowedCodes = allowedCodes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * Passes null to success, so a success listener for this callback must accept a null argument.
     */
    private final void onNullResponse() {
        success.invoke((Unit) null);
    }

    @Override
    public void onResponse(Call<DataHolder<Void>> call,
                  Response<DataHolder<Void>> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");

        // Only a status that fails response.isSuccessful() and is not in allowedCodes, here
        // anything but 409, reaches failure.
        if (!(response.isSuccessful() || ArraysKt.contains(allowedCodes, response.raw().code()))) {
            failure.invoke(new Throwable());
        } else {
            // Retrofit leaves body() null outside 2xx, so a 409 lands in onNullResponse.
            DataHolder<Void> body = response.body();
            if (body != null) {
                if (body != null) {


                    Object d = body.getData();
                    if (d != null) {
                        if (d != null) {
                            // Data that is not a Unit instance becomes null and is handled like
                            // missing data.
                            Unit data =
                                    d instanceof Unit
                                            ? (Unit) d : null;
                            if (data != null) {
                                // When the listener returns null, execution continues to
                                // onNullResponse, and success is called a second time, with null.
                                if (success.invoke(data) != null) {
                                    return;
                                }
                            }
                            this.onNullResponse();
                            return;
                        }
                    }

                    this.onNullResponse();
                    return;
                }
            }

            this.onNullResponse();
        }
    }

    @Override
    public void onFailure(Call<DataHolder<Void>> call, Throwable t) {
        // The transport error goes to failure unchanged.
        Intrinsics.checkParameterIsNotNull(t, "t");
        failure.invoke(t);
    }
}
