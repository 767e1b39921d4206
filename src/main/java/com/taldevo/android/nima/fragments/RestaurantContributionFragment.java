/*
 * Drives the restaurant part of a contribution form: three text fields, with one result list under
 * the restaurant name and one under the dish. Typing a name searches for nearby places around
 * searchLocation. Picking a place fills in the name and vicinity, stores its id and loads its
 * dishes; picking a dish stores its id and name. Choosing a suggestion in the location field moves
 * searchLocation for the next name search, and the public getters expose the chosen values.
 */
package com.taldevo.android.nima.fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.adapters.BasicListAdapter;
import com.taldevo.android.nima.adapters.SearchAdapter;
import com.taldevo.android.nima.adapters.SubtitleListAdapter;
import com.taldevo.android.nima.api.ItemsService;
import com.taldevo.android.nima.api.NearbySearchService;
import com.taldevo.android.nima.connection.FineLocationPermission;
import com.taldevo.android.nima.connection.GeoDataContext;
import com.taldevo.android.nima.model.GeoRadius;
import com.taldevo.android.nima.model.LabeledOption;
import com.taldevo.android.nima.model.NamedId;
import com.taldevo.android.nima.model.PlaceSummary;
import com.taldevo.android.nima.service.model.DishTypeRequest;
import com.taldevo.android.nima.service.model.LocationPayload;
import com.taldevo.android.nima.utils.TimingConstants;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The restaurant tab of the review form: the restaurant is found by name near the chosen location,
 * and the dish is picked from the restaurant's dishes or typed.
 */
public final class RestaurantContributionFragment extends Fragment {

    /**
     * Holds newInstance, which creates this fragment.
     */
    public static final Companion Companion = new Companion(null);

    private EditText restaurantEditText;
    private AutoCompleteTextView restaurantAddressEditText;
    private EditText dishEditText;
    private SubtitleListAdapter restaurantAdapter;
    private BasicListAdapter dishAdapter;
    /**
     * Centre for restaurant searches: set from currentLocation when the view is created, and
     * changed by pickLocation or the location cancel button.
     */
    private GeoRadius searchLocation;
    /**
     * Set only when a listed place is picked; typing in the focused name field clears it, so the
     * id never goes with hand-edited text.
     */
    private String restaurantId;
    /**
     * setSelectedDishId changes the id without touching selectedDishName or the text field.
     */
    private String selectedDishId;
    private String selectedDishName;

    public final EditText getRestaurantEditText() {
        return restaurantEditText;
    }

    public final EditText getRestaurantAddressEditText() {
        return restaurantAddressEditText;
    }

    public final String getRestaurantId() {
        return restaurantId;
    }

    public final EditText getDishEditText() {
        return dishEditText;
    }

    public final String getSelectedDishId() {
        return selectedDishId;
    }

    public final void setSelectedDishId(String selectedDishId) {
        this.selectedDishId = selectedDishId;
    }

    public final String getSelectedDishName() {
        return selectedDishName;
    }

    private void bindViews(View v) {
        Context context = getContext();
        restaurantEditText = (EditText) v.findViewById(R.id.et_restaurant_name);
        restaurantAddressEditText = (AutoCompleteTextView) v.findViewById(R.id.ac_restaurant_location);
        dishEditText = (EditText) v.findViewById(R.id.et_restaurant_dish);

        RecyclerView restaurantResults = (RecyclerView) v.findViewById(R.id.rv_restaurant_name_results);
        restaurantResults.setLayoutManager(new LinearLayoutManager(context));
        // The adapters take Kotlin function values, so each lambda returns Unit.INSTANCE.
        restaurantAdapter = new SubtitleListAdapter(context, restaurantResults, place -> {
            pickRestaurant(place);
            return Unit.INSTANCE;
        });
        restaurantResults.setAdapter(restaurantAdapter);

        RecyclerView dishResults = (RecyclerView) v.findViewById(R.id.rv_restaurant_dish_results);
        dishResults.setLayoutManager(new LinearLayoutManager(context));
        dishAdapter = new BasicListAdapter(context, dishResults, dish -> {
            pickDish(dish);
            return Unit.INSTANCE;
        });
        dishResults.setAdapter(dishAdapter);

        final SearchAdapter locationAdapter = new SearchAdapter(context, android.R.layout.simple_list_item_1,
                GeoDataContext.getInstance(context));
        restaurantAddressEditText.setAdapter(locationAdapter);
        // The tapped suggestion is taken from the adapter by its position and passed to
        // pickLocation.
        restaurantAddressEditText.setOnItemClickListener((parent, view, position, id) ->
                pickLocation(locationAdapter.getItemAt(position)));

        restaurantEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check skips text set by code: pickRestaurant clears focus before
                // setting the name, so filling in a pick starts no new search.
                if (restaurantEditText.hasFocus()) {
                    restaurantId = null;
                    searchRestaurants(s.toString());
                }
            }
        });

        ((Button) v.findViewById(R.id.btn_restaurant_name_cancel)).setOnClickListener(view -> {
            restaurantEditText.setText("");
            restaurantId = null;
            // Empties the restaurant results but leaves the dish list as it was.
            restaurantAdapter.setPlaces(Arrays.<PlaceSummary>asList());
        });
        ((Button) v.findViewById(R.id.btn_restaurant_location_cancel)).setOnClickListener(view -> {
            restaurantAddressEditText.setText("");
            // Cancelling the location goes back to the device's location instead of keeping the
            // last chosen place.
            searchLocation = currentLocation();
        });
        ((Button) v.findViewById(R.id.btn_restaurant_dish_cancel)).setOnClickListener(view -> {
            dishEditText.setText("");
            selectedDishId = null;
            selectedDishName = null;
        });
    }

    /** Where the search is centred: the person's last known place, or the default point. */
    private GeoRadius currentLocation() {
        Location location = null;
        Context context = getContext();
        // Without a context or fine-location permission, location stays null when passed to
        // GeoRadius; the last GPS fix can also be null.
        if (context != null && new FineLocationPermission(context).hasFineLocationPermission()) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return new GeoRadius(location);
    }

    private void searchRestaurants(String name) {
        // Blank or whitespace-only input clears the results instead of querying.
        if (name.trim().isEmpty()) {
            restaurantAdapter.setPlaces(Arrays.<PlaceSummary>asList());
            return;
        }
        // A null answer leaves the previous results on screen.
        NearbySearchService.searchNearby(new LocationPayload(searchLocation, name.trim()), places -> {
            if (places != null) {
                restaurantAdapter.setPlaces(Arrays.asList(places));
            }
        });
    }

    private void pickLocation(LabeledOption option) {
        if (TimingConstants.LocationStrings.currentLocationKey.equals(option.key)) {
            searchLocation = currentLocation();
        } else {
            // searchLocation changes only when this callback runs; the search below runs right
            // after the request with whatever value searchLocation holds at that moment.
            GeoDataContext.getInstance(getContext()).fetchPlaceInfo(option.key.toString(),
                    location -> searchLocation = location);
        }
        searchRestaurants(restaurantEditText.getText().toString());
    }

    private void pickRestaurant(PlaceSummary place) {
        // Clearing focus first keeps the text watcher from wiping restaurantId and searching again
        // when setText runs.
        restaurantEditText.clearFocus();
        restaurantEditText.setText(place.name);
        restaurantId = place.id;
        // Passing false stops the autocomplete field from filtering and showing suggestions for
        // the vicinity text.
        restaurantAddressEditText.setText(place.vicinity, false);
        restaurantAdapter.setPlaces(Arrays.<PlaceSummary>asList());
        // Dishes are fetched by the place's id; a null answer leaves any earlier dish list in
        // place.
        ItemsService.fetchItems(new DishTypeRequest(place.id), dishes -> {
            if (dishes != null) {
                dishAdapter.setItems(Arrays.asList(dishes));
            }
        });
    }

    private void pickDish(NamedId dish) {
        // The dish field has no text watcher, so hand-typed dish text keeps the last picked id and
        // name.
        selectedDishId = dish.id;
        selectedDishName = dish.name;
        dishEditText.setText(dish.name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contribution_restaurant, container, false);
        // Set before bindViews so the very first search already has a centre.
        searchLocation = currentLocation();
        bindViews(v);
        return v;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker only gives access to the private constructor; its value is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final RestaurantContributionFragment newInstance() {
            return new RestaurantContributionFragment();
        }
    }
}
