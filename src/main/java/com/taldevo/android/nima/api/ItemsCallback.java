package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.FoodItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Routes an items outcome to success with the FoodItem array, or to failure otherwise.
 */
public final class ItemsCallback implements Callback<DataHolder<FoodItem[]>> {
    final int[] codes;
    final kotlin.jvm.functions.Function1<? super Throwable, Unit> failure;
    final kotlin.jvm.functions.Function1<? super FoodItem[], Unit> success;

    public ItemsCallback(int[] codes, kotlin.jvm.functions.Function1<? super Throwable, Unit> failure, kotlin.jvm.functions.Function1<? super FoodItem[], Unit> success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * Shared by a missing body, missing data, a non-FoodItem[] payload and a null success result.
     */
    private void reportNullResponse() {
        Throwable throwable = new Throwable("Response is null", null);
        failure.invoke(throwable);
    }

    @Override
    public void onResponse(retrofit2.Call<DataHolder<FoodItem[]>> call, Response<DataHolder<FoodItem[]>> response) {

        Intrinsics.checkParameterIsNotNull((Object)response, (String)"response");
        // unsuccessful responses fail unless their status code is listed in codes
        if (!response.isSuccessful() && !kotlin.collections.ArraysKt.contains(codes, response.raw().code())) {
            // No message or cause, unlike the null-response failures below.
            Throwable throwable = new Throwable();
            this.failure.invoke(throwable);
            return;
        }
        DataHolder<FoodItem[]> dataHolder = response.body();
        if (dataHolder == null) {
            reportNullResponse();
            return;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object)dataHolder, (String)"response.body()?.let { i\u2026     return\n            }");
        Object data = dataHolder.getData();
        if (data == null) {
            reportNullResponse();
            return;
        }
        // Any other payload type is nulled so the cast below cannot throw.
        if (!(data instanceof FoodItem[])) {
            data = null;
        }
        FoodItem[] foodItems = (FoodItem[])data;
        // A null return from success.invoke also falls through to reportNullResponse, after success
        // has run.
        if (foodItems != null && (Unit)this.success.invoke(foodItems) != null) {
            return;
        }
        reportNullResponse();
    }

    @Override
    public void onFailure(retrofit2.Call<DataHolder<FoodItem[]>> call, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull((Object)throwable, (String)"t");
        this.failure.invoke(throwable);
    }

}
