/*
 * Starts asynchronous review requests and routes their results to the caller's functions. Each
 * method checks its arguments for null, builds the service from the default Retrofit instance
 * through ServiceGenerator, calls one endpoint and enqueues the call with a callback that unwraps
 * a Review array. Every method passes an empty codes array, so every unsuccessful HTTP status is
 * reported as a failure.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.network.ServiceGenerator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class ItemReviewsService {
    public final void getItems(final Function1<? super Review[], Unit> success, final Function1<? super Throwable, Unit> failure) {
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        Call call = ServiceGenerator.getService(ServiceGenerator.getDefaultRetrofit()).getReviews();
        call.enqueue(new ItemByIdCallback(new int[0], failure, success));
    }

    public final void queryItems(ItemReviewRequest request, final Function1<? super Review[], Unit> success, final Function1<? super Throwable, Unit> failure) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        // Only the item id and the allergen of the request are sent. The reply goes to
        // ItemsQueryCallback, which handles it the same way ItemByIdCallback does.
        Call call = ServiceGenerator.getService(ServiceGenerator.getDefaultRetrofit()).getReviewsByBrand(request.getItemId(), request.getAllergen());
        call.enqueue(new ItemsQueryCallback(new int[0], failure, success));
    }

    public final void getItem(String itemId, final Function1<? super Review[], Unit> success, final Function1<? super Throwable, Unit> failure) {
        Intrinsics.checkParameterIsNotNull(itemId, "itemId");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        Call call = ServiceGenerator.getService(ServiceGenerator.getDefaultRetrofit()).getReviewsByItem(itemId);
        call.enqueue(new ItemByIdCallback(new int[0], failure, success));
    }
}
