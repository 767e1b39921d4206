/*
 * Drives the review form under Robolectric against the stub host with a signed-in person, one test
 * for each kind of review: packaged food, an other item with or without an attached test, and a
 * restaurant dish. Each test fills the form and submits it through rateAndSubmit. It then reads
 * the stored reviews back through the app's own ItemReviewsService and picks out the new one by
 * its notes text, which no other test uses. The helpers wait on Stub.await wherever a field, list
 * or server answer appears only after the screen has loaded it.
 */
package com.taldevo.android.nima.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.ContributionActivity;
import com.taldevo.android.nima.activities.ReviewInfoActivity;
import com.taldevo.android.nima.api.ItemReviewRequest;
import com.taldevo.android.nima.api.ItemReviewsService;
import com.taldevo.android.nima.mlkit.barcodescanning.BarcodeScannerActivity;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.support.Lists;
import com.taldevo.android.nima.support.Stub;
import com.taldevo.android.nima.types.state.TestResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class ContributionTest {

    /**
     * Runs before every test, so each one starts against the stub host with someone signed in.
     */
    @Before
    public void signedIn() {
        Stub.host();
        Stub.signIn();
    }

    /** The signed-in person's reviews, or with a brand's id the brand's, as the app reads them. */
    static Review[] reviews(String brandId) {
        // The callback fills this reference and the waiting side reads it; null means no answer
        // has arrived yet, and that is the condition the wait below polls on.
        AtomicReference<Review[]> found = new AtomicReference<>();
        Function1<Review[], Unit> keep = r -> {
            found.set(r);
            return Unit.INSTANCE;
        };
        // With a null brand the person's own reviews are read; otherwise the brand is queried with
        // the allergen "gluten", the one the packaged-food test picks.
        if (brandId == null) {
            new ItemReviewsService().getItems(keep, e -> Unit.INSTANCE);
        } else {
            new ItemReviewsService().queryItems(new ItemReviewRequest(brandId, "gluten"), keep, e -> Unit.INSTANCE);
        }
        // The error callback does nothing, so only a successful answer ends this wait.
        Stub.await(() -> found.get() != null);
        return found.get();
    }

    static Review mine(String notes) {
        return find(reviews(null), notes);
    }

    /**
     * Returns the first review whose notes equal the given text, or null when none match; a review
     * with null notes simply fails the equals check, but notes itself must not be null.
     */
    static Review find(Review[] reviews, String notes) {
        for (Review review : reviews) {
            if (notes.equals(review.getNotes())) {
                return review;
            }
        }
        return null;
    }

    private static ContributionActivity open(Intent intent) {
        // The form is ready once the restaurant name field exists, which is also the field the
        // restaurant-dish test types into first.
        ContributionActivity form = Robolectric.buildActivity(ContributionActivity.class, intent).setup().get();
        Stub.await(() -> form.findViewById(R.id.et_restaurant_name) != null);
        return form;
    }

    /** A new review without a test, on the given type's tab once its first field shows. */
    private static ContributionActivity openTab(int tab, int firstField) {
        // A readingId of "-1" opens the form for a review with no test attached.
        ContributionActivity form = open(new Intent().putExtra("readingId", "-1"));
        ((TabLayout) form.findViewById(R.id.tl_contribution_type_tabs)).getTabAt(tab).select();
        Stub.await(() -> form.findViewById(firstField) != null);
        return form;
    }

    private static void type(ContributionActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Any rating works here; 4 only has to be a valid value for the bar.
     */
    private static void rateAndSubmit(ContributionActivity form, String tips) {
        ((RatingBar) form.findViewById(R.id.rb_contribution_experience)).setRating(4);
        type(form, R.id.et_contribution_community_tips, tips);
        // The counter shows the tips' length over 400, so "Crisp and clean" (15 characters) must
        // read "15/400".
        assertEquals(tips.length() + "/400", ((TextView) form.findViewById(R.id.tv_contribution_tips_count)).getText().toString());
        View submit = form.findViewById(R.id.btn_contribution_submit);
        // The button must be visible on screen before it is clicked, not merely present in the
        // layout.
        assertTrue(Stub.onScreen(submit));
        submit.performClick();
        // The thank-you card becoming visible is the sign that the submit finished.
        Stub.await(() -> form.findViewById(R.id.cv_thankyou).getVisibility() == View.VISIBLE);
    }

    /** The texts of a list's rows, as its adapter makes them. */
    private static String rows(ListView list, int textId) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no view to recycle, so its text is
            // exactly what the adapter sets for that position.
            View row = list.getAdapter().getView(i, null, list);
            // Rows are joined with ", ", for example "Sunny Farms, Continue Without a Brand...".
            rows.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(textId)).getText());
        }
        return rows.toString();
    }

    @Test
    public void aPackagedFoodReviewTakesTheBrandAndItemPicked() {
        // Tab 1 holds the packaged-food fields; the brand field showing means the tab has
        // switched.
        ContributionActivity form = openTab(1, R.id.et_packaged_food_brand);

        type(form, R.id.et_packaged_food_brand, "Sun");
        ListView brands = form.findViewById(R.id.lv_packaged_food_brand_results);
        // Typing "Sun" must list the one matching brand, followed by the option to go on without a
        // brand.
        Stub.await(() -> rows(brands, R.id.tv_item_pkgsearch).equals("Sunny Farms, Continue Without a Brand..."));
        // Clicks the adapter's view for the first row, Sunny Farms, which then loads that brand's
        // items.
        brands.getAdapter().getView(0, null, brands).performClick();
        ListView items = form.findViewById(R.id.lv_packaged_food_item_results);
        Stub.await(() -> rows(items, R.id.tv_item_pkgsearch).equals("Rice Crackers, Continue with ..."));
        items.getAdapter().getView(0, null, items).performClick();
        // Picking the item fills the item field with its name.
        assertEquals("Rice Crackers", ((EditText) form.findViewById(R.id.et_packaged_food_item)).getText().toString());

        // The barcode row must start the scanner activity; the scanner is then built from that
        // same intent and checked for its stop control.
        form.findViewById(R.id.rl_barcode).performClick();
        Intent scan = shadowOf(form).getNextStartedActivity();
        assertEquals(BarcodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, scan).setup().get();
        assertTrue(Stub.onScreen(scanner.findViewById(R.id.stop)));

        // Gluten matches the allergen that reviews(...) queries for the brand below.
        form.findViewById(R.id.iv_contribution_allergen_gluten).performClick();
        rateAndSubmit(form, "Crisp and clean");
        Review review = mine("Crisp and clean");
        // The review takes its type from the tab it was written on.
        assertEquals("packaged_food", review.getType());
        assertEquals("Rice Crackers", review.getReadings()[0].getItemName());
        // The brand's screens list it.
        assertNotNull(find(reviews("sunny-farms"), "Crisp and clean"));
    }

    @Test
    public void anOtherItemReviewWithoutATestIsPostedAfterItsItemShownAndDeleted() {
        // Tab 2 is the other-item tab.
        ContributionActivity form = openTab(2, R.id.et_other_item);
        type(form, R.id.et_other_item, "Grandma's cookies");

        // Missing fields are refused with the screen's message.
        form.findViewById(R.id.btn_contribution_submit).performClick();
        // Submitting with no allergen chosen must raise a dialog; it is dismissed so the later
        // delete confirmation is the latest dialog.
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();

        form.findViewById(R.id.iv_contribution_allergen_peanut).performClick();
        // Picks peanut and confirms the allergen was specified, the fields the refused submit
        // lacked.
        form.findViewById(R.id.btn_contribution_allergen_specified_yes).performClick();
        rateAndSubmit(form, "Safe for us");

        Review review = mine("Safe for us");
        // Other items are stored with the type "other_dish".
        assertEquals("other_dish", review.getType());
        assertEquals("Grandma's cookies", review.getReadings()[0].getItemName());
        assertEquals("peanut", review.getReadings()[0].getAllergen());
        // "-1" marks a review without a test: no reading is attached.
        assertEquals(-1, review.getReadings()[0].getTestResult());

        // The review's own screen shows it and deletes a recent one.
        Intent intent = new Intent().putExtra("tabType", "other_dish").putExtra("reviewId", review.getId());
        // The info screen loads the review by its id and tab type, then fills the title from the
        // server.
        ReviewInfoActivity info = Robolectric.buildActivity(ReviewInfoActivity.class, intent).setup().get();
        TextView title = info.findViewById(R.id.activity_ri_tv_title);
        Stub.await(() -> title.getText().toString().equals("Grandma's cookies"));
        assertEquals("Safe for us", ((TextView) info.findViewById(R.id.activity_ri_tv_notes)).getText().toString());
        info.findViewById(R.id.activity_ri_tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete closes the screen, and the review must then drop out of the
        // person's list.
        Stub.await(info::isFinishing);
        Stub.await(() -> mine("Safe for us") == null);
    }

    @Test
    public void aTestPickedFromTheFormsListGoesWithTheReview() {
        // Posts one LOTS_PEANUT reading to the stub server so the attach list has a test to offer.
        Stub.postReadings(TestResult.LOTS_PEANUT, 100, 42);
        ContributionActivity form = openTab(2, R.id.et_other_item);
        type(form, R.id.et_other_item, "Trail mix");

        form.findViewById(R.id.btn_contribution_nima_attach).performClick();
        RecyclerView tests = form.findViewById(R.id.rv_attach_results);
        // The attach list must hold exactly as many tests as the server has before the last one is
        // picked.
        Stub.await(() -> tests.getAdapter().getItemCount() == Stub.serverReadings().length);
        // The list holds the person's tests as the server does: the one just posted is last.
        Lists.row(tests, tests.getAdapter().getItemCount() - 1).performClick();
        // Picking a test shows the reading section of the form.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_contribution_reading_layout).getVisibility());
        rateAndSubmit(form, "Not for us");

        Review review = mine("Not for us");
        assertEquals(TestResult.LOTS_PEANUT.getCode(), review.getReadings()[0].getTestResult());
    }

    @Test
    public void aRestaurantDishReviewWithATestCreatesTheDishFirst() {
        // Posts a NONE_GLUTEN reading and takes the first reading returned, so the form opens with
        // a test attached.
        DeviceReading reading = Stub.postReadings(TestResult.NONE_GLUTEN, 100, 40).get(0);

        // Passing the reading's id and the reading itself opens the restaurant tab with that test.
        ContributionActivity form = open(new Intent().putExtra("readingId", reading.getId()).putExtra("reading", reading));
        // The name field is cleared and focused first, then given "Golden", which must find
        // exactly one place.
        type(form, R.id.et_restaurant_name, "");
        form.findViewById(R.id.et_restaurant_name).requestFocus();
        type(form, R.id.et_restaurant_name, "Golden");
        RecyclerView places = form.findViewById(R.id.rv_restaurant_name_results);
        Stub.await(() -> Lists.rows(places, R.id.tv_basic_subtitle_list_item_title).equals("Golden Crust Pizza"));
        Lists.row(places, 0).performClick();
        RecyclerView dishes = form.findViewById(R.id.rv_restaurant_dish_results);
        // Picking the place loads its dishes; the test expects two.
        Stub.await(() -> dishes.getAdapter().getItemCount() == 2);
        // The list takes the height of its two rows.
        assertTrue(Stub.onScreen(dishes));
        // The list is as tall as its rows: with each dimension rounded, for example, a 56.5-pixel
        // row gives 57 and a height of 114.
        assertEquals(2 * Math.round(form.getResources().getDimension(R.dimen.recyclerviewrow_height)), dishes.getHeight());
        type(form, R.id.et_restaurant_dish, "Calzone");
        rateAndSubmit(form, "Ask for the gluten-free dough");

        Review review = mine("Ask for the gluten-free dough");
        assertEquals("restaurant_dish", review.getType());
        // The review keeps the id of the place picked from the search.
        assertEquals("place-golden-crust", review.getPlaceId());
        assertEquals("Calzone", review.getReadings()[0].getItemName());
        // The attached reading's result travels with the review.
        assertEquals(TestResult.NONE_GLUTEN.getCode(), review.getReadings()[0].getTestResult());
    }
}
