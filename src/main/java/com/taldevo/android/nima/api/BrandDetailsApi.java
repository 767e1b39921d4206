package com.taldevo.android.nima.api;

import c.c.a.b_2;
import c.c.b.j;
import c.f_2;

import com.taldevo.android.nima.model.BrandDetails;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.network.ServiceGenerator;

/**
 * BrandDetailsApi
 *
 * Endpoint for the details of a brand.
 */
public final class BrandDetailsApi {

    /**
     * Requests the brand details and hands them to success, or the error to failure.
     */
    public final void getBrandDetails(BrandDetailsRequest request,
                        b_2<? super BrandDetails, f_2> success,
                        b_2<? super Throwable, f_2> failure) {
        j.b(request, "request");
        j.b(success, "success");
        j.b(failure, "failure");

        // Each call builds a new client for "v2/", which reloads the stored credentials first.
        g.b_2<DataHolder<BrandDetails>> call =
                ServiceGenerator
                        .getService(ServiceGenerator.buildRetrofit("v2/"))
                        .getBrandDetails(
                                request.getBrandId(),
                                request.getAllergen());

        j.a(call, "call");
        // An empty code array adds no extra accepted status codes.
        call.a(new BrandDetailsCallback(new int[]{}, failure, success));
    }
}
