/*
 * Starts an asynchronous brand details lookup. A BrandDetailsRequest supplies the brand id and
 * allergen, and ServiceGenerator builds a fresh v2/ Retrofit and ApiService for the call.
 * BrandDetailsCallback then routes the reply to success or failure.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.taldevo.android.nima.model.BrandDetails;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.network.ServiceGenerator;
import retrofit2.Call;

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
                        Function1<? super BrandDetails, Unit> success,
                        Function1<? super Throwable, Unit> failure) {
        // A null argument fails here, before any client is built or any request is sent.
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");

        // Every call builds a new Retrofit and OkHttp client, so nothing is reused between
        // lookups.
        Call<DataHolder<BrandDetails>> call =
                ServiceGenerator
                        .getService(ServiceGenerator.buildRetrofit("v2/"))
                        .getBrandDetails(
                                request.getBrandId(),
                                request.getAllergen());

        // The empty allowedCodes array leaves only the statuses that response.isSuccessful()
        // accepts, 200 to 299, on the path that can reach success.
        call.enqueue(new BrandDetailsCallback(new int[]{}, failure, success));
    }
}
