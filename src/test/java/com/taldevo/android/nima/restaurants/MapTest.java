/*
 * Checks the restaurant map on the navigation screen. The map search fills it with markers whose
 * icons follow each place's rating, and tapping a marker fills the place card. The search runs
 * again when the allergen changes or when the person asks to search where the camera is. The open
 * helper builds the activity, waits for the map fragment and captures its GoogleMap through
 * getMapAsync. The marker helper finds a marker by exact latitude, and placeName taps one and
 * reads the card. The stub host and Stub.clearMapSearch run before each test.
 */
package com.taldevo.android.nima.restaurants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private NavigationActivity activity;
    private GoogleMap map;

    @Before
    public void server() {
        Stub.host();
        Stub.clearMapSearch();
    }

    private void open() {
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // getMapAsync delivers the map through a callback, and a lambda cannot assign a local
        // variable, so an AtomicReference holds it.
        AtomicReference<GoogleMap> found = new AtomicReference<>();
        Stub.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.map_container) != null);
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_container))
                .getMapAsync(found::set);
        Stub.await(() -> found.get() != null);
        map = found.get();
    }

    /** The marker at a seeded place's latitude. */
    private Marker marker(double latitude) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().latitude == latitude) {
                return marker;
            }
        }
        throw new AssertionError("No marker at " + latitude);
    }

    /**
     * The card is read right after the click, with no wait, so it is filled during
     * performMarkerClick.
     */
    private String placeName(Marker marker) {
        map.performMarkerClick(marker);
        return ((TextView) activity.findViewById(R.id.tv_restaurant_name)).getText().toString();
    }

    /**
     * Returns the icon resource ids in getMarkers order, so a test can check whether a given pin
     * appears anywhere.
     */
    private static List<Integer> icons(GoogleMap map) {
        List<Integer> icons = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            icons.add(marker.getIcon().resourceId);
        }
        return icons;
    }

    @Test
    public void markersComeFromTheMapSearchAroundThePersonAndATapFillsTheCard() {
        // Permission is granted before open so that the map searches around the simulated
        // position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.7655);
        here.setLongitude(-122.4220);
        // The fix is stamped with the current time so it counts as fresh.
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(here);
        // Five markers come back for the area around that position.
        Stub.await(() -> map.getMarkers().size() == 5);

        Marker crust = marker(37.7658);
        assertEquals(R.drawable.pin_gluten_green, crust.getIcon().resourceId);
        assertEquals(R.drawable.pin_orange, marker(37.7830).getIcon().resourceId);
        assertEquals(R.drawable.pin_grey, marker(37.7639).getIcon().resourceId);

        assertEquals("Golden Crust Pizza", placeName(crust));
        assertTrue(Stub.onScreen(activity.findViewById(R.id.tv_restaurant_tests)));
        assertEquals("88%", ((TextView) activity.findViewById(R.id.tv_restaurant_nima_percent)).getText().toString());
        assertEquals("9 Tests", ((TextView) activity.findViewById(R.id.tv_restaurant_tests)).getText().toString());
        // The distance is matched by pattern, digits then one decimal place, because its exact
        // value depends on the computed distance; the address follows the separator.
        assertTrue(((TextView) activity.findViewById(R.id.tv_restaurant_address)).getText().toString()
                .matches("\\d+\\.\\d mi · 412 Valencia St, San Francisco"));

        // The peanut icon searches again, once: the ratings are now those for peanut.
        activity.findViewById(R.id.iv_restaurant_allergen_peanut).performClick();
        // The test waits only until at least one peanut pin appears.
        Stub.await(() -> icons(map).contains(R.drawable.pin_peanut_purple));
        assertEquals(R.drawable.pin_peanut_purple, marker(37.7658).getIcon().resourceId);
        // After settling there are still five markers, so the new search replaced the old markers
        // rather than adding a second set.
        Stub.settle();
        assertEquals(5, map.getMarkers().size());
    }

    @Test
    public void withoutPermissionTheMapSearchesFromItsDefaultPointAndRedoSearchesAtTheCamera() {
        open();
        // Delivers a denied location result, -1 being PackageManager.PERMISSION_DENIED, so the map
        // searches from its default point.
        activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .onRequestPermissionsResult(32, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        Stub.await(() -> map.getMarkers().size() == 5);

        // The person drags the map to Oakland and asks to search there.
        map.performCameraMove(CameraUpdateFactory.newLatLngZoom(new LatLng(37.7985, -122.2750), 14));
        View redo = activity.findViewById(R.id.btn_activity_restaurant_redo_search);
        // The redo button shows once the camera has moved.
        assertEquals(View.VISIBLE, redo.getVisibility());
        redo.performClick();
        // Only one seeded place lies in the new area.
        Stub.await(() -> map.getMarkers().size() == 1);
        assertEquals("Oakland Grill", placeName(map.getMarkers().get(0)));
    }
}
