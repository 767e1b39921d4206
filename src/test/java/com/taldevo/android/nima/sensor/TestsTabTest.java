/*
 * Checks the tests tab's pages with the stub host and a signed-in person. The first test posts 25
 * readings, checks that the list loads them newest first in pages of 20, scrolls to load more and
 * pulls to refresh after a new post. The second moves the pager to the restaurant and
 * packaged-food pages and checks that each lists only its own type. The page helper finds a page's
 * fragment by its tab type and joins its row titles.
 */
package com.taldevo.android.nima.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.adapters.DeviceReadingsAdapter;
import com.taldevo.android.nima.support.Lists;
import com.taldevo.android.nima.support.Stub;
import com.taldevo.android.nima.types.state.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class TestsTabTest {

    @Before
    public void signedIn() {
        Stub.host();
        Stub.signIn();
    }

    /** Posts tests the sensor ended at the given seconds of its clock, which now reads 100000. */
    private static void post(int from, int to) {
        // Readings end at seconds 99000+from up to but not including 99000+to, all before the
        // sensor clock's 100000; post(0, 25) posts 25 readings ending at 99000 to 99024.
        Stub.postReadings(TestResult.NONE_GLUTEN, 100000, IntStream.range(99000 + from, 99000 + to).toArray());
    }

    @Test
    public void listsTheTestsNewestFirstTwentyAtATimeAndRefreshes() throws Exception {
        post(0, 25);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_your_tests);
        Stub.await(() -> activity.findViewById(R.id.recyclerview_results_rv) != null);
        RecyclerView list = activity.findViewById(R.id.recyclerview_results_rv);
        Stub.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        DeviceReadingsAdapter adapter = (DeviceReadingsAdapter) list.getAdapter();
        // Only the first 20 of the 25 readings load at first.
        assertEquals(20, adapter.getReviews().size());
        // Newest first means the first reading ended later than the second.
        assertTrue(adapter.getReviews().get(0).getFwTime() > adapter.getReviews().get(1).getFwTime());

        // The list is given a fixed size so its rows lay out and a scroll can reach the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // Scrolling far past the end must load the next page, taking the count above 20.
        list.scrollBy(0, 100000);
        Stub.await(() -> adapter.getReviews().size() > 20);

        // The person pulls the list down after a new test was posted.
        post(25, 26);
        SwipeRefreshLayout pull = activity.findViewById(R.id.pullToRefresh);
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection and
        // called directly in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // A refresh replaces the adapter, so the wait is for a new instance.
        Stub.await(() -> list.getAdapter() != adapter);
        // A reading's id is its device serial and its end second joined by "|", and the new
        // reading must come first.
        assertEquals("A-1234-15678|99025", ((DeviceReadingsAdapter) list.getAdapter()).getReviews().get(0).getId());
    }

    private static String page(NavigationActivity activity, String type) {
        // The tests tab is the fragment in the container; its pages are its child fragments, each
        // tagged with a tab_type argument.
        Fragment tests = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment page : tests.getChildFragmentManager().getFragments()) {
            if (type.equals(page.getArguments().getString("tab_type"))) {
                RecyclerView list = page.getView().findViewById(R.id.recyclerview_results_rv);
                // Waits until the page's list has rows before joining their titles.
                Stub.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
                return Lists.rows(list, R.id.listitem_review_tv_title);
            }
        }
        // No page with that tab type is a test failure.
        throw new AssertionError("No page for " + type);
    }

    @Test
    public void theOtherPagesListTheReviewsOfTheirType() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_your_tests);
        Stub.await(() -> activity.findViewById(R.id.vp_activity_home_pager) != null);
        ViewPager pager = activity.findViewById(R.id.vp_activity_home_pager);
        // Page 1 is the restaurant page; each page must list its own places and none of the other
        // type.
        pager.setCurrentItem(1);
        String restaurants = page(activity, "restaurant_dish");
        assertTrue(restaurants, restaurants.contains("Golden Crust Pizza") && !restaurants.contains("Sunny-farms"));
        // Page 2 is the packaged-food page.
        pager.setCurrentItem(2);
        String packaged = page(activity, "packaged_food");
        assertTrue(packaged, packaged.contains("Sunny-farms") && !packaged.contains("Golden Crust Pizza"));
    }
}
