package com.taldevo.android.nima.api;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.ItemQuery;

import c.c.b.j;
import c.f_2;
import g.d_2;

public final class ItemQueryService {
    /**
     * Sends brandId, allergen and type to the "v2/" queryItems endpoint in that order.
     */
    public final void queryItems(ItemQueryRequest itemQueryRequest, c.c.a.b_2<? super ItemQuery[], f_2> success, c.c.a.b_2<? super Throwable, f_2> failure) {
        j.b(itemQueryRequest, "request");
        j.b(success, "success");
        j.b(failure, "failure");
        g.b_2<DataHolder<ItemQuery[]>> call = ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).queryItems(itemQueryRequest.getBrandId(), itemQueryRequest.getAllergen(), itemQueryRequest.getType());
        j.a((Object)call, (String)"call");
        // no status codes are accepted besides successful responses
        int[] acceptedCodes = new int[0];
        // ItemQueryCallback takes failure before success, the reverse of this method's parameters.
        call.a((d_2<DataHolder<ItemQuery[]>>)new ItemQueryCallback(acceptedCodes, failure, success));
    }
}
