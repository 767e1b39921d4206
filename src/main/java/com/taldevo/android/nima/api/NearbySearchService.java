/*
 * Looks up places near a coordinate by calling searchNearbyPlaces on a "v2/" Retrofit service, and
 * gives the PlaceSummary array to the caller's ResultCallback. One overload takes a
 * LocationPayload and unpacks it; the other issues the call. Only an HTTP 200 reaches
 * callback.onSuccess. Other statuses and network failures are logged under the tag
 * "NearbySearchPlacesSvc" and go no further.
 */
package com.taldevo.android.nima.api;

import android.util.Log;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.service.model.LocationPayload;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.PlaceSummary;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class NearbySearchService {
    public static void searchNearby(LocationPayload req, final ResultCallback<PlaceSummary[]> callback) {
        // The payload's latitude, longitude, altitude and deviceId fill lat, lon, radius and type,
        // in that order.
        searchNearby(req.latitude, req.longitude, req.altitude, req.deviceId, callback);
    }

    public static void searchNearby(Double lat, Double lon, Double radius, String type, final ResultCallback<PlaceSummary[]> callback) {
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).searchNearbyPlaces(lat, lon, radius, type)
                .enqueue(new Callback<DataHolder<PlaceSummary[]>>() {
                    @Override
                    public void onResponse(Call<DataHolder<PlaceSummary[]>> call, Response<DataHolder<PlaceSummary[]>> response) {
                        if (response.code() == 200) {
                            PlaceSummary[] items = response.body().getData();
                            callback.onSuccess(items);
                        } else {
                            // For example, a 404 or 500 is only logged here, and the callback gets
                            // no call.
                            Log.d("NearbySearchPlacesSvc", "status code problem " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("NearbySearchPlacesSvc", call.request().toString());
                        Log.d("NearbySearchPlacesSvc", "Failure Problem: " + t.getLocalizedMessage());
                    }
                });
    }
}
