/*
 * Stand-in for the Places SDK's client (see ../Places.java): it answers from a small table of
 * places, with their coordinates and viewports.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {
    private static final Object[][] TABLE = {
            {"sf", "San Francisco, CA, USA", 37.7749, -122.4194, 37.7081, -122.5149, 37.8324, -122.3573},
            {"oak", "Oakland, CA, USA", 37.8044, -122.2712, 37.6325, -122.3556, 37.8855, -122.1144},
            {"sj", "San Jose, CA, USA", 37.3382, -121.8863, 37.1245, -122.0460, 37.4699, -121.5892},
            {"nyc", "New York, NY, USA", 40.7128, -74.0060, 40.4774, -74.2591, 40.9176, -73.7004},
            {"bos", "Boston, MA, USA", 42.3601, -71.0589, 42.2279, -71.1912, 42.3969, -70.9860},
            {"mv", "1600 Amphitheatre Pkwy, Mountain View, CA, USA", 37.4220, -122.0841, 37.4206, -122.0855, 37.4234, -122.0827},
    };

    private static Place place(Object[] row) {
        return new Place((String) row[0], (String) row[1], new LatLng((double) row[2], (double) row[3]),
                new LatLngBounds(new LatLng((double) row[4], (double) row[5]),
                        new LatLng((double) row[6], (double) row[7])));
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(
            FindAutocompletePredictionsRequest request) {
        // The type filter is never read. A name matches when it contains the trimmed, lower-cased
        // query, so "san" gives San Francisco and San Jose, and a blank query gives none.
        String query = request.query.trim().toLowerCase(Locale.US);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (Object[] row : TABLE) {
            String name = (String) row[1];
            if (!query.isEmpty() && name.toLowerCase(Locale.US).contains(query)) {
                predictions.add(new AutocompletePrediction((String) row[0], name));
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Object[] row : TABLE) {
            if (row[0].equals(request.placeId)) {
                // Every field is filled whatever the request lists, while the real client leaves
                // unrequested fields null.
                return Tasks.forResult(new FetchPlaceResponse(place(row)));
            }
        }
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.ERROR, "NOT_FOUND: " + request.placeId)));
    }
}
