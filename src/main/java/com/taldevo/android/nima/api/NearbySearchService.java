package com.taldevo.android.nima.api;

import android.util.Log;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.service.model.LocationPayload;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.PlaceSummary;

import g.d_2;
import g.l;

public class NearbySearchService {
    public static void searchNearby(LocationPayload req, final ResultCallback<PlaceSummary[]> callback) {
        searchNearby(req.latitude, req.longitude, req.altitude, req.deviceId, callback);
    }

    /**
     * lat, lon, radius and type go to searchNearbyPlaces unchanged. Status 200 alone delivers the
     * PlaceSummary array; other codes, other 2xx included, are only logged.
     */
    public static void searchNearby(Double lat, Double lon, Double radius, String type, final ResultCallback<PlaceSummary[]> callback) {
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).searchNearbyPlaces(lat, lon, radius, type)
                .a(new d_2<DataHolder<PlaceSummary[]>>() {
                    @Override
                    public void a(g.b_2<DataHolder<PlaceSummary[]>> call, l<DataHolder<PlaceSummary[]>> response) {
                        if (response.b() == 200) {
                            PlaceSummary[] items = response.d().getData();
                            callback.onSuccess(items);
                        } else {
                            Log.d("NearbySearchPlacesSvc", "status code problem " + response.b());
                        }
                    }

                    // Failures are logged, never passed to callback.
                    @Override
                    public void a(g.b_2 call, Throwable t) {
                        Log.d("NearbySearchPlacesSvc", call.d().toString());
                        Log.d("NearbySearchPlacesSvc", "Failure Problem: " + t.getLocalizedMessage());
                    }
                });
    }
}
