/*
 * Bridges a Retrofit call for a DataHolder of FoodItem arrays to two Kotlin functions, as used by
 * ItemDetailService.getItems. A status outside 2xx that is not listed in codes fails at once with
 * a message-less Throwable. A permitted response then needs a body, non-null data and a FoodItem
 * array before success is called; any gap reports "Response is null" to failure. Network errors
 * from onFailure go to failure unchanged.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.FoodItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import kotlin.collections.ArraysKt;

public final class ItemsCallback implements Callback<DataHolder<FoodItem[]>> {
    /**
     * Status codes let through even when Retrofit reports the response as unsuccessful; with the
     * empty array from getItems, a 500 fails while a 200 or 204 goes on to the body checks.
     */
    final int[] codes;
    final Function1<? super Throwable, Unit> failure;
    final Function1<? super FoodItem[], Unit> success;

    public ItemsCallback(int[] codes, Function1<? super Throwable, Unit> failure, Function1<? super FoodItem[], Unit> success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }

    private void reportNullResponse() {
        Throwable throwable = new Throwable("Response is null", null);
        failure.invoke(throwable);
    }

    @Override
    public void onResponse(Call<DataHolder<FoodItem[]>> call, Response<DataHolder<FoodItem[]>> response) {

        Intrinsics.checkParameterIsNotNull(response, "response");
        // unsuccessful responses fail unless their status code is listed in codes
        if (!response.isSuccessful() && !ArraysKt.contains(codes, response.raw().code())) {
            Throwable throwable = new Throwable();
            this.failure.invoke(throwable);
            return;
        }
        DataHolder<FoodItem[]> dataHolder = response.body();
        if (dataHolder == null) {
            reportNullResponse();
            return;
        }
        Object data = dataHolder.getData();
        if (data == null) {
            reportNullResponse();
            return;
        }
        if (!(data instanceof FoodItem[])) {
            data = null;
        }
        FoodItem[] foodItems = (FoodItem[])data;
        // A null return from success.invoke also falls through to reportNullResponse, after success
        // has run.
        if (foodItems != null && this.success.invoke(foodItems) != null) {
            return;
        }
        reportNullResponse();
    }

    @Override
    public void onFailure(Call<DataHolder<FoodItem[]>> call, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "t");
        this.failure.invoke(throwable);
    }

}
