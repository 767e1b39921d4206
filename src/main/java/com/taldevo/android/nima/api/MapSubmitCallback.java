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
 * Reports the outcome of a submit call; status codes in allowedCodes count as successful.
 */
public final class MapSubmitCallback implements Callback<DataHolder<Void>> {

    private final int[] allowedCodes;
    private final Function1 failure;
    private final Function1 success;

    public MapSubmitCallback(
            int[] allowedCodes,
            Function1 failure,
            Function1 success) {
        this.allowedCodes = allowedCodes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * Reports a missing body or missing data to failure as "Response is null".
     */
    private final void onNullResponse() {
        Throwable t = new Throwable("Response is null", null);
        failure.invoke(t);
    }

    @Override
    public void onResponse(Call<DataHolder<Void>> call,
                  Response<DataHolder<Void>> response) {
        Intrinsics.checkParameterIsNotNull(response, "response");

        // A status that fails response.isSuccessful() and is not listed in allowedCodes goes to
        // failure as a Throwable with no message.
        if (!(response.isSuccessful() || ArraysKt.contains(allowedCodes, response.raw().code()))) {
            failure.invoke(new Throwable());
        } else {
            DataHolder<Void> body = response.body();
            if (body != null) {
                if (body != null) {


                    Object d = body.getData();
                    if (d != null) {
                        if (d != null) {
                            // The data is typed Void, so it carries nothing: any data in an accepted
                            // response reaches success as Unit.
                            Unit data = Unit.INSTANCE;
                            if (data != null) {
                                // If success returns null, onNullResponse runs as well, so failure
                                // is called after success.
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
        Intrinsics.checkParameterIsNotNull(t, "t");
        failure.invoke(t);
    }
}
