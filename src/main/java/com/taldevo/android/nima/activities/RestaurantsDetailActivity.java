/*
 * Shows the details of one place, looked up by the placeId intent extra. onCreate binds the views,
 * hides the chain, reviews and disclaimer sections, derives a locale key from the current allergen
 * title, and requests the place from PlaceDetailsService. On success, the returned BrandDetail is
 * stored in restaurant, and bindRestaurant fills the header, ratings, test counts, contact rows
 * and reviews, using localeKey to pick per-allergen entries from the counts and scores maps. The
 * row click handlers record an analytics event and then do nothing while restaurant is still null.
 * Leaving by back, by the toolbar up button or after a load error all go through
 * TransitionUtils.finishWithFade.
 */
package com.taldevo.android.nima.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.connection.AppUtils;
import com.taldevo.android.nima.model.BrandDetail;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.api.ErrorCallback;
import com.taldevo.android.nima.api.PlaceDetailsService;
import com.taldevo.android.nima.api.ResultCallback;
import com.taldevo.android.nima.service.model.NamePairRequest;
import com.taldevo.android.nima.adapters.RestaurantReviewAdapter;
import com.taldevo.android.nima.utils.AllergenDrawablesKt;
import com.taldevo.android.nima.utils.AllergenUtils;
import com.taldevo.android.nima.utils.DialogHelper;
import com.taldevo.android.nima.utils.TransitionUtils;

/**
 * The bound view fields are package-private because RestaurantsDetailActivity$$ViewBinder, in the
 * same package, assigns and clears them directly.
 */
public class RestaurantsDetailActivity extends AppCompatActivity {

    /**
     * The tag is 23 characters long, the limit Log.isLoggable enforces on older Android versions.
     */
    private static final String TAG = "RestaurantsDetailActvty";

    /**
     * Set in loadRestaurant before the request is sent and cancelled by both the success and error
     * callbacks.
     */
    private ProgressDialog loadingDialog;

    @BindView(R.id.restaurant_name)
    TextView tvRestaurantName;
    @BindView(R.id.restaurant_address)
    TextView tvRestaurantAddress;
    @BindView(R.id.restaurant_nima_rating_image)
    ImageView ivRestaurantNimaRating;
    @BindView(R.id.restaurant_nima_percent)
    TextView tvRestaurantNimaPercent;
    @BindView(R.id.restaurant_tests)
    TextView tvRestaurantTests;
    @BindView(R.id.ll_chain_nima_rating)
    LinearLayout llChainNimaRating;
    @BindView(R.id.iv_chain_rating)
    ImageView ivChainRating;
    @BindView(R.id.tv_chain_tests)
    TextView tvChainTests;
    @BindView(R.id.tv_chain_disclaimer)
    TextView tvChainDisclaimer;
    @BindView(R.id.restaurant_experience_rating)
    RatingBar rbRestaurantExperienceRating;
    @BindView(R.id.restaurant_experience)
    TextView tvRestaurantExperience;

    @BindView(R.id.restaurant_ll_map)
    LinearLayout llRestaurantMap;
    @BindView(R.id.restaurant_iv_map)
    ImageView ivRestaurantMap;
    @BindView(R.id.restaurant_tv_map)
    TextView tvRestaurantMap;
    @BindView(R.id.restaurant_ll_phone)
    LinearLayout llRestaurantPhone;
    @BindView(R.id.restaurant_iv_phone)
    ImageView ivRestaurantPhone;
    @BindView(R.id.restaurant_tv_phone)
    TextView tvRestaurantPhone;
    @BindView(R.id.restaurant_ll_hours)
    LinearLayout llRestaurantHours;
    @BindView(R.id.restaurant_iv_hours)
    ImageView ivRestaurantHours;
    @BindView(R.id.restaurant_tv_hours)
    TextView tvRestaurantHours;
    @BindView(R.id.restaurant_ll_website)
    LinearLayout llRestaurantWebsite;
    @BindView(R.id.restaurant_iv_website)
    ImageView ivRestaurantWebsite;
    @BindView(R.id.restaurant_tv_website)
    TextView tvRestaurantWebsite;

    @BindView(R.id.restaurant_rv_reviews_list)
    LinearLayout llRestaurantReviewsList;
    @BindView(R.id.restaurant_rv_reviews_none)
    LinearLayout llRestaurantReviewsNone;
    @BindView(R.id.restaurant_rv_reviews)
    RecyclerView rvRestaurantReviews;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView svNestedScrollView;

    @BindView(R.id.tv_disclaimer_title)
    TextView tvDisclaimerTitle;
    @BindView(R.id.iv_disclaimer_arrow)
    ImageView ivDisclaimerArrow;
    @BindView(R.id.tv_disclaimer_text)
    TextView tvDisclaimerText;

    /**
     * Null until the place-details request succeeds; each click handler checks it before acting.
     */
    private BrandDetail restaurant;

    /**
     * setImageAlpha uses a 0-255 scale, so 50 leaves the icon about a fifth opaque (50/255 ≈ 0.2).
     */
    private int dimAlpha = 50;

    private DialogHelper dialogHelper;
    private AnalyticsTracker analytics;

    /**
     * The lower-cased allergen title set in onCreate, used as the key into the counts, chainCounts
     * and scores maps; because it is static, all instances share the latest value.
     */
    private static String localeKey;

    /**
     * Enables the up arrow, whose press reaches onOptionsItemSelected as android.R.id.home.
     */
    private void setUpToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Must run after restaurant is set, because the contact-row checks below read the restaurant
     * field rather than brand. onSuccess assigns restaurant = brand just before calling this, so
     * both refer to the same object.
     */
    private void bindRestaurant(BrandDetail brand) {
        tvRestaurantName.setText(brand.name);
        tvRestaurantAddress.setText(brand.shortAddress);

        // The rating image is chosen by exact string match on color.hex, so any other value,
        // including different letter case, falls through to the empty triangle.
        switch (brand.color.hex) {
            case "#00C6A4":
                ivRestaurantNimaRating.setImageDrawable(getResources().getDrawable(R.drawable.ratingtriangle_big_gluten_green));
                break;
            case "#551D5C":
                ivRestaurantNimaRating.setImageDrawable(getResources().getDrawable(R.drawable.ratingtriangle_big_peanut_purple));
                break;
            case "#F07B16":
                ivRestaurantNimaRating.setImageDrawable(getResources().getDrawable(R.drawable.ratingtriangle_big_orange));
                break;
            default:
                ivRestaurantNimaRating.setImageDrawable(getResources().getDrawable(R.drawable.ratingtriangle_empty));
        }

        // The chain image has no empty fallback: an unmatched chainHex shows the chain_big_orange
        // drawable.
        switch (brand.color.chainHex) {
            case "#00C6A4":
                ivChainRating.setImageDrawable(getResources().getDrawable(R.drawable.chain_big_gluten_green));
                break;
            case "#551D5C":
                ivChainRating.setImageDrawable(getResources().getDrawable(R.drawable.chain_big_peanut_purple));
                break;
            default:
                ivChainRating.setImageDrawable(getResources().getDrawable(R.drawable.chain_big_orange));
        }

        int count = 0;
        int chainCount = 0;

        // If either the map or the locale entry is missing, count stays 0 and the no-tests string
        // is shown.
        if (brand.counts != null && brand.counts.get(localeKey) != null) {
            count = brand.counts.get(localeKey).totalReadings;
        }
        // Example: totalReadings of 3 picks the plural form for 3 and fills it with "3".
        if (count > 0) {
            tvRestaurantTests.setText(getResources().getQuantityString(R.plurals.nima_tests, count, Integer.toString(count)));
        } else {
            tvRestaurantTests.setText(getResources().getString(R.string.nima_test_none));
        }

        if (brand.chainCounts != null && brand.chainCounts.get(localeKey) != null ) {
            chainCount = brand.chainCounts.get(localeKey).totalReadings;
        }
        // The chain section stays hidden, as onCreate left it, unless at least one chain reading
        // exists; nothing here hides it again.
        if (chainCount > 0) {
            llChainNimaRating.setVisibility(View.VISIBLE);
            tvChainDisclaimer.setVisibility(View.VISIBLE);
            tvChainTests.setText(AllergenDrawablesKt.formatTestCount(chainCount));
        }

        // -1 marks "no score"; a real 0 percent is still shown because the test below is >= 0.
        float percentSafe = -1;

        if (brand.scores != null && brand.scores.get(localeKey) != null) {
           percentSafe = brand.scores.get(localeKey).allergenFreePercentage;
        }
        if (percentSafe >= 0) {
            // The value is rounded to a whole number with a literal percent sign, so 87.6 becomes
            // "88%".
            tvRestaurantNimaPercent.setText(String.format("%.0f%%", percentSafe));
        }

        // A missing locale entry and a real score of 0 both leave this at 0 and take the
        // reviews_none branch.
        double experienceNumber = 0;

        if (brand.scores != null && brand.scores.get(localeKey) != null) {
            experienceNumber = brand.scores.get(localeKey).experienceScore;
        }
        if (experienceNumber != 0) {
            // Rounded for the star bar, so 3.5 gives 4 stars and 2.4 gives 2.
            long experienceRating = Math.round(experienceNumber);
            // Scores at or below 1, such as 0.6, use the reviews_one text, which takes no number.
            // Larger scores pass the score with no decimals, so 4.3 becomes "4".
            if (experienceNumber <= 1) {
                tvRestaurantExperience.setText(getResources().getString(R.string.reviews_one));
            } else {
                String usersLiked = String.format("%.0f", experienceNumber);
                tvRestaurantExperience.setText(getResources().getString(R.string.reviews_plural, usersLiked));
            }
            rbRestaurantExperienceRating.setRating(experienceRating);
        } else {
            tvRestaurantExperience.setText(getResources().getString(R.string.reviews_none));
            rbRestaurantExperienceRating.setRating(0);
        }

        // Missing contact data only dims a row's icon and label. The rows stay clickable, and
        // their handlers repeat the same null checks and then do nothing.
        if (restaurant.geometry == null) {
            ivRestaurantMap.setImageAlpha(dimAlpha);
            tvRestaurantMap.setTextColor(getResources().getColor(R.color.gray_transparent_33));
        }
        if (restaurant.formattedPhoneNumber == null) {
            ivRestaurantPhone.setImageAlpha(dimAlpha);
            tvRestaurantPhone.setTextColor(getResources().getColor(R.color.gray_transparent_33));
        }
        // Hours count as missing when the array is null or empty, matching the length > 0 test in
        // llRestaurantHours.
        if (restaurant.openTimes == null || restaurant.openTimes.length < 1) {
            ivRestaurantHours.setImageAlpha(dimAlpha);
            tvRestaurantHours.setTextColor(getResources().getColor(R.color.gray_transparent_33));
        }
        if (restaurant.website == null) {
            ivRestaurantWebsite.setImageAlpha(dimAlpha);
            tvRestaurantWebsite.setTextColor(getResources().getColor(R.color.gray_transparent_33));
        }

        // Exactly one of the two review containers becomes visible; the adapter is only built when
        // there is at least one review.
        if (brand.reviews != null && brand.reviews.length > 0) {
            llRestaurantReviewsList.setVisibility(View.VISIBLE);
            llRestaurantReviewsNone.setVisibility(View.GONE);
            showReviews(brand.reviews);
        } else {
            llRestaurantReviewsNone.setVisibility(View.VISIBLE);
            llRestaurantReviewsList.setVisibility(View.GONE);
        }
    }

    /**
     * A null placeId returns before any dialog is shown, leaving the initial hidden sections and
     * sending no request.
     */
    private void loadRestaurant(String placeId, String locale) {
        if (placeId == null) {
            return;
        }

        // Created before the request so that both callbacks can cancel it.
        loadingDialog = dialogHelper.showProgressDialogWithMessage("Loading...");

        NamePairRequest details = new NamePairRequest(placeId, locale);

        // onSuccess stores the result in restaurant before binding, because bindRestaurant and the
        // click handlers read that field.
        PlaceDetailsService.getPlaceDetails(details,
                new ResultCallback<BrandDetail>() {
                    @Override
                    public void onSuccess(BrandDetail brand) {
                        restaurant = brand;
                        bindRestaurant(restaurant);
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                    }
                },
                new ErrorCallback() {
                    @Override
                    public void onError(Throwable error) {
                        // On failure the screen shows a short toast, closes the dialog and exits
                        // with the fade, so an unfilled detail view never stays on screen.
                        Toast.makeText(RestaurantsDetailActivity.this, R.string.warning_server_failure, Toast.LENGTH_SHORT).show();
                        loadingDialog.cancel();
                        TransitionUtils.finishWithFade(RestaurantsDetailActivity.this);
                    }
                }
        );
    }

    /**
     * A new adapter replaces any previous one. The first fully visible position is read from the
     * existing layout manager, if any, before a fresh LinearLayoutManager is installed and
     * scrolled back to that position. On the first call there is no manager, so it scrolls to 0.
     */
    private void showReviews(Review[] reviews) {
        RestaurantReviewAdapter restaurantReviewAdapter = new RestaurantReviewAdapter(this, reviews);
        rvRestaurantReviews.setAdapter(restaurantReviewAdapter);
        int currentPosition = 0;
        if (rvRestaurantReviews.getLayoutManager() != null) {
            currentPosition = ((LinearLayoutManager) rvRestaurantReviews.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvRestaurantReviews.setLayoutManager(layoutManager);
        rvRestaurantReviews.scrollToPosition(currentPosition);
    }

    /**
     * Shows each hours string as one row of a simple list. Both click listeners are empty, so
     * tapping a row or OK only dismisses the dialog.
     */
    private void showHoursDialog(String[] hours) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle(R.string.restaurant_hours)
                .setPositiveButton(
                        R.string.action_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // intentionally blank
                            }
                        });

        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hours);

        builder.setAdapter(itemsAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // intentionally blank
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The text's visibility is the only state. When visible, the text is hidden and the arrow
     * points down. In any other state, including the GONE set in onCreate, the text is shown and
     * the arrow points up. Both branches then scroll to the top.
     */
    private void toggleDisclaimer() {
        if (tvDisclaimerText.getVisibility() == View.VISIBLE) {
            tvDisclaimerText.setVisibility(View.GONE);
            ivDisclaimerArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down));
        } else {
            tvDisclaimerText.setVisibility(View.VISIBLE);
            ivDisclaimerArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_up));
        }
        svNestedScrollView.fullScroll(View.FOCUS_UP);
    }

    @OnClick(R.id.iv_disclaimer_arrow)
    public void disclaimerArrowBtnClicked() {
        Log.d(TAG, "disclaimerArrowBtnClicked()");
        toggleDisclaimer();
    }

    /**
     * Only collapses and never toggles. A GONE view receives no clicks, so this runs only while
     * the text is showing.
     */
    @OnClick(R.id.tv_disclaimer_text)
    public void disclaimerTextBtnClicked() {
        Log.d(TAG, "disclaimerTextBtnClicked()");
        tvDisclaimerText.setVisibility(View.GONE);
        ivDisclaimerArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_drop_down));
        svNestedScrollView.fullScroll(View.FOCUS_UP);
    }

    @OnClick(R.id.tv_disclaimer_title)
    public void disclaimerTitleBtnClicked() {
        Log.d(TAG, "disclaimerTitleBtnClicked()");
        toggleDisclaimer();
    }

    /**
     * Analytics is recorded before the null check, so taps made while loading are still counted.
     */
    @OnClick(R.id.restaurant_ll_hours)
    public void llRestaurantHours() {
        //analytics
        analytics.trackEvent(this, "Tap Place Hours", "Place");

        Log.d(TAG, "llRestaurantHours()");
        if (restaurant != null && restaurant.openTimes != null && restaurant.openTimes.length > 0) {
            showHoursDialog(restaurant.openTimes);
        }
    }

    @OnClick(R.id.restaurant_ll_map)
    public void llRestaurantMap() {
        //analytics
        analytics.trackEvent(this, "Tap Open Map For Place", "Place");

        Log.d(TAG, "llRestaurantMapBtnClicked()");
        if (restaurant != null && restaurant.geometry != null) {
            // Builds a maps search URL from the location entry's lat and lng, joined by ", ", and
            // hands it to whichever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/search/?api=1&query=" + restaurant.geometry.get("location").lat + ", " + restaurant.geometry.get("location").lng)));
        }
    }

    @OnClick(R.id.restaurant_ll_phone)
    public void llRestaurantPhone() {
        //analytics
        analytics.trackEvent(this, "Tap Phone Call To Place", "Place");

        Log.d(TAG, "llRestaurantPhoneBtnClicked()");
        if (restaurant != null && restaurant.formattedPhoneNumber != null) {
            AppUtils.dialPhone(restaurant.formattedPhoneNumber, this);
        }
    }

    @OnClick(R.id.restaurant_ll_website)
    public void llRestaurantWebsite() {
        //analytics
        analytics.trackEvent(this, "Tap Place Website", "Place");

        Log.d(TAG, "llRestaurantWebsiteBtnClicked()");
        if (restaurant != null && restaurant.website != null) {
            AppUtils.openUrl(restaurant.website, this);
        }
    }

    /**
     * Replaces the default back behaviour, without calling super, so leaving uses the same fade as
     * the up button and load errors.
     */
    @Override
    public void onBackPressed() {
        TransitionUtils.finishWithFade(this);
    }

    /**
     * The order matters: views are bound, helpers created and localeKey set before loadRestaurant
     * uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants_detail);

        // Must follow setContentView, because binding looks up views in the layout just set.
        ButterKnife.bind(this);

        analytics = new AnalyticsTracker();

        TransitionUtils.applyFadeTransition(this);

        Bundle extras = getIntent().getExtras();

        setUpToolbar();

        // Has to exist before loadRestaurant, which uses it to show the progress dialog.
        dialogHelper = new DialogHelper(this);

        // loadRestaurant passes this as the request locale, and bindRestaurant uses it as the map
        // key.
        localeKey = AllergenUtils.getAllergenTitle(this).toLowerCase();

        // Everything here starts hidden; bindRestaurant reveals the chain rows only when chain
        // readings exist, and it picks one of the two review containers.
        llChainNimaRating.setVisibility(View.GONE);
        tvChainDisclaimer.setVisibility(View.GONE);
        llRestaurantReviewsList.setVisibility(View.GONE);
        llRestaurantReviewsNone.setVisibility(View.GONE);
        tvDisclaimerText.setVisibility(View.GONE);

        // A missing placeId extra gives null, which loadRestaurant ignores.
        loadRestaurant(extras.getString("placeId"), localeKey);
    }

    @Override
    public void onDestroy() {
        // Releases the tracker before the superclass tears the activity down.
        analytics.release(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is the toolbar up arrow enabled in setUpToolbar; any other item falls through to
        // the default handling.
        if (id == android.R.id.home) {
            TransitionUtils.finishWithFade(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
