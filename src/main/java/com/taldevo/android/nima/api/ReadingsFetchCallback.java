/*
 * Delivers the device readings from a Retrofit reply to a success function, or an error to a
 * failure function. Unsuccessful statuses that are not listed in codes fail with a bare Throwable.
 * Otherwise the body's data must be a DeviceReading array to reach success. A null body, null data
 * or data of another type calls onNullResponse, which reports "Response is null". Network failures
 * pass their Throwable straight to failure.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.DeviceReading;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReadingsFetchCallback implements Callback<DataHolder<DeviceReading[]>> {
    final int[] codes;
    final Function1 failure;
    final Function1 success;

    private final void onNullResponse() {
        Throwable error = new Throwable("Response is null", null);
        this.failure.invoke(error);
    }

    @Override
    public void onResponse(Call<DataHolder<DeviceReading[]>> call, Response<DataHolder<DeviceReading[]>> response) {
        // Unsuccessful responses count as failures unless their status code is listed in codes
        if (!response.isSuccessful() && !ArraysKt.contains(this.codes, response.raw().code())) {
            this.failure.invoke(new Throwable());
            return;
        }
        DataHolder<DeviceReading[]> holder = response.body();
        if (holder != null) {
            Object data = holder.getData();
            if (data != null) {
                // This cast is guarded by instanceof, so data of another type becomes null and
                // follows the null-response path.
                DeviceReading[] readings = (DeviceReading[])(!(data instanceof DeviceReading[]) ? null : data);
                if (readings != null && this.success.invoke(readings) != null) {
                    return;
                }
            }
        }
        this.onNullResponse();
    }

    @Override
    public void onFailure(Call<DataHolder<DeviceReading[]>> call, Throwable t) {
        this.failure.invoke(t);
    }

    public ReadingsFetchCallback(int[] codes, Function1 failure, Function1 success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }
}
