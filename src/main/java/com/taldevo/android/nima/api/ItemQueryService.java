/*
 * Sends an asynchronous item query to queryItems on a service over the "v2/" Retrofit instance,
 * built from an ItemQueryRequest's brand id, allergen and type. The call is enqueued with an
 * ItemQueryCallback. Results come back only through the success or failure function; queryItems
 * itself returns right after enqueueing.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.ItemQuery;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import retrofit2.Callback;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;

public final class ItemQueryService {
    public final void queryItems(ItemQueryRequest itemQueryRequest, Function1<? super ItemQuery[], Unit> success, Function1<? super Throwable, Unit> failure) {
        // A null request or function throws here, before any call is built.
        Intrinsics.checkParameterIsNotNull(itemQueryRequest, "request");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        Call<DataHolder<ItemQuery[]>> call = ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).queryItems(itemQueryRequest.getBrandId(), itemQueryRequest.getAllergen(), itemQueryRequest.getType());
        // no status codes are accepted besides successful responses
        int[] acceptedCodes = new int[0];
        call.enqueue((Callback<DataHolder<ItemQuery[]>>)new ItemQueryCallback(acceptedCodes, failure, success));
    }
}
