/*
 * Opens the restaurant detail screen for a seeded place, with the stub server running, a signed-in
 * user and gluten saved as the allergen. It then checks the bound text and the intents each row
 * sends. Stub.handles registers the send, dial and view intents that the rows start. The tap
 * helper clicks a view and returns the next started intent, or null when nothing was started. The
 * last test builds its own screen for an unknown place to check that early taps do nothing and
 * that the failure closes the screen.
 */
package com.taldevo.android.nima.restaurants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.RestaurantsDetailActivity;
import com.taldevo.android.nima.support.Stub;
import com.taldevo.android.nima.utils.AllergenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private RestaurantsDetailActivity detail;

    @Before
    public void open() {
        Stub.host();
        Stub.signIn();
        Stub.handles(new Intent(Intent.ACTION_SEND).setType("*/*"),
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:(415) 555-0142")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://golden-crust.example")));
        // The allergen is saved before the activity is built, so the percent and test count shown
        // are the gluten ones.
        new AllergenUtils().saveAllergen(RuntimeEnvironment.getApplication(), "gluten");
        Intent intent = new Intent().putExtra("placeId", "place-golden-crust");
        detail = Robolectric.buildActivity(RestaurantsDetailActivity.class, intent).setup().get();
        // Every test starts only after the place name is bound, so the details are already in
        // place.
        Stub.await(() -> text(R.id.restaurant_name).equals("Golden Crust Pizza"));
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view, lets posted work run, and then returns the intent that was started, which is
     * consumed.
     */
    private Intent tap(int id) {
        detail.findViewById(id).performClick();
        Stub.await(() -> true);
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void theDetailScreenShowsTheAnswerAndItsRowsSendIntents() {
        assertEquals("412 Valencia St, San Francisco", text(R.id.restaurant_address));
        assertEquals("88%", text(R.id.restaurant_nima_percent));
        // The actual text is passed as the message so a failure shows it; the assertion only
        // requires that the 9 appears.
        assertTrue(text(R.id.restaurant_tests), text(R.id.restaurant_tests).contains("9"));
        // Each of the place's reviews has its own row.
        RecyclerView reviews = detail.findViewById(R.id.restaurant_rv_reviews);
        // Position 1 can only get a holder if at least two reviews were bound.
        Stub.await(() -> reviews.findViewHolderForAdapterPosition(1) != null);

        Intent call = tap(R.id.restaurant_ll_phone);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("https://golden-crust.example", tap(R.id.restaurant_ll_website).getData().toString());
        Intent directions = tap(R.id.restaurant_ll_map);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The directions URI carries the place's latitude.
        assertTrue(directions.getData().toString().contains("37.7658"));

        tap(R.id.restaurant_ll_hours);
        AlertDialog hours = (AlertDialog) ShadowDialog.getLatestDialog();
        // The hours dialog lists three entries for the seeded place.
        assertEquals(3, hours.getListView().getAdapter().getCount());
        hours.dismiss();

        // The disclaimer starts hidden, and each tap on its title flips it between shown and
        // hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_disclaimer_text).getVisibility());
        tap(R.id.tv_disclaimer_title);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_disclaimer_text).getVisibility());
        tap(R.id.tv_disclaimer_title);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_disclaimer_text).getVisibility());
    }

    @Test
    public void flaggingAReviewEmailsTheFlagAddressWithTheReviewAndTheUser() {
        RecyclerView reviews = detail.findViewById(R.id.restaurant_rv_reviews);
        Stub.await(() -> reviews.findViewHolderForAdapterPosition(0) != null);
        reviews.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flag_review).performClick();
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item at position 1 is the reason that appears in the subject, "Wrong restaurant".
        shadowOf(reasons.getListView()).performItemClick(1);
        // The email intent starts asynchronously; peek does not consume it, so
        // getNextStartedActivity below still returns it.
        Stub.await(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent email = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The recipient comes from the restaurant_flag_email string resource.
        assertEquals(detail.getString(R.string.restaurant_flag_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Flagged review: Wrong restaurant at Golden Crust Pizza", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body names the flagged review's id and the signed-in user's email.
        assertTrue(body, body.contains("review-seed-1"));
        assertTrue(body, body.contains("User email: demo@nima.example"));
    }

    @Test
    public void rowsTappedBeforeThereAreDetailsDoNothingAndAnUnknownPlaceCloses() {
        RestaurantsDetailActivity none = Robolectric.buildActivity(RestaurantsDetailActivity.class,
                new Intent().putExtra("placeId", "no-such-place")).setup().get();
        // These rows are tapped before the unknown place has any details, so each handler finds
        // nothing to act on.
        for (int row : new int[]{R.id.restaurant_ll_hours, R.id.restaurant_ll_map, R.id.restaurant_ll_phone, R.id.restaurant_ll_website}) {
            none.findViewById(row).performClick();
            Stub.await(() -> true);
        }
        // A null here shows that none of the four taps started an activity.
        assertNull(shadowOf(none).getNextStartedActivity());
        Stub.await(none::isFinishing);
        // The failed lookup closes the screen and shows the server-failure text as a toast.
        assertEquals(none.getString(R.string.warning_server_failure), ShadowToast.getTextOfLatestToast());
    }
}
