/*
 * Receives the result of a Retrofit item query whose body is a DataHolder wrapping an ItemQuery
 * array, and reports it through two Kotlin functions. onResponse lets a response through if it is
 * successful or its raw status is in codes. It then needs a non-null body and non-null ItemQuery
 * array data before calling success. Otherwise failure is called: a bare Throwable for a rejected
 * status, a "Response is null" Throwable for missing or mistyped data. onFailure forwards the
 * network error as is.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.ItemQuery;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import kotlin.collections.ArraysKt;

public final class ItemQueryCallback implements Callback<DataHolder<ItemQuery[]>> {

    final int[] codes;
    final Function1<? super Throwable, Unit> failure;
    final Function1<? super ItemQuery[], Unit> success;
    public ItemQueryCallback(int[] codes, Function1<? super Throwable, Unit> failure, Function1<? super ItemQuery[], Unit> success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }

    private void reportNullResponse() {
        Throwable throwable = new Throwable("Response is null", null);
        failure.invoke(throwable);
    }

    @Override
    public void onResponse(Call<DataHolder<ItemQuery[]>> call, Response<DataHolder<ItemQuery[]>> response) {

        Intrinsics.checkParameterIsNotNull(response, "response");
        // unsuccessful responses fail unless their status code is listed in codes
        if (!response.isSuccessful() && !ArraysKt.contains(codes, response.raw().code())) {
            Throwable throwable = new Throwable();
            this.failure.invoke(throwable);
            return;
        }
        DataHolder<ItemQuery[]> dataHolder = response.body();
        if (dataHolder == null) {
            reportNullResponse();
            return;
        }
        Object data = dataHolder.getData();
        // An empty array still counts as data and reaches success; only a null value is rejected
        // here.
        if (data == null) {
            reportNullResponse();
            return;
        }
        if (!(data instanceof ItemQuery[])) {
            data = null;
        }
        ItemQuery[] itemQueries = (ItemQuery[])data;
        // When success.invoke returns null, failure is reported too, after success has already run.
        if (itemQueries != null && this.success.invoke(itemQueries) != null) {
            return;
        }
        reportNullResponse();
    }

    @Override
    public void onFailure(Call<DataHolder<ItemQuery[]>> call, Throwable throwable) {

        Intrinsics.checkParameterIsNotNull(throwable, "t");
        this.failure.invoke(throwable);
    }

}
