/*
 * Checks the brand and item detail screens against the stub server that is started before every
 * test. Intent extras name what to load, the test waits for the views to be bound from the
 * asynchronous answers, and then it asserts text, visibility and the activity a tap starts. The
 * brand test also waits past the delayed reviews answer, so that its late arrival is seen not to
 * undo the products tab.
 */
package com.taldevo.android.nima.packaged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.BrandDetailActivity;
import com.taldevo.android.nima.activities.ItemDetailActivity;
import com.taldevo.android.nima.support.Lists;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Before
    public void server() {
        // Runs before every test, so each screen built below has the stub answers available.
        Stub.host();
    }

    /**
     * Assumes the id belongs to a TextView; any other view type makes the cast throw.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theBrandScreensThreeReadsLandInTheirTabs() {
        // The "allergenKey" extra picks which allergen's rating and test counts the screen shows.
        Intent intent = new Intent().putExtra("BrandIdKey", "golden-mill").putExtra("BrandName", "Golden Mill")
                .putExtra("allergenKey", "gluten");
        BrandDetailActivity brand = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        RecyclerView products = brand.findViewById(R.id.rv_brand_products);
        RecyclerView reviews = brand.findViewById(R.id.rv_brand_reviews);
        // The products arrive after a second, the reviews after two; an empty reviews answer must
        // not hide the products.
        Stub.await(() -> products.getAdapter().getItemCount() == 2 && text(brand, R.id.tv_brand_nima_percent).equals("40%"));
        Stub.await(() -> reviews.getAdapter() != null && text(brand, R.id.tv_brand_experience).equals("2 reviews")
                && !text(brand, R.id.tv_number_of_brand_tests).isEmpty());
        // 2500 ms from now is later than the two-second reviews answer, so the assertions below
        // run after that answer has been applied.
        long reviewsDue = android.os.SystemClock.uptimeMillis() + 2500;
        Stub.await(() -> android.os.SystemClock.uptimeMillis() > reviewsDue);
        // One more await with an always-true condition after the deadline gives the reviews answer
        // a turn before the checks.
        Stub.await(() -> true);
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals(View.GONE, brand.findViewById(R.id.tv_brand_none).getVisibility());
        assertEquals("10 Tests", text(brand, R.id.tv_number_of_brand_tests));
        assertEquals("Oat Bar, Corn Flakes", Lists.rows(products, R.id.tv_product_title));

        ((TabLayout) brand.findViewById(R.id.tab_brands)).getTabAt(1).select();
        assertEquals(View.GONE, products.getVisibility());
        assertEquals(View.VISIBLE, brand.findViewById(R.id.tv_brand_none).getVisibility());

        ((TabLayout) brand.findViewById(R.id.tab_brands)).getTabAt(0).select();
        // Going back to tab 0 first makes the products list visible again; row 0 is Oat Bar.
        Lists.row(products, 0).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent item = shadowOf(brand).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
    }

    @Test
    public void theItemScreenIsBoundFromItsAnswersAndAFailureCloses() {
        Intent intent = new Intent().putExtra("ItemIdKey", "item-rice-crackers").putExtra("allergenKey", "gluten");
        ItemDetailActivity item = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        // Only the title is awaited; the other fields are asserted straight away because they come
        // from the same answer.
        Stub.await(() -> text(item, R.id.tv_title).equals("Rice Crackers"));
        assertEquals("Sunny Farms", text(item, R.id.tv_brand));
        assertEquals("95%", text(item, R.id.tv_nima_percent));
        assertEquals("8 Tests", text(item, R.id.tv_test_counts));
        RecyclerView reviews = item.findViewById(R.id.rv_item_details_reviews);
        // The reviews are awaited separately, since they bind on their own after the item fields.
        Stub.await(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 1);
        assertTrue(Lists.rows(reviews, R.id.notes).contains("Tested clean twice."));

        item.findViewById(R.id.tv_brand).performClick();
        assertEquals(BrandDetailActivity.class.getName(),
                shadowOf(item).getNextStartedActivity().getComponent().getClassName());

        Intent missing = new Intent().putExtra("ItemIdKey", "no-such-item").putExtra("allergenKey", "gluten");
        // An id the stub server does not know takes the failure path, which closes the screen.
        ItemDetailActivity gone = Robolectric.buildActivity(ItemDetailActivity.class, missing).setup().get();
        Stub.await(gone::isFinishing);
        // The generic failure text is shown as a toast, read through ShadowToast.
        assertEquals(gone.getString(R.string.all_something_wrong), ShadowToast.getTextOfLatestToast());
    }
}
