package com.taldevo.android.nima.api;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.FoodItem;
import com.taldevo.android.nima.model.ItemDetails;

import c.c.b.j;
import c.f_2;
import g.d_2;

/**
 * Both calls use getDefaultRetrofit, not the "v2/" Retrofit the other services build.
 */
public final class ItemDetailService {
    public final void getItemDetails(ItemDetailsRequest itemDetailRequest,
                                     c.c.a.b_2<? super ItemDetails, f_2> success,
                                     c.c.a.b_2<? super Throwable, f_2> failure) {
        j.b((Object)itemDetailRequest, (String)"request");
        j.b(success, "success");
        j.b(failure, "failure");
        // Item id and allergen are sent to getItemDetails in that order.
        g.b_2<DataHolder<ItemDetails>> call = ServiceGenerator.getService(ServiceGenerator.getDefaultRetrofit()).getItemDetails(itemDetailRequest.getItemId(), itemDetailRequest.getAllergen());
        j.a((Object)call, (String)"call");
        // no status codes are accepted besides successful responses
        int[] acceptedCodes = new int[0];
        call.a((d_2<DataHolder<ItemDetails>>)new ItemDetailsCallback(acceptedCodes, failure, success));
    }

    /**
     * Passes allergen, expression, generic, includeScores and type to getItems positionally;
     * generic and includeScores go as ints.
     */
    public final void getItems(ItemsRequest itemsRequest, c.c.a.b_2<? super FoodItem[], f_2> success, c.c.a.b_2<? super Throwable, f_2> failure) {
        j.b((Object)itemsRequest, (String)"request");
        j.b(success, "success");
        j.b(failure, "failure");
        g.b_2<DataHolder<FoodItem[]>> call = ServiceGenerator.getService(ServiceGenerator.getDefaultRetrofit()).getItems(itemsRequest.getAllergen(), itemsRequest.getExpression(), itemsRequest.getGeneric(), itemsRequest.getIncludeScores(), itemsRequest.getType());
        j.a((Object)call, (String)"call");
        // no status codes are accepted besides successful responses
        int[] acceptedCodes = new int[0];
        // ItemsCallback, like ItemDetailsCallback, takes failure before success.
        call.a((d_2<DataHolder<FoodItem[]>>)new ItemsCallback(acceptedCodes, failure, success));
    }
}
