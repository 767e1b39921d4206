/*
 * Runs a restaurant search screen with a keyword field, a location field with place autocomplete,
 * and one RecyclerView that shows either suggested keywords or search results. onCreate binds the
 * views, restores the last saved query, starts network location updates and shows the default
 * keyword list. Keyword edits, keyword focus changes and keyword taps all go through search. For
 * an empty keyword, search shows suggestions. Otherwise it resolves the location key to a
 * GeoRadius and schedules a delayed query on the shared Handler, so only the latest pending search
 * runs. The static fields selectedLocation, savedLocationText and locationRepository are shared
 * with LocationFetchTask and outlive a single instance of the activity.
 */
package com.taldevo.android.nima.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.connection.GeoDataContext;
import com.taldevo.android.nima.connection.LocationPermissions;
import com.taldevo.android.nima.model.GeoRadius;
import com.taldevo.android.nima.model.LabeledOption;
import com.taldevo.android.nima.model.PlaceDetails;
import com.taldevo.android.nima.model.SearchQuery;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.api.MapSearchService;
import com.taldevo.android.nima.api.ResultCallback;
import com.taldevo.android.nima.service.model.MapSearchPayload;
import com.taldevo.android.nima.adapters.KeywordListAdapter;
import com.taldevo.android.nima.adapters.PlaceSearchAdapter;
import com.taldevo.android.nima.adapters.RestaurantSearchAdapter;
import com.taldevo.android.nima.utils.InstantAutoCompleteTextView;
import com.taldevo.android.nima.utils.TimingConstants;
import com.taldevo.android.nima.utils.TransitionUtils;

import java.util.ArrayList;

public class RestaurantsSearchActivity extends AppCompatActivity
        implements View.OnFocusChangeListener, RestaurantSearchAdapter.RestaurantClickListener,
        KeywordListAdapter.ItemClickListener {

    /**
     * ButterKnife.bind in onCreate fills these fields. They are package-private so the binder
     * class in the same package can write them.
     */
    @BindView(R.id.btn_activity_keyword_search_cancel) Button btnKeywordSearchCancel;
    @BindView(R.id.btn_activity_location_search_cancel) Button btnLocationSearchCancel;
    @BindView(R.id.activity_keyword_search) EditText etKeywordEditText;
    @BindView(R.id.activity_location_search) InstantAutoCompleteTextView acLocationTextView;
    @BindView(R.id.activity_search_recyclerview) RecyclerView rvRestaurantList;
    @BindView(R.id.google_img) ImageView ivGoogleImage;
    @BindView(R.id.pb_loading_indicator) ProgressBar progressBar;

    /**
     * The search currently waiting on handler. searchAfterDelay removes it before posting a
     * replacement, so a burst of keystrokes ends in one request.
     */
    Runnable pendingSearch;
    final Handler handler = new Handler();

    private String keyword;
    /**
     * Static, so it outlasts the activity. onCreate puts it into the location field when it is
     * set.
     */
    private static String savedLocationText;
    /**
     * Null means no place is chosen. While it is null, didUpdateKeyword returns early, so typing
     * starts no search. It is set by setupLocationInput, by picking a suggestion, or by
     * LocationFetchTask.
     */
    private static LabeledOption selectedLocation;
    /**
     * Center of the last performSearch. searchNearby reuses it before falling back to
     * lastLocation.
     */
    private GeoRadius currentLocation;
    private static GeoDataContext locationRepository;
    /**
     * Written only by locationListener, so it stays null until the first update arrives.
     */
    private Location lastLocation;

    private RestaurantSearchAdapter restaurantAdapter;
    private KeywordListAdapter keywordAdapter;
    private PlaceSearchAdapter locationAdapter;

    private LocationManager locationManager;
    private AnalyticsTracker analytics;

    /**
     * Receives the network-provider updates requested in requestLocationAccess or
     * startLocationUpdates. Only position changes are used.
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Remember the most recent location update
            lastLocation = location;
        }
        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Shows the spinner in place of the list, or the list in place of the spinner. INVISIBLE keeps
     * each view's layout space while it is hidden.
     */
    private void setProgressVisible(Boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
            rvRestaurantList.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            rvRestaurantList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any pending search, shows the spinner, then posts the new search after
     * TimingConstants.longDelayMillis. The spinner stays until the search callback or
     * showDefaultKeywords hides it.
     */
    private void searchAfterDelay(final String query, final GeoRadius radius) {

        handler.removeCallbacks(pendingSearch);
        setProgressVisible(true);
        pendingSearch = new Runnable() {
            @Override
            public void run() {
                performSearch(query, radius);
            }
        };

        long longDelay = TimingConstants.longDelayMillis;
        handler.postDelayed(pendingSearch, longDelay);
    }

    /**
     * A null key means there is no location, and nothing happens. An empty keyword shows
     * suggestions instead of calling the service. keyword must not be null, since equals is called
     * on it.
     */
    private void search(String keyword, String locationKey) {
        if (locationKey == null) {
            return;
        }

        if (keyword.equals("")) {
            showDefaultKeywords();
        } else {
            searchByLocation(keyword, locationKey);
        }
    }

    /**
     * With location permission, the center is the radius of the last search if any, otherwise a
     * GeoRadius built from the latest device fix. Without permission, the no-argument GeoRadius is
     * used.
     */
    private void searchNearby(String query) {

        GeoRadius radius = null;
        if (LocationPermissions.hasLocationPermission(this)) {
            if (currentLocation != null) {
                radius = currentLocation;
            } else {
                radius = new GeoRadius(lastLocation);
            }
        }
        if (radius == null) {
            radius = new GeoRadius();
        }

        searchAfterDelay(query, radius);
    }

    /**
     * Runs on the main thread when the handler fires. A null keyword is stored as empty. keyword
     * and radius become this screen's state before the request goes out, so the map menu action
     * saves the query last sent rather than the text now in the field.
     */
    private void performSearch(final String keyword, GeoRadius radius) {
        if (radius == null) {
            return;
        }

        if (keyword == null) {
            this.keyword = "";
        } else {
            this.keyword = keyword;
        }
        currentLocation = radius;

        // On success the results replace the adapter's contents and the list replaces the spinner.
        ResultCallback<PlaceDetails[]> callback =
                new ResultCallback<PlaceDetails[]>() {
                    @Override
                    public void onSuccess(PlaceDetails[] results) {
                        restaurantAdapter.setRestaurants(RestaurantsSearchActivity.this, results);
                        setProgressVisible(false);
                    }
                };
        final MapSearchPayload keywordRequest = new MapSearchPayload(radius, this.keyword, null);
        MapSearchService.searchPlaces(keywordRequest, callback);
    }

    /**
     * Puts the results adapter back on the list, because showDefaultKeywords may have swapped in
     * the keyword adapter.
     */
    private void searchByLocation(final String keyword, String locationKey) {
        rvRestaurantList.setAdapter(restaurantAdapter);
        rvRestaurantList.setNestedScrollingEnabled(false);

        // The current-location key searches around the device. Any other key is resolved to a
        // GeoRadius by the place repository, and the delayed search starts inside that callback.
        if (locationKey == TimingConstants.LocationStrings.currentLocationKey) {
            searchNearby(keyword);
        } else {
            locationRepository.fetchPlaceInfo(locationKey,
                    new ResultCallback<GeoRadius>() {
                        @Override
                        public void onSuccess(GeoRadius radius) {
                            searchAfterDelay(keyword, radius);
                        }
                    });
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Reads the SearchQuery that the map menu action saved under the same store and key names. If
     * none was saved, the fields keep their values.
     */
    private void restoreSearchParameters() {
        SearchQuery object = PreferenceStore.getObject(this, "SearchParameters",
                "SearchParametersKey", SearchQuery.class);
        if (object != null) {
            keyword = object.getKeyword();
            savedLocationText = object.getLocationText();
            // When a saved query exists, this overrides the current_location extra read earlier in
            // onCreate.
            currentLocation = object.getRadiusLocation();
        }
    }

    /**
     * Used at the end of onCreate. The empty keyword leads to the keyword suggestions.
     * selectedLocation must already be non-null, which setupLocationInput ensures.
     */
    private void searchDefault() {
        final String keyword = "";
        final String locationKey = selectedLocation.key.toString();
        search(keyword, locationKey);
    }

    /**
     * Must run before searchDefault, because search uses both restaurantAdapter and
     * keywordAdapter.
     */
    private void setupRecyclerView() {
        //Setup Item Decoration
        RecyclerView.ItemDecoration decoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvRestaurantList.addItemDecoration(decoration);

        //Setup layout
        LinearLayoutManager manager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRestaurantList.setLayoutManager(manager);
        // Tells RecyclerView that adapter content changes do not change the list's own size, so it
        // can skip a full relayout.
        rvRestaurantList.setHasFixedSize(true);

        // Initialize the adapters
        restaurantAdapter = new RestaurantSearchAdapter(this);
        keywordAdapter = new KeywordListAdapter(this);
    }

    private void setupLocationManager() {
        //Identify the manager responsible for notifying of data changes
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        requestLocationAccess();
    }

    /**
     * Runs after the permission answer. When access is held it repeats the update request;
     * otherwise it shows a toast.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (LocationPermissions.hasLocationPermission(this)){
            final String networkProvider = LocationManager.NETWORK_PROVIDER;
            // Requests an update at most every 3000 ms, and only after the device moves 10 meters.
            final int locationUpdateTime = 3000;
            final int minimumChangeMeters = 10;
            locationManager.requestLocationUpdates(networkProvider, locationUpdateTime,
                    minimumChangeMeters, locationListener);
        } else {
            Toast.makeText(this, R.string.error_permission_map, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * If permission is already held, updates start at once. Otherwise it asks for fine and coarse
     * location, and the answer comes back in onRequestPermissionsResult.
     */
    @SuppressLint("MissingPermission")
    private void requestLocationAccess() {
        if (LocationPermissions.hasLocationPermission(this)) {
            final String networkProvider = LocationManager.NETWORK_PROVIDER;
            final int locationUpdateTime = 3000;
            final int minimumChangeMeters = 10;
            locationManager.requestLocationUpdates(networkProvider, locationUpdateTime,
                    minimumChangeMeters, locationListener);
        } else {
            final String fine = Manifest.permission.ACCESS_FINE_LOCATION;
            final String coarse = Manifest.permission.ACCESS_COARSE_LOCATION;
            final String[] permissions = new String[]{fine, coarse};
            final int requestCode = 32;
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * Defaults the selection to the current-location option, so a search can run before the user
     * picks a place.
     */
    private void setupLocationInput() {
        acLocationTextView.setAdapter(locationAdapter);
        acLocationTextView.setOnItemClickListener(createLocationItemClickListener());
        acLocationTextView.setOnFocusChangeListener(createLocationFocusListener());

        acLocationTextView.setHint(TimingConstants.LocationStrings.currentMapLocationLabel);
        String selected = TimingConstants.LocationStrings.currentLocationKey.toString();
        String label = TimingConstants.LocationStrings.currentMapLocationLabel.toString();
        selectedLocation = new LabeledOption(selected, label);
    }

    /**
     * Picking a suggestion sets selectedLocation. clearFocus then triggers the focus listener
     * below, which skips the background lookup because a location is now set.
     */
    private AdapterView.OnItemClickListener createLocationItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                analytics.logEvent(RestaurantsSearchActivity.this,
                        "Tap Location Search Text Field", "Place");
                selectedLocation = locationAdapter.getItemAt(pos);
                acLocationTextView.clearFocus();
            }
        };
    }

    /**
     * Gaining focus clears the selection, so didUpdateKeyword stops searching while a place is
     * being typed. Losing focus with nothing picked starts LocationFetchTask, which takes the
     * first autocomplete match for the typed text.
     */
    private View.OnFocusChangeListener createLocationFocusListener() {
        return new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String tag = "RestaurantsSearchActvty";
                Log.d(tag, "onFocusChange: ");
                AutoCompleteTextView view = (AutoCompleteTextView) v;
                if (hasFocus) {
                    clearSelectedLocation();
                } else {
                    lookUpLocation(view.getText().toString());
                }
            }
            private void clearSelectedLocation() {
                selectedLocation = null;
            }
            private void lookUpLocation(String text) {
                // If a location is not currently selected, attempt to find one
                if (selectedLocation == null) {
                    new RestaurantsSearchActivity.LocationFetchTask().execute(text);
                }
            }
        };
    }

    /**
     * Fills the list with the keyword suggestions from resources. Tapping one arrives in
     * onKeywordClick.
     */
    private void showDefaultKeywords() {
        String[] keywords = getResources().getStringArray(R.array.restaurants_array_default_keywords);
        keywordAdapter.setItems(this, keywords);

        // The same RecyclerView switches between this adapter and restaurantAdapter.
        rvRestaurantList.setAdapter(keywordAdapter);
        rvRestaurantList.setNestedScrollingEnabled(false);
        // Hides the spinner that an earlier searchAfterDelay may have shown.
        setProgressVisible(false);
    }

    @Override
    public void onRestaurantClick(PlaceDetails place) {
        // Only the place id travels to the detail screen, under the placeId extra.
        Intent intent = new Intent(this, RestaurantsDetailActivity.class);
        intent.putExtra("placeId", place.id);
        startActivity(intent);
    }

    @Override
    public void onKeywordClick(String keyword) {
        // setupLocationInput sets the hint to the current-map-location label. While the hint
        // equals either current-location label, the search uses "current_location"; otherwise it
        // uses the selected place's key.
        String hintText = acLocationTextView.getHint().toString();
        String currentLocationLabel =
                TimingConstants.LocationStrings.currentLocationLabel.toString();
        String currentMapLocationLabel =
                TimingConstants.LocationStrings.currentMapLocationLabel.toString();

        String locationKey;
        if (hintText.equals(currentLocationLabel) || hintText.equals(currentMapLocationLabel)) {
            locationKey = "current_location";
        } else {
            locationKey = selectedLocation.key.toString();
        }

        search(keyword, locationKey);
        // Setting the text fires the text watcher, so didUpdateKeyword calls search again with the
        // same keyword. searchAfterDelay then replaces the search posted just above and restarts
        // the delay.
        etKeywordEditText.setText(keyword);
        etKeywordEditText.setHint(keyword);
    }

    @OnClick(R.id.activity_location_search)
    public void acLocationOnClick() {
        analytics.logEvent(this, "Tap Location Search Text Field", "Place");
        Log.d("RestaurantsSearchActvty", "acLocationOnClick()");
    }

    /**
     * Returning false leaves the touch to the view itself. Switching the keyword field to
     * TYPE_CLASS_TEXT brings back the keyboard that onCreate disabled with TYPE_NULL.
     */
    @OnTouch(R.id.activity_location_search)
    public boolean acLocationOnTouch() {
        Log.d("RestaurantsSearchActvty", "acLocationOnTouch()");
        etKeywordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        return false;
    }

    @OnClick(R.id.btn_activity_keyword_search_cancel)
    public void btnKeywordSearchCancelOnClick() {
        analytics.logEvent(this, "Tap Cancel Places Search", "Place");
        // Clearing the text fires the watcher. With a location selected, didUpdateKeyword then
        // runs search with an empty keyword and the suggestions come back.
        keyword = null;
        etKeywordEditText.setText("");
    }

    @OnClick(R.id.btn_activity_location_search_cancel)
    public void btnLocationSearchCancelOnClick() {
        analytics.logEvent(this, "Tap Cancel Places Search", "Place");
        // Only the saved text and the field are cleared. selectedLocation is left as it was.
        savedLocationText = null;
        acLocationTextView.setText("");
    }

    /**
     * Called on every keyword text change, and on keyword focus changes through onFocusChange.
     * Returns without searching while no location is selected, for example while the location
     * field has focus.
     */
    @OnTextChanged(R.id.activity_keyword_search)
    public void didUpdateKeyword() {
        if (selectedLocation == null) {
            return;
        }
        SystemClock.elapsedRealtime();

        String keyword = etKeywordEditText.getText().toString();

        // search expects the location's key, not its label.
        CharSequence locationText = selectedLocation.key;
        if (locationText == null) {
            return;
        }
        if (keyword == null) {
            keyword = "";
        }

        search(keyword, locationText.toString());
    }

    @OnClick(R.id.activity_keyword_search)
    public void etKeywordOnClick() {
        Log.d("RestaurantsSearchActvty", "etKeywordOnClick()");
    }

    @OnTouch(R.id.activity_keyword_search)
    public boolean etKeywordOnTouch() {
        // Returning false keeps the EditText's own touch handling, as in acLocationOnTouch.
        analytics.logEvent(this, "Tap Keyword Search Text Field", "Place");
        Log.d("RestaurantsSearchActvty", "etKeywordOnTouch()");
        etKeywordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        return false;
    }

    @Override
    public void onBackPressed() {
        TransitionUtils.finishWithFade(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_search);
        TransitionUtils.applyFadeTransition(this);
        ButterKnife.bind(this);
        analytics = new AnalyticsTracker();

        // The image starts hidden, and nothing in this class shows it again.
        ivGoogleImage.setVisibility(View.GONE);

        //Retrieve the initial location from the intent
        currentLocation = getIntent().getExtras().getParcelable("current_location");

        // selectedLocation outlives the screen; cleared, the text watcher waits for
        // setupLocationInput below, as on the first opening.
        selectedLocation = null;

        // Restore a previous search if available
        restoreSearchParameters();
        // These restored values only fill the fields. searchDefault at the end of onCreate still
        // starts with an empty keyword.
        if (keyword != null) {
            etKeywordEditText.setText(keyword);
        }
        if (savedLocationText != null) {
            acLocationTextView.setText(savedLocationText);
        }

        // Order matters here. locationRepository must exist before locationAdapter is built with
        // it, and setupRecyclerView must run before searchDefault.
        setupLocationManager();
        locationRepository = GeoDataContext.getInstance(getApplicationContext());
        setupToolbar();

        //Set up location autocomplete system
        locationAdapter = new PlaceSearchAdapter(this, android.R.layout.simple_list_item_1,
                locationRepository);

        //Set the keyboard to not show when the edit text is selected
        etKeywordEditText.setInputType(InputType.TYPE_NULL);
        // Focus changes on the keyword field run didUpdateKeyword through onFocusChange below.
        etKeywordEditText.setOnFocusChangeListener(this);
        setupLocationInput();

        setupRecyclerView();
        searchDefault();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        analytics.release(this);
        // Stops the updates so locationListener no longer writes lastLocation into this instance.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Focus changes feed the same search path as text edits.
        didUpdateKeyword();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                TransitionUtils.finishWithFade(this);
                return true;
            case R.id.map:
                analytics.logEvent(this, "Execute Search", "Place");

                // Saves the keyword, selectedLocation's string form (none while no place is
                // selected) and currentLocation. The next onCreate restores them through
                // restoreSearchParameters.
                SearchQuery query = new SearchQuery();
                query.setKeyword(keyword);
                query.setLocationText(selectedLocation == null ? null : selectedLocation.toString());
                query.setRadiusLocation(currentLocation);
                PreferenceStore.saveObject(this, "SearchParameters",
                        "SearchParametersKey", query);
                // Saving happens before the screen closes, so the next onCreate finds the query.
                TransitionUtils.finishWithFade(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant and a denial both lead here. startLocationUpdates checks the permission itself
        // and shows a toast when it is missing.
        startLocationUpdates();
    }

    /**
     * A static nested class, so it can reach only the static fields selectedLocation and
     * locationRepository. doInBackground runs off the main thread and onPostExecute runs back on
     * it.
     */
    public static class LocationFetchTask extends AsyncTask<String, Void, ArrayList<LabeledOption>> {

        protected ArrayList<LabeledOption> doInBackground(String... locationQueries) {
            ArrayList<LabeledOption> locations = null;
            String name = locationQueries[0];

            // An empty query skips the lookup and returns null, which onPostExecute ignores.
            if (name.length() > 0) {
                locations = locationRepository.autocomplete(name);
            }

            return locations;
        }

        protected void onPostExecute(ArrayList<LabeledOption> labeledOptions) {
            // Takes the first match. When nothing matches, selectedLocation stays null, so
            // didUpdateKeyword keeps skipping searches.
            if (labeledOptions != null && labeledOptions.size() != 0) {
                LabeledOption labeledOption = labeledOptions.get(0);
                selectedLocation = labeledOption;
                Log.d("RestaurantsSearchActvty", "Received location - " + labeledOption.label);
            }
        }
    }
}
