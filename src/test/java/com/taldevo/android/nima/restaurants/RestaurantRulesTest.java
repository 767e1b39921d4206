/*
 * Checks two calculations behind the restaurant map: the search radius derived from the visible
 * bounds, and the pin icon chosen for a rating colour.
 */
package com.taldevo.android.nima.restaurants;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.taldevo.android.nima.R;
import com.taldevo.android.nima.connection.GeoDataContext;
import com.taldevo.android.nima.utils.MarkerIcons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestaurantRulesTest {

    @Test
    public void theVisibleRegionRadiusIsTheCornerToCornerDistanceTimesAThousand() {
        // One degree of latitude is about 69.2 miles on a 3963-mile sphere.
        LatLngBounds oneDegree = new LatLngBounds(new LatLng(37.0, -122.0), new LatLng(38.0, -122.0));
        // 3963 × π / 180 is about 69.167 miles per degree; times 1000 that gives 69167, and the
        // assertion allows a tolerance of 5.
        assertEquals(69167, GeoDataContext.boundsDistance(oneDegree), 5);
        LatLngBounds point = new LatLngBounds(new LatLng(37.5, -122.0), new LatLng(37.5, -122.0));
        // Bounds whose corners are the same point give a radius of zero.
        assertEquals(0, GeoDataContext.boundsDistance(point), 1);
    }

    @Test
    public void markerColourFollowsTheRatingColour() {
        assertEquals(R.drawable.pin_gluten_green, MarkerIcons.getPinIcon("#00C6A4").resourceId);
        assertEquals(R.drawable.pin_peanut_purple, MarkerIcons.getPinIcon("#551D5C").resourceId);
        assertEquals(R.drawable.pin_orange, MarkerIcons.getPinIcon("#F07B16").resourceId);
        // The lowercase form of the first colour maps to grey, so the colour match is
        // case-sensitive.
        assertEquals(R.drawable.pin_grey, MarkerIcons.getPinIcon("#00c6a4").resourceId);
    }
}
