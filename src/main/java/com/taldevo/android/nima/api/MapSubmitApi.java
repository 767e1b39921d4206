package com.taldevo.android.nima.api;

import c.c.a.b_2;
import c.c.b.j;
import c.f_2;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.network.ServiceGenerator;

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
                        b_2<? super f_2, f_2> success,
                        b_2<? super Throwable, f_2> failure) {
        j.b(request, "request");
        j.b(success, "success");
        j.b(failure, "failure");

        // A new client is built for every submit, reloading the stored credentials.
        g.b_2<DataHolder<Void>> call =
                ServiceGenerator
                        .getService(ServiceGenerator.buildRetrofit("v2/"))
                        .registerDevice(request.getDeviceParams());

        j.a(call, "call");
        // An empty code array adds no extra accepted status codes.
        call.a(new MapSubmitCallback(new int[]{}, failure, success));
    }

    /**
     * Posts the request without reporting the outcome.
     */
    public final void submit(PostDeviceRequest request) {
        j.b(request, "request");

        // The outcome goes to MapSubmitVoidCallback, which calls no listener.
        g.b_2<DataHolder<Void>> call =
                ServiceGenerator
                        .getService(ServiceGenerator.buildRetrofit("v2/"))
                        .registerDevice(request.getDeviceParams());

        j.a(call, "call");
        call.a(new MapSubmitVoidCallback(new int[]{}));
    }
}
