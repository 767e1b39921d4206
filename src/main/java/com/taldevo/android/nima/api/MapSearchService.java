package com.taldevo.android.nima.api;

import android.util.Log;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.service.model.LocationRequest2;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.PlaceDetails;

import g.d_2;
import g.l;

public class MapSearchService {
    public static void searchPlaces(LocationRequest2 req, final ResultCallback<PlaceDetails[]> callback) {
        searchPlaces(req.latitude, req.longitude, req.altitude, req.deviceId, req.email, callback);
    }

    /**
     * Arguments reach searchMapPlaces in the same order. Only status 200 delivers the PlaceDetails
     * array; any other status just logs its code.
     */
    public static void searchPlaces(Double lat, Double lon, Double radius, String type, String keywords, final ResultCallback<PlaceDetails[]> callback) {
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).searchMapPlaces(lat, lon, radius, type, keywords)
                .a(new d_2<DataHolder<PlaceDetails[]>>() {
                    @Override
                    public void a(g.b_2<DataHolder<PlaceDetails[]>> call, l<DataHolder<PlaceDetails[]>> response) {
                        if (response.b() == 200) {
                            PlaceDetails[] data = response.d().getData();
                            callback.onSuccess(data);
                        } else {
                            Log.d("MapSearchPlacesService", "status code problem " + response.b());
                        }
                    }

                    // A transport failure is logged under the same tag; callback is not invoked.
                    @Override
                    public void a(g.b_2 call, Throwable t) {
                        Log.d("MapSearchPlacesService", call.d().toString());
                        Log.d("MapSearchPlacesService", "Failure Problem: " + t.getLocalizedMessage());
                    }
                });
    }
}
