/*
 * Turns the asynchronous result of a Retrofit call for a DataHolder of Brand arrays into a call to
 * one of two Kotlin functions. onResponse checks the status, then unwraps the body and its data,
 * and hands a Brand array to success. Any missing piece goes to failure through
 * reportNullResponse. onFailure passes the transport error straight to failure. The three fields
 * are set once in the constructor and only read afterwards.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.Brand;
import com.taldevo.android.nima.model.DataHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import kotlin.collections.ArraysKt;

public final class BrandsCallback implements Callback<DataHolder<Brand[]>> {

    /**
     * Non-2xx status codes that still count as a usable response; the empty array BrandsService
     * passes accepts none of them.
     */
    final int[] codes;
    final Function1<? super Throwable, Unit> failure;
    final Function1<? super Brand[], Unit> success;
    public BrandsCallback(int[] codes, Function1<? super Throwable, Unit> failure, Function1<? super Brand[], Unit> success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }

    private void reportNullResponse() {
        Throwable throwable = new Throwable("Response is null", null);
        failure.invoke(throwable);
    }

    @Override
    public void onResponse(Call<DataHolder<Brand[]>> call, Response<DataHolder<Brand[]>> response) {

        Intrinsics.checkParameterIsNotNull(response, "response");
        // unsuccessful responses fail unless their status code is listed in codes
        if (!response.isSuccessful() && !ArraysKt.contains(codes, response.raw().code())) {
            // For example, a 404 with codes empty lands here, and failure gets a Throwable with no
            // message or cause.
            Throwable throwable = new Throwable();
            this.failure.invoke(throwable);
            return;
        }
        DataHolder<Brand[]> dataHolder = response.body();
        if (dataHolder == null) {
            reportNullResponse();
            return;
        }
        Object data = dataHolder.getData();
        if (data == null) {
            reportNullResponse();
            return;
        }
        // Data of any other runtime type becomes null, so the cast below cannot throw and the flow
        // ends at reportNullResponse.
        if (!(data instanceof Brand[])) {
            data = null;
        }
        Brand[] brands = (Brand[])data;
        // A null return from success.invoke also reaches reportNullResponse, after success has
        // already run.
        if (brands != null && this.success.invoke(brands) != null) {
            return;
        }
        reportNullResponse();
    }

    @Override
    public void onFailure(Call<DataHolder<Brand[]>> call, Throwable throwable) {

        Intrinsics.checkParameterIsNotNull(throwable, "t");
        this.failure.invoke(throwable);
    }

}
