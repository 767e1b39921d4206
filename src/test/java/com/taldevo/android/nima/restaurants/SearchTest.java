/*
 * Follows the keyword search from the navigation screen into RestaurantsSearchActivity and back.
 * The navigation screen starts the search screen for a result, and the test builds that screen
 * itself from the recorded request. It then types into the search screen, picks the map action,
 * and hands a result back with receiveResult to check that the map ran the search. The second test
 * checks that the map action still finishes the screen when no place was picked. It also checks
 * that destroying both screens leaves no location listeners registered.
 */
package com.taldevo.android.nima.restaurants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.RestaurantsSearchActivity;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void server() {
        Stub.host();
        Stub.clearMapSearch();
    }

    @Test
    public void aKeywordSearchListsResultsAndTheMapSearchesItAfterwards() {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Stub.await(() -> navigation.findViewById(R.id.rl_activity_restaurant_search) != null);
        navigation.findViewById(R.id.rl_activity_restaurant_search).performClick();
        // peek leaves the request in place, and the same intent is used again when the result is
        // delivered.
        Intent request = shadowOf(navigation).peekNextStartedActivityForResult().intent;
        assertEquals(RestaurantsSearchActivity.class.getName(), request.getComponent().getClassName());

        RestaurantsSearchActivity first = Robolectric.buildActivity(RestaurantsSearchActivity.class, request).setup().get();
        ((EditText) first.findViewById(R.id.activity_keyword_search)).setText("lentil");
        // Going back throws away "lentil", so the next screen to open starts fresh.
        first.onBackPressed();

        // Opened again, the screen shows the default keywords.
        RestaurantsSearchActivity search = Robolectric.buildActivity(RestaurantsSearchActivity.class, request).setup().get();
        RecyclerView list = search.findViewById(R.id.activity_search_recyclerview);
        // The reopened screen lists five default keywords.
        assertEquals(5, list.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.activity_keyword_search)).setText("taco");
        // The wait ends only when exactly one row is bound and it reads "Mission Tacos".
        Stub.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null
                && "Mission Tacos".equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView
                        .findViewById(R.id.tv_restaurant_search_list_item_title)).getText().toString()));

        // Choosing the map action finishes the search screen straight away.
        shadowOf(search).clickMenuItem(R.id.map);
        assertEquals(true, search.isFinishing());

        // Even with RESULT_CANCELED and no data, the navigation screen runs the typed keyword on
        // the map, as the single marker and the label show.
        shadowOf(navigation).receiveResult(request, Activity.RESULT_CANCELED, null);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) navigation.getSupportFragmentManager().findFragmentById(R.id.map_container))
                .getMapAsync(map::set);
        Stub.await(() -> map.get() != null && map.get().getMarkers().size() == 1);
        // The label pairs the keyword with the current map location.
        assertEquals("taco near Current Map Location",
                ((TextView) navigation.findViewById(R.id.tv_activity_restaurant_search)).getText().toString());
    }

    @Test
    public void theMapActionWithNoPlacePickedWorksAndTheLocationUpdatesEndWithTheScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<NavigationActivity> navigation = Robolectric.buildActivity(NavigationActivity.class).setup();
        Stub.await(() -> navigation.get().findViewById(R.id.rl_activity_restaurant_search) != null);
        navigation.get().findViewById(R.id.rl_activity_restaurant_search).performClick();
        Intent request = shadowOf(navigation.get()).peekNextStartedActivityForResult().intent;
        ActivityController<RestaurantsSearchActivity> search = Robolectric.buildActivity(RestaurantsSearchActivity.class, request).setup();

        // Into the location field: no place is picked while it is typed.
        search.get().findViewById(R.id.activity_location_search).requestFocus();
        // The map action works without a picked place and still finishes the screen.
        shadowOf(search.get()).clickMenuItem(R.id.map);
        assertTrue(search.get().isFinishing());

        // Both screens are destroyed before the count is taken, so no listener may outlive them.
        search.pause().stop().destroy();
        navigation.pause().stop().destroy();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(0, shadowOf(locations).getRequestLocationUpdateListeners().size());
    }
}
