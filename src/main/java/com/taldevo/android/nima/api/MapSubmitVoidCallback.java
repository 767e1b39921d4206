/*
 * Callback for the MapSubmitApi overload that takes no listeners. It walks the same status, body
 * and data checks as the callbacks that report, but every branch returns without invoking anything
 * outside the class.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.internal.Intrinsics;

import com.taldevo.android.nima.model.DataHolder;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;
import kotlin.collections.ArraysKt;

/**
 * Handles a submit call whose outcome nobody listens to.
 */
public final class MapSubmitVoidCallback implements Callback<DataHolder<Void>> {

    /**
     * Status codes accepted in addition to 2xx; this only decides which branch onResponse takes.
     */
    private final int[] allowedCodes;

    public MapSubmitVoidCallback(
            int[] allowedCodes) {
        this.allowedCodes = allowedCodes;
    }

    private final void onNullResponse() {
        Throwable t = new Throwable("Response is null", null);
    }

    @Override
    public void onResponse(Call<DataHolder<Void>> call,
                  Response<DataHolder<Void>> response) {
        // A null response fails here; after this check no outcome is passed on.
        Intrinsics.checkParameterIsNotNull(response, "response");

        // With the empty array from MapSubmitApi, only 2xx statuses take the body branch.
        if (!(response.isSuccessful() || ArraysKt.contains(allowedCodes, response.raw().code()))) {
            new Throwable();
        } else {
            // Retrofit leaves body() null for statuses outside 2xx, which leads to onNullResponse.
            DataHolder<Void> body = response.body();
            if (body != null) {
                if (body != null) {


                    Object d = body.getData();
                    if (d != null) {
                        if (d != null) {
                            Void data =
                                    d instanceof Void
                                            ? (Void) d : null;
                            if (data != null) {
                                return;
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
        // The transport error is checked for null and then dropped, matching the overload that has
        // no listeners.
        Intrinsics.checkParameterIsNotNull(t, "t");

    }
}
