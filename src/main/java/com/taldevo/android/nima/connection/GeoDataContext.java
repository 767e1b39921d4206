/*
 * Wraps the Google Places client and some geographic math. A single lazily created instance
 * initializes the Places SDK with the API key from resources and keeps one PlacesClient.
 * autocomplete blocks its thread while it waits for address predictions, and the two fetch methods
 * request one place's ID, viewport and coordinates asynchronously, handing the result to a
 * callback. Static helpers measure distances in miles between points and across map bounds without
 * needing the instance.
 */
package com.taldevo.android.nima.connection;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.taldevo.android.nima.R;
import com.taldevo.android.nima.model.GeoRadius;
import com.taldevo.android.nima.model.LabeledOption;
import com.taldevo.android.nima.api.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GeoDataContext extends Application {

    private static final String TAG = "GeoDataContext";

    /**
     * Set by the first getInstance call and kept for the life of the process, along with the
     * context it was given.
     */
    private static GeoDataContext instance;
    private PlacesClient placesClient;
    private Context appContext;

    /**
     * Private, so instances come only from getInstance. Places is initialized only if no earlier
     * call has done so, using the application context and the google_api_key string; the client is
     * then built from the given context.
     */
    private GeoDataContext(final Context appContext) {
        this.appContext = appContext;

        //Create and initialize a new instance of Places client
        final String apiKey = appContext.getString(R.string.google_api_key);
        if (!Places.isInitialized()) {
            Places.initialize(appContext.getApplicationContext(), apiKey);
        }
        this.placesClient = Places.createClient(this.appContext);
    }

    public static synchronized GeoDataContext getInstance(final Context context) {
        // The first context passed wins; later calls return the existing instance and ignore their
        // argument. Synchronized so that two racing threads cannot build two clients.
        if (instance == null) {
            instance = new GeoDataContext(context);
        }
        return instance;
    }

    /** Estimated distance in miles between two points. */
    public static Double distanceMiles(final double lat1, final double lon1, final double lat2, final double lon2) {
        final float[] results = new float[1];
        // distanceBetween writes the distance in metres to results[0]; the factor converts metres
        // to miles, so 1609.34 m gives about 1.0 mile.
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0] * 0.000621371192;
    }

    public static Double visibleRegionMiles(GoogleMap map) {
        // Uses the corner-to-corner bounding box of the visible map region, measured by
        // boundsDistance.
        LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
        return boundsDistance(bounds);
    }

    public static Double boundsDistance(LatLngBounds bounds) {
        Double earthRadius = 3963.0; //radius of the earth in Miles
        Double degreesToRadians = 0.017453286279273523;
        // The distance runs from the southwest to the northeast corner, the diagonal of the box.
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        //using the spherical law of cosines -- use all because bound may not be symmetric
        Double r = earthRadius *
                Math.acos(Math.sin(sw.latitude * degreesToRadians) * Math.sin(ne.latitude * degreesToRadians) +
                        Math.cos(sw.latitude * degreesToRadians) * Math.cos(ne.latitude * degreesToRadians) * Math.cos(ne.longitude * degreesToRadians - sw.longitude * degreesToRadians));
        // The great-circle miles are scaled by 1000 before returning, so a 2-mile diagonal comes
        // back as 2000.0.
        r = r * 1000.0;
        return r;
    }

    /**
     * Runs from the Places success listener; a null callback drops the place.
     */
    private static void deliverPlace(ResultCallback<Place> callback, FetchPlaceResponse response) {
        Place place = response.getPlace();
        if (callback != null) {
            callback.onSuccess(place);
        }
    }

    /**
     * Only failures of type ApiException show a toast and log; any other exception is ignored silently.
     */
    private void showLocationError(Exception exception) {
        if (exception instanceof ApiException) {
            Toast.makeText(appContext, "Unable to find the location.", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error getting location by Id");
        }
    }

    /**
     * Wraps the fetched place in a GeoRadius before delivery; the GeoRadius is built even when the
     * callback is null.
     */
    private static void deliverPlaceInfo(ResultCallback<GeoRadius> callback, FetchPlaceResponse response) {
        Place place = response.getPlace();
        GeoRadius info = new GeoRadius(place);
        if ( callback != null) {
            callback.onSuccess(info);
        }
    }

    /**
     * Shows a toast and logs only for ApiException; other failures are dropped.
     */
    private void showLookupError(Exception exception) {
        if (exception instanceof ApiException) {
            Toast.makeText(appContext, "Unable to find the location.", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error getting location by Id");
        }
    }

    //region Autocomplete
    public ArrayList<LabeledOption> autocomplete(CharSequence constraint) {
        // A fresh session token per call makes each query its own autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

        // Only address-type predictions are requested.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setTypeFilter(TypeFilter.ADDRESS)
                .setSessionToken(token)
                .setQuery(constraint.toString())
                .build();


        Task<FindAutocompletePredictionsResponse> prediction = placesClient.findAutocompletePredictions(request);
        try {
            // Blocks the calling thread for up to 20 seconds. A timeout, interruption or task
            // failure is only printed, and the code goes on to read the result anyway.
            Tasks.await(prediction, 20L, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }
        try {
            // getResult throws a RuntimeException when the task did not succeed, for example after
            // the timeout above. The catch then shows a toast and the method returns null instead
            // of a list.
            FindAutocompletePredictionsResponse response = prediction.getResult();
            Log.i(TAG, "Query completed. Received " + response.getAutocompletePredictions().size() + " predictions.");
            Iterator<AutocompletePrediction> iterator = response.getAutocompletePredictions().iterator();
            ArrayList<LabeledOption> o = new ArrayList<>(response.getAutocompletePredictions().size());
            while (iterator.hasNext()) {
                AutocompletePrediction option = iterator.next();
                // Each option pairs the place id, the input fetchPlace and fetchPlaceInfo expect,
                // with the prediction's unstyled primary text.
                o.add(new LabeledOption(option.getPlaceId(), option.getPrimaryText(null)));
            }
            return o;
        } catch (RuntimeException e) {
            Toast.makeText(appContext, "Error contacting API: " + e.toString(), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error getting autocomplete prediction API call", e);
        }
        return null;
    }

    public void fetchPlaceInfo(String placeId, ResultCallback<GeoRadius> callback) {

        // Only ID, viewport and coordinates are requested; other Place fields on the delivered
        // object are left empty.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.VIEWPORT, Place.Field.LAT_LNG);

        FetchPlaceRequest placeInfoRequest = FetchPlaceRequest.newInstance(placeId, placeFields);
        // Returns at once. On success the GeoRadius reaches the callback; on failure
        // showLookupError runs and the callback is never called.
        placesClient.fetchPlace(placeInfoRequest)
                .addOnSuccessListener((OnSuccessListener<FetchPlaceResponse>) response -> deliverPlaceInfo(callback, response))
                .addOnFailureListener((OnFailureListener) e -> showLookupError(e));
    }

    public void fetchPlace(String placeId, ResultCallback<Place> callback) {

        //Specify the fields to return.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.VIEWPORT, Place.Field.LAT_LNG);

        FetchPlaceRequest placeInfoRequest = FetchPlaceRequest.newInstance(placeId, placeFields);
        // Same request as fetchPlaceInfo, but the raw Place is delivered; failures go to
        // showLocationError and the callback is not called.
        placesClient.fetchPlace(placeInfoRequest)
                .addOnSuccessListener((OnSuccessListener<FetchPlaceResponse>) response -> deliverPlace(callback, response))
                .addOnFailureListener((OnFailureListener) e -> showLocationError(e));
    }
    //endregion



}
