/*
 * Reports the outcome of posting readings, where the reply body carries no needed payload. The
 * status filter matches the other callbacks: a non-successful code that is not in codes gives
 * failure a plain Throwable. After that, unlike the fetch callbacks, a missing body or missing
 * data counts as success, and success receives null in that case.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReadingsPostCallback implements Callback<DataHolder<Void>> {
    final int[] codes;
    final Function1 failure;
    final Function1 success;

    // A successful post without payload still reports success
    private final void onNullResponse() {
        this.success.invoke(null);
    }

    @Override
    public void onResponse(Call<DataHolder<Void>> call, Response<DataHolder<Void>> response) {
        // Unsuccessful responses count as failures unless their status code is listed in codes
        if (!response.isSuccessful() && !ArraysKt.contains(this.codes, response.raw().code())) {
            this.failure.invoke(new Throwable());
            return;
        }
        DataHolder<Void> holder = response.body();
        if (holder != null) {
            Object data = holder.getData();
            if (data != null) {
                // The data is passed on only when it is a Kotlin Unit. Any other value falls
                // through to onNullResponse and so reaches success as null.
                Unit unit = (Unit)(!(data instanceof Unit) ? null : data);
                if (unit != null && this.success.invoke(unit) != null) {
                    return;
                }
            }
        }
        this.onNullResponse();
    }

    @Override
    public void onFailure(Call<DataHolder<Void>> call, Throwable t) {
        this.failure.invoke(t);
    }

    public ReadingsPostCallback(int[] codes, Function1 failure, Function1 success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }
}
