/*
 * Sends device reading requests through the Retrofit service from ServiceGenerator and returns the
 * results through the caller's functions. getReadings fetches readings through
 * ReadingsFetchCallback. postReadings converts its request with toMaps and uses
 * ReadingsPostCallback. Both pass an empty codes array, so any unsuccessful status goes to
 * failure.
 */
package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.network.ServiceGenerator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class ReadingsService {
    public final void getReadings(final Function1<? super DeviceReading[], Unit> success, final Function1<? super Throwable, Unit> failure) {
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        Call call = ServiceGenerator.getService(ServiceGenerator.getDefaultRetrofit()).getReadings();
        call.enqueue(new ReadingsFetchCallback(new int[0], failure, success));
    }

    public final void postReadings(PostReadingsRequest request, final Function1<? super Unit, Unit> success, final Function1<? super Throwable, Unit> failure) {
        Intrinsics.checkParameterIsNotNull(request, "request");
        Intrinsics.checkParameterIsNotNull(success, "success");
        Intrinsics.checkParameterIsNotNull(failure, "failure");
        // toMaps runs here on the calling thread, so a reading with a null id or serial throws
        // before anything is enqueued.
        Call call = ServiceGenerator.getService(ServiceGenerator.getDefaultRetrofit()).postReadings(request.toMaps());
        call.enqueue(new ReadingsPostCallback(new int[0], failure, success));
    }
}
