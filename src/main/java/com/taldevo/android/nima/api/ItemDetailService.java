/*
 * Offers two asynchronous lookups on the default Retrofit instance: one item's details by id and
 * allergen, and a list of food items filtered by the fields of an ItemsRequest. Each method checks
 * its arguments and builds the call through ServiceGenerator. It then enqueues the call with a
 * typed callback, ItemDetailsCallback or ItemsCallback, which hands the unwrapped data to success
 * or a Throwable to failure. Neither method returns a result; results arrive only through the two
 * functions.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.FoodItem;
import com.taldevo.android.nima.model.ItemDetails;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import retrofit2.Callback;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;

public final class ItemDetailService {
    public final void getItemDetails(ItemDetailsRequest itemDetailRequest,
                                     Function1<? super ItemDetails, Unit> success,
                                     Function1<? super Throwable, Unit> failure) {
        Intrinsics.checkParameterIsNotNull(itemDetailRequest, "request");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        // Unlike the brands and item query services, this uses getDefaultRetrofit rather than
        // buildRetrofit with "v2/".
        Call<DataHolder<ItemDetails>> call = ServiceGenerator.getService(ServiceGenerator.getDefaultRetrofit()).getItemDetails(itemDetailRequest.getItemId(), itemDetailRequest.getAllergen());
        // no status codes are accepted besides successful responses
        int[] acceptedCodes = new int[0];
        call.enqueue((Callback<DataHolder<ItemDetails>>)new ItemDetailsCallback(acceptedCodes, failure, success));
    }

    public final void getItems(ItemsRequest itemsRequest, Function1<? super FoodItem[], Unit> success, Function1<? super Throwable, Unit> failure) {
        Intrinsics.checkParameterIsNotNull(itemsRequest, "request");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        // The two int fields, generic and includeScores, are passed through unchanged as call
        // arguments.
        Call<DataHolder<FoodItem[]>> call = ServiceGenerator.getService(ServiceGenerator.getDefaultRetrofit()).getItems(itemsRequest.getAllergen(), itemsRequest.getExpression(), itemsRequest.getGeneric(), itemsRequest.getIncludeScores(), itemsRequest.getType());
        // no status codes are accepted besides successful responses
        int[] acceptedCodes = new int[0];
        call.enqueue((Callback<DataHolder<FoodItem[]>>)new ItemsCallback(acceptedCodes, failure, success));
    }
}
