/*
 * Starts an asynchronous brands lookup. It builds a service on the "v2/" Retrofit instance and
 * passes the request's allergen and expression to getBrands. The call is enqueued with a
 * BrandsCallback, which delivers a Brand array to success or a Throwable to failure.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.model.Brand;
import com.taldevo.android.nima.model.DataHolder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import retrofit2.Callback;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;

public final class BrandsService {
    private final String serviceName = "GetBrandsService";

    public final void getBrands(BrandsRequest brandsRequest,
                                Function1<? super Brand[], Unit> success,
                                Function1<? super Throwable, Unit> failure) {
        // All three arguments are checked first, so a null throws before any request is built.
        Intrinsics.checkParameterIsNotNull(brandsRequest, "request");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        Call<DataHolder<Brand[]>> call = ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).getBrands(brandsRequest.getAllergen(), brandsRequest.getExpression());
        // no status codes are accepted besides successful responses
        int[] acceptedCodes = new int[0];
        call.enqueue((Callback<DataHolder<Brand[]>>)new BrandsCallback(acceptedCodes, failure, success));
    }
}
