/*
 * Searches places around a coordinate asynchronously through searchMapPlaces on a "v2/" Retrofit
 * service and delivers the PlaceDetails array to a ResultCallback. The payload overload only
 * unpacks a MapSearchPayload into the five-argument form. A 200 response reaches
 * callback.onSuccess. Any other status, and any network failure, is logged under
 * "MapSearchPlacesService" and the callback is not called.
 */
package com.taldevo.android.nima.api;

import android.util.Log;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.service.model.MapSearchPayload;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.PlaceDetails;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class MapSearchService {
    public static void searchPlaces(MapSearchPayload req, final ResultCallback<PlaceDetails[]> callback) {
        // Fields go across by position: latitude, longitude, altitude, deviceId and email become
        // lat, lon, radius, type and keywords.
        searchPlaces(req.latitude, req.longitude, req.altitude, req.deviceId, req.email, callback);
    }

    public static void searchPlaces(Double lat, Double lon, Double radius, String type, String keywords, final ResultCallback<PlaceDetails[]> callback) {
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).searchMapPlaces(lat, lon, radius, type, keywords)
                .enqueue(new Callback<DataHolder<PlaceDetails[]>>() {
                    @Override
                    public void onResponse(Call<DataHolder<PlaceDetails[]>> call, Response<DataHolder<PlaceDetails[]>> response) {
                        if (response.code() == 200) {
                            // The unwrapped data is passed on to onSuccess without any check of
                            // its own.
                            PlaceDetails[] data = response.body().getData();
                            callback.onSuccess(data);
                        } else {
                            Log.d("MapSearchPlacesService", "status code problem " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("MapSearchPlacesService", call.request().toString());
                        Log.d("MapSearchPlacesService", "Failure Problem: " + t.getLocalizedMessage());
                    }
                });
    }
}
