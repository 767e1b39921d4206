/*
 * Adapts a Retrofit callback for a DataHolder of ItemDetails to Kotlin success and failure
 * functions. A response first passes a status check against codes. Its body, and the body's data,
 * must then both be non-null and of type ItemDetails before success receives it. Each missing
 * piece instead sends failure a Throwable reading "Response is null". Transport errors in
 * onFailure go to failure unchanged.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.ItemDetails;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import kotlin.collections.ArraysKt;

public final class ItemDetailsCallback implements Callback<DataHolder<ItemDetails>> {
    /**
     * Extra status codes accepted even when the response is not successful; ItemDetailService
     * passes an empty array, so only 2xx responses get past the check.
     */
    final int[] codes;
    final Function1<? super Throwable, Unit> failure;
    final Function1<? super ItemDetails, Unit> success;

    public ItemDetailsCallback(int[] codes, Function1<? super Throwable, Unit> failure, Function1<? super ItemDetails, Unit> success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * Shared exit for an absent body, absent data, data of the wrong type, or a null result from
     * success.
     */
    private void reportNullResponse() {
        Throwable throwable = new Throwable("Response is null", null);
        failure.invoke(throwable);
    }

    @Override
    public void onResponse(Call<DataHolder<ItemDetails>> call, Response<DataHolder<ItemDetails>> response) {

        Intrinsics.checkParameterIsNotNull(response, "response");
        // unsuccessful responses fail unless their status code is listed in codes
        if (!response.isSuccessful() && !ArraysKt.contains(codes, response.raw().code())) {
            Throwable throwable = new Throwable();
            this.failure.invoke(throwable);
            return;
        }
        DataHolder<ItemDetails> dataHolder = response.body();
        if (dataHolder == null) {
            reportNullResponse();
            return;
        }
        Object data = dataHolder.getData();
        if (data == null) {
            reportNullResponse();
            return;
        }
        if (!(data instanceof ItemDetails)) {
            data = null;
        }
        ItemDetails itemDetails = (ItemDetails) data;
        // If success.invoke returns null, failure is still reported afterwards.
        if (itemDetails != null && this.success.invoke(itemDetails) != null) {
            return;
        }
        reportNullResponse();
    }

    @Override
    public void onFailure(Call<DataHolder<ItemDetails>> call, Throwable throwable) {

        Intrinsics.checkParameterIsNotNull(throwable, "t");
        this.failure.invoke(throwable);
    }
}
