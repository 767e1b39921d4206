/*
 * Fetches one BrandDetail for an allergen and expression through getPlaceDetails on a "v2/"
 * Retrofit service, and answers through two callbacks. The NamePairRequest overload unpacks its
 * two fields and delegates to the string overload, which enqueues the call. Unlike the nearby and
 * map search services, every outcome reaches the caller: success on 200, errorCallback otherwise.
 */
package com.taldevo.android.nima.api;

import android.util.Log;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.service.model.NamePairRequest;
import com.taldevo.android.nima.model.BrandDetail;
import com.taldevo.android.nima.model.DataHolder;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class PlaceDetailsService {

    public static void getPlaceDetails(NamePairRequest namePairRequest, final ResultCallback<BrandDetail> callback, final ErrorCallback errorCallback) {
        // The fields go across in order, allergen then expression.
        getPlaceDetails(namePairRequest.allergen, namePairRequest.expression, callback, errorCallback);
    }

    /**
     * Only status 200 calls callback.onSuccess with the BrandDetail; every other status logs its
     * code and, as a failure does, calls errorCallback.
     */
    public static void getPlaceDetails(String allergen, String expression, final ResultCallback<BrandDetail> callback, final ErrorCallback errorCallback) {
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).getPlaceDetails(allergen, expression)
                .enqueue(new Callback<DataHolder<BrandDetail>>() {
                    @Override
                    public void onResponse(Call<DataHolder<BrandDetail>> call, Response<DataHolder<BrandDetail>> response) {
                        if (response.code() == 200) {
                            BrandDetail brandDetail = response.body().getData();
                            callback.onSuccess(brandDetail);
                        } else {
                            Log.d("PlaceDetailsService", "status code problem " + response.code());
                            // A non-200 status has no Throwable to pass, so errorCallback gets
                            // null; a handler must accept a null argument to tell this case from a
                            // network failure.
                            errorCallback.onError(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<DataHolder<BrandDetail>> call, Throwable t) {
                        Log.d("PlaceDetailsService", call.request().toString());
                        Log.d("PlaceDetailsService", "Failure Problem: " + t.getLocalizedMessage());
                        // Here errorCallback receives the actual transport error, after the
                        // request and its message are logged.
                        errorCallback.onError(t);
                    }
                });
    }
}
