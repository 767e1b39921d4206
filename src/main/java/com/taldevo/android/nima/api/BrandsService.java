package com.taldevo.android.nima.api;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.model.Brand;
import com.taldevo.android.nima.model.DataHolder;

import c.c.b.j;
import c.f_2;
import g.d_2;

public final class BrandsService {
    private final String serviceName = "GetBrandsService";

    /**
     * Sends the request's allergen and expression to the "v2/" getBrands endpoint and routes the
     * outcome through BrandsCallback.
     */
    public final void getBrands(BrandsRequest brandsRequest,
                                c.c.a.b_2<? super Brand[], f_2> success,
                                c.c.a.b_2<? super Throwable, f_2> failure) {
        j.b(brandsRequest, "request");
        j.b(success, "success");
        j.b(failure, "failure");
        g.b_2<DataHolder<Brand[]>> call = ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).getBrands(brandsRequest.getAllergen(), brandsRequest.getExpression());
        j.a((Object)call, (String)"call");
        // no status codes are accepted besides successful responses
        int[] acceptedCodes = new int[0];
        // BrandsCallback takes failure before success, the reverse of this method's parameter
        // order.
        call.a((d_2<DataHolder<Brand[]>>)new BrandsCallback(acceptedCodes, failure, success));
    }
}
