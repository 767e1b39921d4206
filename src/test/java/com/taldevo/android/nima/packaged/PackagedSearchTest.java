/*
 * Exercises the packaged-foods tab of the navigation screen against the stub server. The setup
 * method opens the activity, switches the bottom navigation to that tab and waits for the brands
 * list. Each test then types into the shared keyword field and waits for the list rows to change.
 * The controller is kept in a field so a test can destroy the screen while a search is still
 * pending. The chosen allergen is checked both in PreferenceStore and in the extras of the brand
 * screen that is started.
 */
package com.taldevo.android.nima.packaged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.BrandDetailActivity;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.support.Lists;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PackagedSearchTest {
    /**
     * Kept so that a test can drive the lifecycle beyond setup.
     */
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;

    @Before
    public void packagedTab() {
        Stub.host();
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_packaged_foods);
        // The brands list exists only after the tab switch, so without this wait the tests could
        // look it up and get null.
        Stub.await(() -> activity.findViewById(R.id.rv_activity_packaged_foods_brands) != null);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** The title and percent of each row shown, as "title percent". */
    private String rows(int id) {
        // Each row gives "title percent"; a row with no percent gives "title " with a trailing
        // space, as in "Generic ".
        return Lists.rows(list(id), R.id.tv_product_title, R.id.tv_product_nima_percent);
    }

    /**
     * Setting the text alone starts a search; the tests never press any submit control.
     */
    private void type(String text) {
        ((EditText) activity.findViewById(R.id.et_activity_packaged_foods_search_keyword)).setText(text);
    }

    @Test
    public void brandAndItemSearchesListTheServersAnswer() {
        assertTrue(Stub.onScreen(list(R.id.rv_activity_packaged_foods_brands)));
        // This is the list shown before anything has been typed.
        assertEquals("Sunny Farms 92%, Golden Mill 40%", rows(R.id.rv_activity_packaged_foods_brands));

        type("golden");
        Stub.await(() -> rows(R.id.rv_activity_packaged_foods_brands).equals("Golden Mill 40%"));
        // The row is used again for a brand with no score: it shows none.
        type("generic");
        // The row that showed "Golden Mill 40%" is reused here, and its percent must be cleared,
        // which leaves "Generic " with an empty score.
        Stub.await(() -> rows(R.id.rv_activity_packaged_foods_brands).equals("Generic "));

        type("no such brand");
        TextView none = activity.findViewById(R.id.tv_brand_none);
        Stub.await(() -> Stub.onScreen(none));
        assertEquals("No results found", none.getText().toString());

        activity.findViewById(R.id.btn_activity_packaged_foods_cancel).performClick();
        // Cancel empties the field and brings the list back to the listing shown before typing.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_activity_packaged_foods_search_keyword)).getText().toString());
        Stub.await(() -> rows(R.id.rv_activity_packaged_foods_brands).equals("Sunny Farms 92%, Golden Mill 40%"));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab 1 holds the items list, so the following searches are read from
        // rv_activity_packaged_foods_items.
        tabs.getTabAt(1).select();
        type("oat");
        Stub.await(() -> rows(R.id.rv_activity_packaged_foods_items).equals("Oat Bar 30%"));

        RecyclerView items = list(R.id.rv_activity_packaged_foods_items);
        assertTrue(Stub.onScreen(items));
        Lists.row(items, 0).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        // The item row passes its id to the started screen under "ItemIdKey".
        assertEquals("item-oat-bar", item.getStringExtra("ItemIdKey"));
        type("brown");
        // "Brown Rice " has no percent, so the reused row must drop the 30% it showed before.
        Stub.await(() -> rows(R.id.rv_activity_packaged_foods_items).equals("Brown Rice "));
    }

    @Test
    public void leavingWhileASearchWaitsToGoOutEndsIt() {
        // A search is typed and the screen is destroyed at once, before any results can arrive.
        type("no such brand");
        controller.pause().stop().destroy();
        // The pending work is run after destroy; the test passes as long as nothing throws once
        // the screen is gone.
        Stub.settle();
    }

    @Test
    public void thePeanutIconIsStoredAndLaterSearchesUseIt() {
        activity.findViewById(R.id.iv_restaurant_allergen_peanut).performClick();
        // The tap stores the allergen under the "allergen" preference key.
        assertEquals("peanut", PreferenceStore.getString(activity, "allergen", null));

        type("sunny");
        // Sunny Farms now shows 100% where it showed 92% before, which shows the search used the
        // stored peanut choice.
        Stub.await(() -> rows(R.id.rv_activity_packaged_foods_brands).equals("Sunny Farms 100%"));
        Lists.row(list(R.id.rv_activity_packaged_foods_brands), 0).performClick();
        Intent brand = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrandDetailActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("sunny-farms", brand.getStringExtra("BrandIdKey"));
        // The brand screen receives the stored allergen, not the default.
        assertEquals("peanut", brand.getStringExtra("allergenKey"));
    }
}
