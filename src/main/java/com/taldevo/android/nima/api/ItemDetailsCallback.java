package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.ItemDetails;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Routes an item-details outcome to success with a single ItemDetails, or to failure otherwise.
 */
public final class ItemDetailsCallback implements Callback<DataHolder<ItemDetails>> {
    final int[] codes;
    final kotlin.jvm.functions.Function1<? super Throwable, Unit> failure;
    final kotlin.jvm.functions.Function1<? super ItemDetails, Unit> success;

    public ItemDetailsCallback(int[] codes, kotlin.jvm.functions.Function1<? super Throwable, Unit> failure, kotlin.jvm.functions.Function1<? super ItemDetails, Unit> success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * One message for a missing body, missing data, a non-ItemDetails payload and a null success
     * result.
     */
    private void reportNullResponse() {
        Throwable throwable = new Throwable("Response is null", null);
        failure.invoke(throwable);
    }

    @Override
    public void onResponse(retrofit2.Call<DataHolder<ItemDetails>> call, Response<DataHolder<ItemDetails>> response) {

        Intrinsics.checkParameterIsNotNull((Object) response, (String) "response");
        // unsuccessful responses fail unless their status code is listed in codes
        if (!response.isSuccessful() && !kotlin.collections.ArraysKt.contains(codes, response.raw().code())) {
            // No message or cause, so a status failure carries less detail than the null-response
            // ones.
            Throwable throwable = new Throwable();
            this.failure.invoke(throwable);
            return;
        }
        DataHolder<ItemDetails> dataHolder = response.body();
        if (dataHolder == null) {
            reportNullResponse();
            return;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) dataHolder, (String) "response.body()?.let { i\u2026     return\n            }");
        Object data = dataHolder.getData();
        if (data == null) {
            reportNullResponse();
            return;
        }
        // A payload of another type is nulled so the cast cannot throw; it then ends in
        // reportNullResponse.
        if (!(data instanceof ItemDetails)) {
            data = null;
        }
        ItemDetails itemDetails = (ItemDetails) data;
        // If success.invoke returns null, failure is still reported afterwards.
        if (itemDetails != null && (Unit) this.success.invoke(itemDetails) != null) {
            return;
        }
        reportNullResponse();
    }

    @Override
    public void onFailure(retrofit2.Call<DataHolder<ItemDetails>> call, Throwable throwable) {

        Intrinsics.checkParameterIsNotNull((Object) throwable, (String) "t");
        this.failure.invoke(throwable);
    }
}
