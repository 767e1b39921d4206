/*
 * Checks the main screen's shell: the restaurants map is the first fragment, each of the four
 * bottom tabs puts its own fragment in the container, the floating button starts the scanner
 * activity, and the pair menu item starts pairing when no sensor is connected.
 */
package com.taldevo.android.nima.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.PairingActivity;
import com.taldevo.android.nima.fragments.PackagedFoodsSearchFragment;
import com.taldevo.android.nima.fragments.RestaurantsMapFragment;
import com.taldevo.android.nima.fragments.SettingsFragment;
import com.taldevo.android.nima.fragments.YourTestsFragment;
import com.taldevo.android.nima.mlkit.MLARAllergenActivity;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void server() {
        Stub.host();
    }

    /**
     * Returns whatever fragment currently occupies the container, or null if none has been
     * attached yet.
     */
    private static Fragment shown(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void bottomTabsSwapTheirFragmentsAndTheButtonOpensTheScanner() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // An always-true condition gives Stub.await one pass, so queued work runs before the first
        // fragment is checked.
        Stub.await(() -> true);
        assertTrue(shown(activity) instanceof RestaurantsMapFragment);

        BottomNavigationView tabs = activity.findViewById(R.id.navigation);
        assertEquals(4, tabs.getMenu().size());
        tabs.setSelectedItemId(R.id.navigation_packaged_foods);
        Stub.await(() -> shown(activity) instanceof PackagedFoodsSearchFragment);
        tabs.setSelectedItemId(R.id.navigation_your_tests);
        Stub.await(() -> shown(activity) instanceof YourTestsFragment);
        tabs.setSelectedItemId(R.id.navigation_more);
        Stub.await(() -> shown(activity) instanceof SettingsFragment);
        // Going back to the first tab shows that tabs can be revisited and not only opened once.
        tabs.setSelectedItemId(R.id.navigation_restaurants);
        Stub.await(() -> shown(activity) instanceof RestaurantsMapFragment);

        activity.findViewById(R.id.fab).performClick();
        assertEquals(MLARAllergenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // No sensor is connected, so the pair item opens pairing.
        shadowOf(activity).clickMenuItem(R.id.nima_pair);
        assertEquals(PairingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
