/*
 * Turns a Retrofit response for brand details into a call on one of two listeners. onResponse
 * first filters by status, then unwraps the DataHolder and passes its data to success when it is a
 * BrandDetails. A missing body, missing data or data of another type goes through onNullResponse
 * to failure. A transport error reaching onFailure is passed to failure as it is.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.taldevo.android.nima.model.BrandDetails;
import com.taldevo.android.nima.model.DataHolder;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;
import kotlin.collections.ArraysKt;

/**
 * Passes the brand details of a response to success; status codes in allowedCodes
 * count as successful.
 */
public final class BrandDetailsCallback
                implements Callback<DataHolder<BrandDetails>> {

    /**
     * Status codes accepted in addition to the 2xx range; BrandDetailsApi passes an empty array.
     */
    private final int[] allowedCodes;
    private final Function1 failure;
    private final Function1 success;

    public BrandDetailsCallback(
            int[] allowedCodes,
            Function1 failure,
            Function1 success) {
        this.allowedCodes = allowedCodes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * Gives failure a Throwable with the message "Response is null" and no cause, for each
     * accepted response that yields no BrandDetails.
     */
    private final void onNullResponse() {
        Throwable t = new Throwable("Response is null", null);
        failure.invoke(t);
    }

    @Override
    public void onResponse(Call<DataHolder<BrandDetails>> call,
                  Response<DataHolder<BrandDetails>> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");

        // A status that fails response.isSuccessful() and is not listed in allowedCodes goes to
        // failure as a Throwable with no message.
        if (!(response.isSuccessful() || ArraysKt.contains(allowedCodes, response.raw().code()))) {
            failure.invoke(new Throwable());
        } else {
            // Retrofit leaves body() null for statuses outside 2xx, so a code accepted only
            // through allowedCodes always ends in onNullResponse.
            DataHolder<BrandDetails> body = response.body();
            if (body != null) {
                if (body != null) {


                    Object d = body.getData();
                    if (d != null) {
                        if (d != null) {
                            // Data of any other type becomes null here and is then reported to
                            // failure.
                            BrandDetails data =
                                    d instanceof BrandDetails
                                            ? (BrandDetails) d : null;
                            if (data != null) {
                                // A success listener that returns null falls through to
                                // onNullResponse, so failure is invoked right after success.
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
    public void onFailure(Call<DataHolder<BrandDetails>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        failure.invoke(t);
    }
}
