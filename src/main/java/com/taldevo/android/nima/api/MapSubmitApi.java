/*
 * Sends the device parameters of a PostDeviceRequest through ApiService.registerDevice on a
 * freshly built v2/ Retrofit. One overload routes the outcome through MapSubmitCallback to a
 * success or failure listener. The other enqueues MapSubmitVoidCallback, which has no listeners to
 * report to.
 */
package com.taldevo.android.nima.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.network.ServiceGenerator;
import retrofit2.Call;

/**
 * MapSubmitApi
 *
 * Posts the device parameters of a PostDeviceRequest.
 */
public final class MapSubmitApi {

    /**
     * Posts the request and reports the outcome to success or failure.
     */
    public final void submit(PostDeviceRequest request,
                        Function1<? super Unit, Unit> success,
                        Function1<? super Throwable, Unit> failure) {
        // A null argument fails here, before a client is built.
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");

        // Each submit builds its own Retrofit and OkHttp client.
        Call<DataHolder<Void>> call =
                ServiceGenerator
                        .getService(ServiceGenerator.buildRetrofit("v2/"))
                        .registerDevice(request.getDeviceParams());

        // An empty allowedCodes array leaves only 2xx statuses on the path that can reach success.
        call.enqueue(new MapSubmitCallback(new int[]{}, failure, success));
    }

    /**
     * Posts the request without reporting the outcome.
     */
    public final void submit(PostDeviceRequest request) {
        // Only the request is checked, since this overload takes no listeners.
        Intrinsics.checkParameterIsNotNull(request, "request");

        Call<DataHolder<Void>> call =
                ServiceGenerator
                        .getService(ServiceGenerator.buildRetrofit("v2/"))
                        .registerDevice(request.getDeviceParams());

        // The callback receives only the empty code list, so it holds no listener to invoke.
        call.enqueue(new MapSubmitVoidCallback(new int[]{}));
    }
}
