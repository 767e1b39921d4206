/*
 * Shows restaurants on a Google map with pins colored for the chosen allergen (gluten or peanut),
 * and lets the user tap a pin for an info card that opens a detail screen. onCreateView binds the
 * views, restores the allergen and the saved search from PreferenceStore, checks location
 * permission and attaches a SupportMapFragment whose onMapReady stores the map. updateRestaurants
 * is the hub: given an array it redraws markers, given null it starts a nearby or saved
 * keyword/location search through fetchRestaurants, whose result showRestaurants turns into
 * markers via addRestaurantMarker. Each marker carries a PlaceInfo tag that the click handlers
 * read back. Search state lives in static fields shared by all instances and is persisted each
 * time the camera comes to rest.
 */
package com.taldevo.android.nima.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.RestaurantsDetailActivity;
import com.taldevo.android.nima.activities.RestaurantsSearchActivity;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.connection.GeoDataContext;
import com.taldevo.android.nima.connection.LocationPermissions;
import com.taldevo.android.nima.model.GeoRadius;
import com.taldevo.android.nima.model.PlaceDetails;
import com.taldevo.android.nima.model.SearchQuery;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.api.MapSearchService;
import com.taldevo.android.nima.api.ResultCallback;
import com.taldevo.android.nima.service.model.MapSearchPayload;
import com.taldevo.android.nima.utils.AllergenDrawablesKt;
import com.taldevo.android.nima.utils.AllergenUtils;
import com.taldevo.android.nima.utils.DialogHelper;
import com.taldevo.android.nima.utils.MarkerIcons;

/**
 * The fragment registers itself as the map's click, marker-click and camera-idle listener, and
 * answers its own location permission request, which uses request code 32.
 */
public class RestaurantsMapFragment extends Fragment implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        OnMapReadyCallback {
    private static final String TAG = "RestaurantsMapFragment";

    /**
     * Set in setupMapFragment to a new SupportMapFragment; adjustLocationButton reads its view, so
     * it must not run before that view exists.
     */
    SupportMapFragment mapFragment;
    /**
     * Stays null until startLocationUpdates runs; stopLocationUpdates and onDestroy depend on it
     * being set.
     */
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Rebuilt on each startLocationUpdates call; the same instance must be passed to
     * removeLocationUpdates to stop it.
     */
    LocationCallback locationCallback;
    private Activity activity;
    private LocationManager locationManager;
    private DialogHelper loadingHelper;
    private View rootView;
    private CardView infoCard;
    private TextView restaurantIdText;
    private TextView restaurantNameText;
    private TextView restaurantAddressText;
    private ImageView nimaRatingIcon;
    private TextView nimaPercentText;
    private TextView testsText;
    private ImageView chainRatingIcon;
    private TextView chainTestsText;
    private RelativeLayout searchBar;
    private TextView searchText;
    private Button redoSearchButton;
    private View divider;
    private ImageView glutenIcon;
    private ImageView peanutIcon;
    private Button cancelButton;
    private LinearLayout nimaRatingLayout;
    private LinearLayout chainRatingLayout;
    private ProgressDialog loadingDialog;

    /**
     * Null until onMapReady delivers the map; most callers that can run earlier check for null
     * first.
     */
    private GoogleMap map;
    /**
     * One-off fix from fetchLastLocation, used for marker distances and for centering the camera.
     */
    private Location lastKnownLocation;
    /**
     * Live fix from the platform listener or the fused callback; searchNearby uses it as the
     * search center.
     */
    private Location lastLocation;
    /**
     * Fallback camera target and distance origin when no device location is known.
     */
    private final LatLng defaultLatLng = new LatLng(
            GeoRadius.LATITUDE_SF,
            GeoRadius.LONGITUDE_SF);

    /**
     * Static, so these values are shared by every instance and outlive view recreation;
     * loadSearchParameters fills them from preferences, while camera moves and search actions
     * overwrite them.
     */
    private static String allergen;
    private static String searchKeyword;
    private static String searchPlaceName;
    private static GeoRadius searchLocation;
    private static LatLngBounds visibleBounds;

    /**
     * Last search result, kept so updateRestaurants can redraw markers without a new request.
     */
    private PlaceDetails[] restaurants;
    private final Handler handler = new Handler();
    /**
     * Marker currently drawn with the small icon, or null when none is selected.
     */
    private Marker selectedMarker = null;
    private BitmapDescriptor markerIcon = null;

    // Preferences
    private PreferenceStore preferenceStore;

    // Analytics
    private AnalyticsTracker analytics;
    
    /**
     * Only records each platform fix into lastLocation; it is registered in startLocationUpdates
     * and removed in onDestroy.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
        }
    };

    /**
     * Per-marker data stored as the marker's tag. markerType holds the reading count worked out in
     * addRestaurantMarker: -1 means no data, 0 means chain-only data and a positive value means
     * the place's own readings.
     */
    public class PlaceInfo implements Parcelable {
        private String restaurantId;
        private String name;
        private String address;
        private String iconKey;
        private String nimaRating;
        private String chainRating;
        private int markerType;
        private float nimaPercent;
        private Double distance;

        /**
         * Used by addRestaurantMarker, which fills the fields directly.
         */
        private PlaceInfo() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; reordering either side
         * without the other scrambles the values.
         */
        private PlaceInfo(Parcel source) {
            this.restaurantId = source.readString();
            this.iconKey = source.readString();
            this.name = source.readString();
            this.address = source.readString();
            this.nimaPercent = source.readFloat();
            this.nimaRating = source.readString();
            this.chainRating = source.readString();
            this.distance = source.readDouble();
            this.markerType = source.readInt();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special contents are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the parcel constructor; distance is unboxed here, and
            // addRestaurantMarker always assigns it.
            dest.writeString(this.restaurantId);
            dest.writeString(this.iconKey);
            dest.writeString(this.name);
            dest.writeString(this.address);
            dest.writeFloat(this.nimaPercent);
            dest.writeString(this.nimaRating);
            dest.writeString(this.chainRating);
            dest.writeDouble(this.distance);
            dest.writeInt(this.markerType);
        }

        /**
         * Rebuilds instances through the parcel constructor.
         */
        public final Creator<PlaceInfo> creator = new Creator<PlaceInfo>() {
            @Override
            public PlaceInfo createFromParcel(Parcel source) {
                return new PlaceInfo(source);
            }

            @Override
            public PlaceInfo[] newArray(int size) {
                return new PlaceInfo[size];
            }
        };
    }

    /**
     * Chooses the pin type from the allergen readings. Own counts win: with gluten counts of 5,
     * totalReadings is 5, the regular pin uses color.hex, nimaRating is "5" and chainRating is "".
     * Without own counts but with chain counts of 3, totalReadings becomes 0, the chain pin uses
     * color.chainHex, nimaRating is "" and chainRating is "3". With neither, totalReadings stays
     * -1, giving a regular pin and empty ratings.
     */
    private void addRestaurantMarker(GoogleMap map, PlaceDetails place) {
        // Places without geometry get no marker at all.
        if (place.geometry != null) {
            BitmapDescriptor icon;
            int totalReadings = -1;
            int totalChainReadings= 0;
            // The allergen static is the key into the counts and scores maps, so it must be set
            // before markers are drawn.
            if (place.counts != null && place.counts.get(allergen) != null) {
                totalReadings = place.counts.get(allergen).totalReadings;
            } else if (place.chainCounts != null && place.chainCounts.get(allergen) != null
                    && place.chainCounts.get(allergen).totalReadings > 0){
                totalChainReadings = place.chainCounts.get(allergen).totalReadings;
                totalReadings = 0;
            }
            // Own counts that are present but equal to 0 also land here and get the chain pin.
            if (totalReadings == 0) {
                icon = MarkerIcons.getChainPinIcon(place.color.chainHex);
            } else {
                icon = MarkerIcons.getPinIcon(place.color.hex);
            }

            // Expects the geometry map to contain a "location" entry.
            double lat = place.geometry.get("location").lat;
            double lng = place.geometry.get("location").lng;
            LatLng latLng = new LatLng(lat, lng);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(icon);

            Marker marker = map.addMarker(markerOptions);
            PlaceInfo info = new PlaceInfo();
            info.restaurantId = place.id;
            info.name = place.name;
            info.address = place.shortAddress;
            info.iconKey = (totalReadings == 0)? place.color.chainHex : place.color.hex;
            info.markerType = totalReadings;
            // Distance is measured from the last known fix when there is one, otherwise from the
            // San Francisco default coordinates.
            if (lastKnownLocation != null) {
                info.distance = GeoDataContext.distanceMiles(lat, lng,
                        lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            } else {
                info.distance = GeoDataContext.distanceMiles(lat, lng, GeoRadius.LATITUDE_SF,
                        GeoRadius.LONGITUDE_SF);
            }
            info.nimaRating = totalReadings > 0 ? Integer.toString(totalReadings) : "";
            info.chainRating = totalChainReadings > 0 ? Integer.toString(totalChainReadings) : "";
            // A negative percentage leaves nimaPercent at 0, which showPlaceInfo treats as having
            // no percentage to show.
            if (place.scores != null && place.scores.get(allergen) != null) {
                float percent = place.scores.get(allergen).allergenFreePercentage;
                if (percent >= 0)
                    info.nimaPercent = percent;
            }
            marker.setTag(info);
            // Reassigned for every marker, but it is always this fragment, so repeating it has no
            // further effect.
            map.setOnMapClickListener(this);
            map.setOnMarkerClickListener(this);
        }
    }

    /**
     * A null center skips the request entirely, and a null keyword is sent as "". The progress
     * dialog opens before the call and is cancelled in onSuccess, including for an empty result,
     * which draws no markers.
     */
    private void fetchRestaurants(final GeoRadius searchCenter, String keyword) {
        if (searchCenter == null)
            return;
        if (keyword == null) keyword = "";

        final String finalKeyword = keyword;
        loadingDialog = loadingHelper.showProgressDialogWithMessage("Loading...");
        // The request gets a fresh GeoRadius built from the center's latitude, longitude and
        // radius.
        MapSearchPayload request = new MapSearchPayload(
                new GeoRadius(
                        searchCenter.getLatitude(),
                        searchCenter.getLongitude(),
                        searchCenter.getRadius()),
                finalKeyword,
                allergen);

        MapSearchService.searchPlaces(request,
                new ResultCallback<PlaceDetails[]>() {
                    @Override
                    public void onSuccess(PlaceDetails[] result) {
                        // Stored so that later redraws, such as the one after the first location
                        // fix, can reuse this result.
                        restaurants = result;
                        if (restaurants.length > 0)
                            showRestaurants(searchCenter, result);
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                    }
                });
    }

    /**
     * Adds a marker for each place and then positions the camera. With no saved bounds and a
     * center given, it centers on that point and stops. With no bounds and no center, it captures
     * the current visible region. Otherwise it fits the saved bounds with zero padding, so a
     * restored search reopens on the same view.
     */
    private void showRestaurants(GeoRadius locationCenter, PlaceDetails[] restaurants) {
        if (map != null) {
            for (PlaceDetails place: restaurants) {
                addRestaurantMarker(map, place);
            }
            if (visibleBounds == null) {
                if (locationCenter != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                            locationCenter.getLatitude(),
                            locationCenter.getLongitude())));
                        return;
                } else {
                    visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;
                }
            }
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(visibleBounds, 0));
        }
    }

    /**
     * Fills the info card from a marker's PlaceInfo. For example, nimaPercent 87.6 is shown as
     * "88%", and a distance of 2.345 miles is shown as "2.3".
     */
    private void showPlaceInfo(PlaceInfo place) {
        analytics.trackEvent(activity, "Tap Present Place Detail", "Place");

        String restaurantId = place.restaurantId;
        String name = place.name;
        String address = place.address;
        String colorKey = place.iconKey;
        String nimaRating = place.nimaRating;
        String chainRating = place.chainRating;
        String nimaPercent = "";
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        // The chain row starts hidden each time and is shown further down only when chain readings
        // exist.
        chainRatingLayout.setVisibility(View.INVISIBLE);

        if (place.nimaPercent > 0)
            nimaPercent = String.format("%.0f%%", place.nimaPercent);

        String distance = String.format("%.1f", place.distance);

        restaurantIdText.setText(restaurantId);
        restaurantNameText.setText(name);
        if (distance == null && address == null) {
            restaurantAddressText.setText("");
        } else if (address == null) {
            restaurantAddressText.setText(getResources().getString(
                    R.string.restaurant_distance,
                    distance));
        } else {
            restaurantAddressText.setText(getResources().getString(
                    R.string.restaurant_distance_address,
                    distance,
                    address));
        }
        if (!nimaPercent.equals("")) {
            nimaPercentText.setText(nimaPercent);
        } else {
            nimaPercentText.setText("");
        }
        // An empty nimaRating shows a test count of 0 and a triangle drawn with an empty color
        // key.
        if (!nimaRating.equals("")) {
            testsText.setText(AllergenDrawablesKt.formatTestCount(Integer.parseInt(nimaRating)));
            nimaRatingIcon.setImageDrawable(AllergenDrawablesKt.getRatingTriangle(colorKey, activity));
        } else {
            testsText.setText(AllergenDrawablesKt.formatTestCount(0));
            nimaRatingIcon.setImageDrawable(AllergenDrawablesKt.getRatingTriangle("", activity));
        }
        // The chain icon reuses the marker's color key, which is the chain color when the marker
        // had chain-only data.
        chainRatingIcon.setImageDrawable(AllergenDrawablesKt.getChainDrawable(colorKey, activity));
        if (!chainRating.equals("")) {
            chainRatingLayout.setVisibility(View.VISIBLE);
            chainTestsText.setText(AllergenDrawablesKt.formatTestCount(Integer.parseInt(chainRating)));
            // Places the root view to the right of the Nima rating layout; the rule is only added,
            // never removed, by this method.
            params.addRule(RelativeLayout.RIGHT_OF, nimaRatingLayout.getId());
            rootView.setLayoutParams(params);
        }

        // The click reads the id back from the card's hidden id text view, so it always opens
        // whichever place was shown last.
        infoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "restaurantInfoBtnClicked()");
                if (redoSearchButton.getVisibility() == View.VISIBLE)
                    redoSearchButton.setVisibility(View.GONE);
                TextView placeIdText = (TextView) view.findViewById(R.id.tv_restaurant_id);
                String placeId = placeIdText.getText().toString();
                //start detail act passing place id
                Intent intent = new Intent(activity, RestaurantsDetailActivity.class);
                intent.putExtra("placeId", placeId);
                startActivity(intent);
            }
        });
    }

    /**
     * Clears all markers and the selection and hides the card and the redo button before
     * branching. A non-null array is redrawn without a center, and the resulting view is stored in
     * visibleBounds. If no keyword and no location are saved, a nearby search runs. Otherwise the
     * saved keyword and/or location are searched.
     */
    private void updateRestaurants(PlaceDetails[] restaurants) {
        if (map != null)
            map.clear();
        selectedMarker = null;
        infoCard.setVisibility(View.GONE);
        redoSearchButton.setVisibility(View.GONE);
        if (restaurants != null) {
            showRestaurants(null, restaurants);
            if (map != null)
                visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;
        } else if (searchKeyword == null && searchLocation == null) {
            if (searchPlaceName == null)
                searchText.setHint(R.string.info_restaurant_search_keyword_hint);
            else
                searchText.setText(searchPlaceName);
            searchNearby();
        } else {
            // In this branch at least one of keyword or location is set. When only a keyword is
            // saved, searchLocation is null and fetchRestaurants returns without making a request.
            GeoRadius searchCenter;
            String keyword;
            if (searchKeyword == null) {
                keyword = null;
                searchText.setText(searchPlaceName);
                searchCenter = searchLocation;
            } else {
                keyword = searchKeyword;
                // The search bar shows the keyword alone, or "keyword + place name" formatted
                // through the info_restaurant_search_text resource.
                if (searchPlaceName == null)
                    searchText.setText(searchKeyword);
                else
                    searchText.setText(getResources().getString(R.string.info_restaurant_search_text,
                            searchKeyword, searchPlaceName));

                searchCenter = searchLocation;
            }
            fetchRestaurants(searchCenter, keyword);
        }
    }

    /**
     * Takes no arguments; all state comes from preferences and the static fields.
     */
    public static RestaurantsMapFragment newInstance() {
        RestaurantsMapFragment fragment = new RestaurantsMapFragment();
        return fragment;
    }

    /**
     * A missing resource or a style that fails to parse is only logged, and the map keeps its
     * default look; with no context attached, styling is skipped.
     */
    private void applyMapStyle(GoogleMap googleMap) {
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            Context context = getContext();
            if (context != null) {
                boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        context, R.raw.google_map_style));

                if (!success) {
                    Log.e(TAG, "Style parsing failed.");
                }
            }
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Can't find style. Error: ", e);
        }
    }

    /**
     * Persists the choice and reruns the search from scratch, so the markers reflect the new
     * allergen.
     */
    private void saveAllergen(String allergen) {
        new AllergenUtils().saveAllergen(activity, allergen);
        updateRestaurants(null);
    }

    /**
     * Any stored value other than "peanut", including the "unknown" default, is treated as gluten
     * and written back, so the store ends up holding one of the two supported values.
     */
    private void restoreAllergenSelection() {
        allergen = PreferenceStore.
                getString(activity, "allergen", "unknown");
        if (allergen.equals("peanut")) {
            peanutIcon.setImageDrawable(getResources().
                    getDrawable(R.drawable.peanut_icon_selected));
            glutenIcon.setImageDrawable(getResources().
                    getDrawable(R.drawable.gluten_icon_unselected));
            searchBar.setBackground(getResources().
                    getDrawable(R.drawable.button_rounded_rectangle_border_peanut));
            divider.setBackgroundColor(getResources().getColor(R.color.peanut_purple));
        } else {
            allergen = "gluten";
            glutenIcon.setImageDrawable(getResources().
                    getDrawable(R.drawable.gluten_icon_selected));
            peanutIcon.setImageDrawable(getResources().
                    getDrawable(R.drawable.peanut_icon_unselected));
            searchBar.setBackground(getResources().
                    getDrawable(R.drawable.button_rounded_rectangle_border_gluten));
            divider.setBackgroundColor(getResources().getColor(R.color.gluten_green));
        }
        new AllergenUtils().saveAllergen(activity, allergen);
    }

    /**
     * Applies the same gluten styling as restoreAllergenSelection, then saveAllergen clears the
     * map and searches again.
     */
    private void selectGluten() {
        allergen = "gluten";
        glutenIcon.setImageDrawable(getResources().
                getDrawable(R.drawable.gluten_icon_selected));
        peanutIcon.setImageDrawable(getResources().
                getDrawable(R.drawable.peanut_icon_unselected));
        searchBar.setBackground(getResources().
                getDrawable(R.drawable.button_rounded_rectangle_border_gluten));
        divider.setBackgroundColor(getResources().getColor(R.color.gluten_green));
        saveAllergen(allergen);
    }

    /**
     * Peanut counterpart of selectGluten; the styling calls must stay in step with
     * restoreAllergenSelection.
     */
    private void selectPeanut() {
        allergen = "peanut";
        peanutIcon.setImageDrawable(getResources().
                getDrawable(R.drawable.peanut_icon_selected));
        glutenIcon.setImageDrawable(getResources().
                getDrawable(R.drawable.gluten_icon_unselected));
        searchBar.setBackground(getResources().
                getDrawable(R.drawable.button_rounded_rectangle_border_peanut));
        divider.setBackgroundColor(getResources().getColor(R.color.peanut_purple));
        saveAllergen(allergen);
    }

    /**
     * Puts a new SupportMapFragment into map_container through the activity's fragment manager;
     * the map itself arrives later in onMapReady.
     */
    private void setupMapFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map_container);
        mapFragment = SupportMapFragment.newInstance();
        fm.beginTransaction().replace(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    /**
     * Moves a child of the map fragment's view to the bottom of its parent, with 30px right and
     * bottom margins, by changing its RelativeLayout rules. The map fragment's view must already
     * exist, which holds when this is called from onMapReady.
     */
    private void adjustLocationButton() {
        View viewMap = mapFragment.getView().findViewById(Integer.parseInt("1"));
        // Get the button view
        View locationButton = ((View) viewMap.getParent())
                .findViewById(Integer.parseInt("2"));
        // Move the my-location button to the bottom of the map
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.setMargins(0, 0, 30, 30);
    }

    /**
     * Saved search parameters are loaded first, then the asynchronous last-location lookup is
     * started.
     */
    private void restoreSavedState() {
        loadSearchParameters();
        fetchLastLocation();
    }

    /**
     * The statics are overwritten only when a stored query exists; otherwise they keep whatever
     * values they already had.
     */
    private void loadSearchParameters() {
        SearchQuery query = PreferenceStore.getObject(activity,
                "SearchParameters",
                "SearchParametersKey",
                SearchQuery.class);

        if (query != null) {
            searchKeyword = query.getKeyword();
            searchPlaceName = query.getLocationText();
            searchLocation = query.getRadiusLocation();
            visibleBounds = query.getBounds();
        }
    }

    /**
     * Clears the old fix and starts an asynchronous lookup. The result can arrive after markers
     * are drawn, so distances computed before then are measured from the default coordinates.
     * Without permission the SecurityException is only logged.
     */
    private void fetchLastLocation() {
        lastKnownLocation = null;
        try {
            FusedLocationProviderClient fusedLocationClient =
                    LocationServices.getFusedLocationProviderClient(activity);

            fusedLocationClient.getLastLocation()
                    .addOnCompleteListener(activity, new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful()) {
                                lastKnownLocation = task.getResult();
                            }
                        }
                    });
        } catch (SecurityException e) {
            Log.d("Exception: %s", e.getMessage());
        }
    }

    /**
     * Picks the camera target in order of priority: the saved search location, then the last known
     * fix, then the default at zoom 13. Any exception is logged and the camera stays where it is.
     */
    private void moveCameraToTarget() {
        try {
            if (map != null) {
                if (searchLocation != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                            searchLocation.getLatitude(),
                            searchLocation.getLongitude())));
                } else {
                    if (lastKnownLocation != null) {
                        // Center map to the last known location
                        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
                                lastKnownLocation.getLatitude(),
                                lastKnownLocation.getLongitude())));
                    } else {
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 13));
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Exception: %s", e.getMessage());
        }
    }

    /**
     * If permission is already granted, updates start at once; otherwise the answer arrives in
     * onRequestPermissionsResult under code 32, which must match.
     */
    @SuppressLint("MissingPermission")
    private void checkLocationPermission() {
        if (LocationPermissions.hasLocationPermission(activity)) {
            startLocationUpdates();
        } else {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION},
                    32);
        }
    }

    /**
     * Repeats onMapReady's my-location setup for when permission arrives after the map is ready,
     * then starts updates.
     */
    private void enableMyLocation() {
        if (map != null) {
            try {
                if (LocationPermissions.hasLocationPermission(activity)) {
                    adjustLocationButton();
                    map.setMyLocationEnabled(true);
                } else {
                    map.setMyLocationEnabled(false);
                }
            } catch (SecurityException e) {
                map.setMyLocationEnabled(false);
            }
        }
        startLocationUpdates();
    }

    /**
     * Runs two sources. The platform "gps" provider (every 3000 ms or 10 m) keeps feeding
     * lastLocation until onDestroy. The fused high-accuracy request uses only its first result: it
     * stops itself and calls updateRestaurants with the stored result, which is still null before
     * any search and so triggers the initial search.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        locationManager.requestLocationUpdates("gps", 3000, 10, locationListener);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    lastLocation = locationResult.getLastLocation();
                }
                Log.i(TAG, "LocationResult 123");
                stopLocationUpdates();
                updateRestaurants(restaurants);
            }
        };

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(3000L);
        locationRequest.setFastestInterval(3000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    /**
     * Requires fusedLocationClient and locationCallback to be set by startLocationUpdates.
     */
    private void stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * With permission, the search is centered on the latest live fix; without it, a no-argument
     * GeoRadius is used.
     */
    private void searchNearby() {
        GeoRadius center;
        if (LocationPermissions.hasLocationPermission(activity)) {
            center = new GeoRadius(lastLocation);
        } else {
            center = new GeoRadius();
        }
        fetchRestaurants(center, null);
    }
    
    /**
     * Passes the current search location along. The outcome is not read from the returned intent:
     * onActivityResult reloads the parameters from PreferenceStore under request code 1.
     */
    private void openSearch() {
        analytics.trackEvent(activity, "Tap Open Search", "Place");
        Log.d(TAG, "searchBtnClicked()");
        Intent intent = new Intent(activity, RestaurantsSearchActivity.class);
        intent.putExtra("current_location", searchLocation);
        startActivityForResult(intent, 1);
    }

    /**
     * Clears the keyword and place name but keeps searchLocation, which onCameraIdle set, so the
     * new search covers the current map center and visible radius.
     */
    private void redoSearch() {
        analytics.trackEvent(activity, "Tap Redo Search", "Place");
        searchKeyword = null;
        searchPlaceName = null;
        searchText.setText("");
        searchText.setHint(R.string.info_restaurant_search_keyword_hint);
        saveSearchParameters();
        updateRestaurants(null);
    }

    /**
     * Requires a ready map, because the stored bounds are read from its current projection.
     */
    private void saveSearchParameters() {
        SearchQuery query = new SearchQuery();
        query.setKeyword(searchKeyword);
        query.setLocationText(searchPlaceName);
        query.setRadiusLocation(searchLocation);
        query.setBounds(map.getProjection().getVisibleRegion().latLngBounds);
        PreferenceStore.saveObject(activity,
                "SearchParameters",
                "SearchParametersKey",
                query);
    }

    /**
     * Fires whenever the camera stops, including after programmatic moves. Each time, it hides the
     * card, offers the redo button, records the center with the visible radius as the search
     * location and the bounds, and persists them.
     */
    @Override
    public void onCameraIdle() {
        infoCard.setVisibility(View.GONE);
        redoSearchButton.setVisibility(View.VISIBLE);
        LatLng latLng = map.getCameraPosition().target;
        searchLocation = new GeoRadius(latLng.latitude, latLng.longitude, GeoDataContext.visibleRegionMiles(map));
        visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;
        saveSearchParameters();
    }

    /**
     * Styles the map, sets up my-location according to permission, starts at the default location
     * at zoom 13, registers the listeners and then moves to the preferred target.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        applyMapStyle(googleMap);
        Log.d(TAG, "Map is Ready");
        map = googleMap;
        try {
            if (LocationPermissions.hasLocationPermission(activity)) {
                adjustLocationButton();
                map.setMyLocationEnabled(true);
            } else {
                map.setMyLocationEnabled(false);
            }
        } catch (SecurityException e) {
            map.setMyLocationEnabled(false);
        }
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 13));

        map.setOnCameraIdleListener(RestaurantsMapFragment.this);
        // Returning false lets the map still perform its own centering after the parameters are
        // saved.
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                analytics.trackEvent(activity, "Tap Center Map On Current Location", "Place");
                saveSearchParameters();
                return false;
            }});

        moveCameraToTarget();
    }

    /**
     * Hides the card and restores the selected marker's full-size icon. selectedMarker stays set,
     * so the next marker click treats it as the previous selection.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (infoCard.getVisibility() == View.VISIBLE)
            infoCard.setVisibility(View.GONE);
        if (selectedMarker != null) {
            String colorKey = ((PlaceInfo)selectedMarker.getTag()).iconKey;
            BitmapDescriptor icon;
            if (((PlaceInfo)selectedMarker.getTag()).markerType == 0) {
                icon = MarkerIcons.getChainPinIcon(colorKey);
            } else {
                icon = MarkerIcons.getPinIcon(colorKey);
            }
            selectedMarker.setIcon(icon);
        }
    }

    /**
     * Returning true consumes the click, so the map does not run its own marker behavior. Tapping
     * the same marker again restores its full icon, clears the selection and toggles the card.
     * Tapping a different marker restores the old one's icon, shows the new place and shrinks its
     * pin.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        analytics.trackEvent(activity, "Tap Map Annotation", "Place");
        String colorKey = "";
        if (selectedMarker != null) {
            // Deselect previous selected marker
            analytics.trackEvent(activity, "Deselect Map Annotation", "Place");
            colorKey = ((PlaceInfo)selectedMarker.getTag()).iconKey;
            BitmapDescriptor icon;
            if (((PlaceInfo)selectedMarker.getTag()).markerType == 0) {
                icon = MarkerIcons.getChainPinIcon(colorKey);
            } else {
                icon = MarkerIcons.getPinIcon(colorKey);
            }
            selectedMarker.setIcon(icon);
            // Hide infoCard if user press the same marker
            if (selectedMarker.equals(marker)) {
                selectedMarker = null;
                // Toggle visibility of infoCard if need
                if (infoCard.getVisibility() == View.VISIBLE) {
                    infoCard.setVisibility(View.GONE);
                } else {
                    infoCard.setVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        // Select new marker
        infoCard.setVisibility(View.VISIBLE);
        showPlaceInfo((PlaceInfo)marker.getTag());
        // Update colorKey
        colorKey = ((PlaceInfo)marker.getTag()).iconKey;
        // Change marker icon to a small pin
        BitmapDescriptor selectedIcon;
        if (((PlaceInfo)marker.getTag()).markerType == 0) {
            selectedIcon = MarkerIcons.getSmallChainPinIcon(colorKey);
        } else {
            selectedIcon = MarkerIcons.getSmallPinIcon(colorKey);
        }
        marker.setIcon(selectedIcon);
        selectedMarker = marker;
        return true;
    }

    /**
     * Any result code from request 1 reloads the stored parameters and searches again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {  // from RestaurantsSearchActivity
            loadSearchParameters();
            updateRestaurants(null);
        }
    }

    /**
     * The context is cast to Activity, so the host must be an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The updates that startLocationUpdates asked for end with the fragment.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Null unless startLocationUpdates has run, in which case locationCallback is also set.
        if (fusedLocationClient != null) {
            stopLocationUpdates();
        }
    }

    /**
     * Order matters here. Views are bound before restoreAllergenSelection styles them, and
     * loadingHelper and locationManager exist before checkLocationPermission can start updates or
     * a search. The map fragment is attached last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        rootView = inflater.inflate(R.layout.fragment_restaurants_map, container, false);

        //analytics
        analytics = new AnalyticsTracker();


        //infocard
        infoCard = (CardView) rootView.findViewById(R.id.cv_restaurant_info);

        restaurantIdText = (TextView) rootView.findViewById(R.id.tv_restaurant_id);
        restaurantNameText = (TextView) rootView.findViewById(R.id.tv_restaurant_name);
        restaurantAddressText = (TextView) rootView.findViewById(R.id.tv_restaurant_address);

        nimaRatingIcon = (ImageView) rootView.findViewById(R.id.iv_restaurant_nima_rating);
        nimaPercentText = (TextView) rootView.findViewById(R.id.tv_restaurant_nima_percent);
        testsText = (TextView) rootView.findViewById(R.id.tv_restaurant_tests);

        chainRatingIcon = (ImageView) rootView.findViewById(R.id.iv_chain_rating);
        chainTestsText = (TextView) rootView.findViewById(R.id.tv_chain_tests);

        nimaRatingLayout = (LinearLayout) rootView.findViewById(R.id.ll_restaurant_nima_rating);
        chainRatingLayout = (LinearLayout) rootView.findViewById(R.id.ll_chain_nima_rating);

        //Search Bar
        searchBar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_restaurant_search);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        searchText = (TextView) rootView.findViewById(R.id.tv_activity_restaurant_search);
        redoSearchButton =
                (Button) rootView.findViewById(R.id.btn_activity_restaurant_redo_search);
        redoSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redoSearch();
            }
        });

        //Allergen icons
        divider = rootView.findViewById(R.id.v_divider);
        glutenIcon = (ImageView) rootView.findViewById(R.id.iv_restaurant_allergen_gluten);
        glutenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectGluten();
            }
        });
        peanutIcon = (ImageView) rootView.findViewById(R.id.iv_restaurant_allergen_peanut);
        peanutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPeanut();
            }
        });

        cancelButton = (Button) rootView.findViewById(R.id.btn_activity_restaurant_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields are cleared here and again inside redoSearch, which then searches
                // the current map area.
                searchKeyword = null;
                searchPlaceName = null;
                searchText.setText("");
                searchText.setHint(R.string.info_restaurant_search_keyword_hint);
                redoSearch();
            }
        });

        // Needed by startLocationUpdates, which checkLocationPermission may call before this
        // method returns.
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // Hide the info card and the redo search button
        infoCard.setVisibility(View.GONE);
        redoSearchButton.setVisibility(View.GONE);

        loadingHelper = new DialogHelper(activity);

        preferenceStore = new PreferenceStore();

        restoreAllergenSelection();

        checkLocationPermission();
        restoreSavedState();

        setupMapFragment();

        return rootView;
    }

    /**
     * Only the first grant result is checked. On denial, the stored result is redrawn; before any
     * search that result is null, so a search runs without device location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 32) {
            Log.d(TAG, "Received response for LOCATION permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Location permission has been granted
                analytics.trackEvent(activity, "Tap Enable Location", "Place");
                Log.i(TAG, "LOCATION permission has now been granted.");
                enableMyLocation();
            } else {
                analytics.trackEvent(activity, "Tap Enable Location Later", "Place");
                Log.i(TAG, "LOCATION permission was NOT granted.");
                updateRestaurants(restaurants);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



}
