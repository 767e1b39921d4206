/*
 * Maps the reply of a review query to one call of success or failure, in the same way as
 * ItemByIdCallback. A non-successful status that is not found in codes gives failure a plain
 * Throwable. A body whose data is a Review array goes to success. Any other body, including a null
 * one, ends in onNullResponse with a "Response is null" error. Transport errors in onFailure are
 * forwarded as they are.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.Review;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ItemsQueryCallback implements Callback<DataHolder<Review[]>> {
    /**
     * HTTP status codes that are accepted even though the response is not successful; an empty
     * array accepts none of them.
     */
    final int[] codes;
    final Function1 failure;
    final Function1 success;

    private final void onNullResponse() {
        Throwable error = new Throwable("Response is null", null);
        this.failure.invoke(error);
    }

    @Override
    public void onResponse(Call<DataHolder<Review[]>> call, Response<DataHolder<Review[]>> response) {
        // Unsuccessful responses count as failures unless their status code is listed in codes
        if (!response.isSuccessful() && !ArraysKt.contains(this.codes, response.raw().code())) {
            this.failure.invoke(new Throwable());
            return;
        }
        DataHolder<Review[]> holder = response.body();
        if (holder != null) {
            Object data = holder.getData();
            if (data != null) {
                Review[] reviews = (Review[])(!(data instanceof Review[]) ? null : data);
                if (reviews != null && this.success.invoke(reviews) != null) {
                    return;
                }
            }
        }
        this.onNullResponse();
    }

    @Override
    public void onFailure(Call<DataHolder<Review[]>> call, Throwable t) {
        this.failure.invoke(t);
    }

    public ItemsQueryCallback(int[] codes, Function1 failure, Function1 success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }
}
