/*
 * Shows one item's details and its reviews for a single allergen, with the item id and allergen
 * both read from the launching Intent. onCreate sets up the toolbar and review list and then
 * starts two requests, one for reviews and one for details. Each result or failure comes back
 * through a small Function1 adapter, which calls a static bridge method that forwards to a private
 * binder. The allergen field is the shared state: the binders use it as the key into the details'
 * score and count maps, and it is passed on to the brand screen. A failure from either request
 * shows a toast and closes the screen with a fade.
 */
package com.taldevo.android.nima.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import kotterknife.ButterKnifeKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;
import kotlin.Unit;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.adapters.ItemReviewAdapter;
import com.taldevo.android.nima.api.ItemDetailService;
import com.taldevo.android.nima.api.ItemDetailsRequest;
import com.taldevo.android.nima.api.ItemReviewsService;
import com.taldevo.android.nima.connection.RestaurantFlagHelper;
import com.taldevo.android.nima.model.ColorInfo;
import com.taldevo.android.nima.model.ItemDetails;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.model.Score;
import com.taldevo.android.nima.model.UserStats;
import com.taldevo.android.nima.utils.AllergenDrawablesKt;
import com.taldevo.android.nima.utils.TransitionUtils;


public final class ItemDetailActivity extends AppCompatActivity {
    // Property descriptors passed to the view-binding delegates below.
    static final KProperty[] viewProperties = {
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "recyclerView", "getRecyclerView$app_release()Landroid/support/v7/widget/RecyclerView;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "titleTextView", "getTitleTextView$app_release()Landroid/widget/TextView;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "brandTextView", "getBrandTextView$app_release()Landroid/widget/TextView;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "ratingBackgroundImageView", "getRatingBackgroundImageView$app_release()Landroid/widget/ImageView;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "percentTextView", "getPercentTextView$app_release()Landroid/widget/TextView;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "numberOfTestsTextView", "getNumberOfTestsTextView$app_release()Landroid/widget/TextView;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "experienceRatingBar", "getExperienceRatingBar$app_release()Landroid/widget/RatingBar;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "experienceTextView", "getExperienceTextView$app_release()Landroid/widget/TextView;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "reviewsLinearLayout", "getReviewsLinearLayout$app_release()Landroid/widget/LinearLayout;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "noReviewsLinearLayout", "getNoReviewsLinearLayout$app_release()Landroid/widget/LinearLayout;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "reviewProgressBar", "getReviewProgressBar$app_release()Landroid/widget/ProgressBar;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "shortDisclaimerTextView", "getShortDisclaimerTextView$app_release()Landroid/widget/TextView;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "disclaimerArrowImageView", "getDisclaimerArrowImageView$app_release()Landroid/widget/ImageView;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "longDisclaimerTextView", "getLongDisclaimerTextView$app_release()Landroid/widget/TextView;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ItemDetailActivity.class), "toolbar", "getToolbar$app_release()Landroid/support/v7/widget/Toolbar;")),
    };
    /**
     * Holds no state and no methods; only the single instance stored here is created.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Each bound view is looked up by id when its getter is called, so no getter may run before
     * setContentView in onCreate. The getter passes the matching viewProperties entry, so that
     * array's order must stay in step with the getter indices.
     */
    private final ReadOnlyProperty recyclerView = ButterKnifeKt.bindView(this, R.id.rv_item_details_reviews);
    /**
     * Built when the activity is constructed, with tap and flag handlers that call back into this
     * activity. setupRecyclerView attaches it to the list, and bindReviews fills it.
     */
    private final ItemReviewAdapter adapter = new ItemReviewAdapter(this, new ClickHandlerAdapter(this), new FlagHandlerAdapter(this));
    private final ReadOnlyProperty titleTextView = ButterKnifeKt.bindView(this, R.id.tv_title);
    private final ReadOnlyProperty brandTextView = ButterKnifeKt.bindView(this, R.id.tv_brand);
    private final ReadOnlyProperty ratingBackgroundImageView = ButterKnifeKt.bindView(this, R.id.iv_nima_rating);
    private final ReadOnlyProperty percentTextView = ButterKnifeKt.bindView(this, R.id.tv_nima_percent);
    private final ReadOnlyProperty numberOfTestsTextView = ButterKnifeKt.bindView(this, R.id.tv_test_counts);
    private final ReadOnlyProperty experienceRatingBar = ButterKnifeKt.bindView(this, R.id.rb_item_details_experience_rating);
    private final ReadOnlyProperty experienceTextView = ButterKnifeKt.bindView(this, R.id.tv_item_details_experience);
    private final ReadOnlyProperty reviewsLinearLayout = ButterKnifeKt.bindView(this, R.id.rv_item_details_reviews_list);
    private final ReadOnlyProperty noReviewsLinearLayout = ButterKnifeKt.bindView(this, R.id.rv_item_details_reviews_none);
    private final ReadOnlyProperty reviewProgressBar = ButterKnifeKt.bindView(this, R.id.pb_loading_indicator_review);
    private final ReadOnlyProperty shortDisclaimerTextView = ButterKnifeKt.bindView(this, R.id.tv_item_details_disclaimer_title);
    private final ReadOnlyProperty disclaimerArrowImageView = ButterKnifeKt.bindView(this, R.id.iv_item_details_disclaimer_arrow);
    private final ReadOnlyProperty longDisclaimerTextView = ButterKnifeKt.bindView(this, R.id.tv_item_details_disclaimer_text);
    /**
     * Empty until onCreate copies the Intent extra into it. It is the key used to read getScores()
     * and getCounts() and is forwarded to BrandDetailActivity.
     */
    private String allergen = "";
    /**
     * Supplies item details; results arrive through DetailSuccessAdapter or DetailErrorAdapter.
     */
    private final ItemDetailService itemRepository = new ItemDetailService();
    /**
     * Supplies the review list; results arrive through ReviewsSuccessAdapter or
     * ReviewsErrorAdapter.
     */
    private final ItemReviewsService reviewRepository = new ItemReviewsService();
    /**
     * True while the long disclaimer text is shown and the short title and arrow are hidden; it
     * starts false, so the short form shows first.
     */
    private boolean isLoading;
    private final ReadOnlyProperty toolbar = ButterKnifeKt.bindView(this, R.id.toolbar);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The public constructor ignores its marker and delegates, which is why the Companion
         * field can pass null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Routes review taps from ItemReviewAdapter to onReviewClick. The cast in invoke(Object) means
     * only Review values may be passed; anything else throws ClassCastException.
     */
    static final class ClickHandlerAdapter extends FunctionReference implements Function1 {
        /**
         * Arity 1 with this activity as the bound receiver, which handleReview later casts back to
         * ItemDetailActivity.
         */
        ClickHandlerAdapter(ItemDetailActivity itemDetailActivity) {
            super(1, itemDetailActivity);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(ItemDetailActivity.class);
        }

        @Override
        public Object invoke(Object value) {
            handleReview((Review) value);
            return Unit.INSTANCE;
        }

        public final void handleReview(Review review) {
            // A null review fails here with an exception before any activity code runs.
            Intrinsics.checkParameterIsNotNull(review, "p1");
            ItemDetailActivity.onReviewClick((ItemDetailActivity) this.receiver, review);
        }

        @Override
        public final String getName() {
            // Name and signature only describe this function reference for reflection; they play
            // no part in how taps are delivered.
            return "clickHandler";
        }

        @Override
        public final String getSignature() {
            return "clickHandler(Lcom/taldevo/android/nima/models/Review;)V";
        }
    }

    /**
     * It is an inner class, so it reaches its activity through ItemDetailActivity.this rather than
     * a stored receiver. loadDetail creates a new one for each request.
     */
    final class DetailSuccessAdapter extends Lambda implements Function1 {
        DetailSuccessAdapter() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            handleDetail((ItemDetails) value);
            return Unit.INSTANCE;
        }

        public final void handleDetail(ItemDetails itemDetails) {
            // A null details object throws here rather than reaching the binders.
            Intrinsics.checkParameterIsNotNull(itemDetails, "detail");
            ItemDetailActivity.onDetailLoaded(ItemDetailActivity.this, itemDetails);
        }
    }

    /**
     * Shares onError with ReviewsErrorAdapter, so a failure of either request closes the screen.
     */
    final class DetailErrorAdapter extends Lambda implements Function1 {
        DetailErrorAdapter() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            handleError((Throwable) value);
            return Unit.INSTANCE;
        }

        public final void handleError(Throwable throwable) {
            Intrinsics.checkParameterIsNotNull(throwable, "t");
            ItemDetailActivity.onError(ItemDetailActivity.this, throwable);
        }
    }

    /**
     * Routes flag taps from ItemReviewAdapter to onFlagReview, which opens the flag dialog. It shares
     * the Review-only cast rule with ClickHandlerAdapter.
     */
    static final class FlagHandlerAdapter extends FunctionReference implements Function1 {
        /**
         * Bound to this activity as receiver in the same way as ClickHandlerAdapter.
         */
        FlagHandlerAdapter(ItemDetailActivity itemDetailActivity) {
            super(1, itemDetailActivity);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(ItemDetailActivity.class);
        }

        @Override
        public Object invoke(Object value) {
            handleFlagReview((Review) value);
            return Unit.INSTANCE;
        }

        public final void handleFlagReview(Review review) {
            Intrinsics.checkParameterIsNotNull(review, "p1");
            ItemDetailActivity.onFlagReview((ItemDetailActivity) this.receiver, review);
        }

        @Override
        public final String getName() {
            // Reported for reflection only; it does not affect dispatch to onFlagReview.
            return "handleFlag";
        }

        @Override
        public final String getSignature() {
            return "handleFlag(Lcom/taldevo/android/nima/models/Review;)V";
        }
    }

    /**
     * Expects a Review array; any other value passed to invoke throws ClassCastException.
     */
    final class ReviewsSuccessAdapter extends Lambda implements Function1 {
        ReviewsSuccessAdapter() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            handleReviews((Review[]) value);
            return Unit.INSTANCE;
        }

        public final void handleReviews(Review[] reviews) {
            Intrinsics.checkParameterIsNotNull(reviews, "reviews");
            ItemDetailActivity.onReviewsLoaded(ItemDetailActivity.this, reviews);
        }
    }

    /**
     * Handles review failures exactly like detail failures, through onError.
     */
    final class ReviewsErrorAdapter extends Lambda implements Function1 {
        ReviewsErrorAdapter() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            handleError((Throwable) value);
            return Unit.INSTANCE;
        }

        public final void handleError(Throwable throwable) {
            Intrinsics.checkParameterIsNotNull(throwable, "t");
            ItemDetailActivity.onError(ItemDetailActivity.this, throwable);
        }
    }

    /**
     * Item info and ratings are bound before the listeners. setupClickListeners also reapplies the
     * current disclaimer state through showLoading(isLoading), so that state survives a rebind.
     */
    private final void bindDetail(ItemDetails itemDetails) {
        bindItemInfo(itemDetails);
        bindRatings(itemDetails);
        setupClickListeners();
    }

    /**
     * Fills title, brand, rating triangle, percentage and test count. The percentage and count are
     * updated only when the map has an entry for the current allergen, so otherwise they keep
     * their layout text.
     */
    private final void bindItemInfo(final ItemDetails itemDetails) {
        ColorInfo colorInfo;
        getTitleTextView().setText(itemDetails.getItemName());
        getBrandTextView().setText(itemDetails.getBrandName());
        // The listener captures this itemDetails, so a tap opens the brand id and name from this
        // response.
        getBrandTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ItemDetailActivity.openBrand(ItemDetailActivity.this, itemDetails.getBrandId(), itemDetails.getBrandName());
            }
        });
        colorInfo = itemDetails.getColor();
        // A missing color or hex leaves drawable null, and setImageDrawable(null) clears the
        // rating image.
        String hex = colorInfo != null ? colorInfo.hex : null;
        Drawable drawable = null;
        if (hex != null) {
            drawable = AllergenDrawablesKt.getRatingTriangle(hex, this);
        }
        getRatingBackgroundImageView().setImageDrawable(drawable);
        // Skips the percentage when no score exists for the allergen or when it is negative. For
        // example, 87.6 formats as "88%" because %.0f rounds to no decimals and %% prints a
        // literal percent sign.
        Score score = (Score) itemDetails.getScores().get(this.allergen);
        if (score != null && score.allergenFreePercentage >= ((float) 0)) {
            TextView percentTextView = getPercentTextView();
            String format = String.format("%.0f%%", Float.valueOf(score.allergenFreePercentage));
            percentTextView.setText(format);
        }
        // Without stats for the allergen, the test count view is left unchanged.
        UserStats userStats = (UserStats) itemDetails.getCounts().get(this.allergen);
        if (userStats != null) {
            getNumberOfTestsTextView().setText(AllergenDrawablesKt.formatTestCount(userStats.totalReadings));
        }
    }

    /**
     * Sets the experience stars and the review-count label for the current allergen.
     */
    private final void bindRatings(ItemDetails itemDetails) {
        Score score = (Score) itemDetails.getScores().get(this.allergen);
        // A missing score shows zero stars instead of leaving an older rating.
        getExperienceRatingBar().setRating(score != null ? score.experienceScore : 0.0F);
        UserStats userStats = (UserStats) itemDetails.getCounts().get(this.allergen);
        // Null when there are no stats for the allergen, which the next branch treats the same as
        // zero reviews.
        Integer reviewCount = userStats != null ? Integer.valueOf(userStats.totalReviews) : null;
        // Null or 0 shows the "none" string and 1 the singular string. Any other count, say 5, is
        // formatted as "5" and passed as the argument of the plural string.
        if (reviewCount == null || reviewCount.intValue() == 0) {
            getExperienceTextView().setText(getResources().getString(R.string.reviews_none));
        } else if (reviewCount.intValue() == 1) {
            getExperienceTextView().setText(getResources().getString(R.string.reviews_one));
        } else {
            TextView experienceTextView = getExperienceTextView();
            Resources resources = getResources();
            // userStats cannot be null here, because reviewCount was built from it and is non-null
            // in this branch.
            String format = String.format("%d", userStats != null ? Integer.valueOf(userStats.totalReviews) : null);
            experienceTextView.setText(resources.getString(R.string.reviews_plural, format));
        }
    }

    private final void bindReviewResult(Review review) {
    }

    /**
     * Hides the progress bar first, so it clears even for an empty result. An empty array shows
     * the no-reviews layout and leaves the adapter's list unchanged.
     */
    private final void bindReviews(Review[] reviews) {
        setProgressVisible(false);
        if (reviews.length == 0) {
            getNoReviewsLinearLayout().setVisibility(View.VISIBLE);
            getReviewsLinearLayout().setVisibility(View.GONE);
            return;
        }
        getNoReviewsLinearLayout().setVisibility(View.GONE);
        getReviewsLinearLayout().setVisibility(View.VISIBLE);
        // The list is a fixed-size view backed by the array.
        this.adapter.setReviews(kotlin.collections.ArraysKt.asList(reviews));
    }

    /**
     * Shows the progress bar, then asks the repository for details keyed by item and allergen.
     * Results reach bindDetail or showError.
     */
    private final void loadDetail(String itemId, String allergen) {
        ItemDetailsRequest request = new ItemDetailsRequest(itemId, allergen);
        setProgressVisible(true);
        this.itemRepository.getItemDetails(request, new DetailSuccessAdapter(), new DetailErrorAdapter());
    }

    /**
     * Shows the progress bar and requests reviews for the item. Success reaches bindReviews, which
     * hides the bar again.
     */
    private final void loadReviews(String itemId, String allergen) {
        setProgressVisible(true);
        this.reviewRepository.getItem(itemId, new ReviewsSuccessAdapter(), new ReviewsErrorAdapter());
    }

    /**
     * Passes the brand name and id, plus the current allergen under "allergenKey", the same key
     * onCreate reads.
     */
    private final void openBrandDetail(String brandId, String brandName) {
        Intent intent = new Intent(this, BrandDetailActivity.class);
        intent.putExtra("BrandName", brandName);
        intent.putExtra("BrandIdKey", brandId);
        intent.putExtra("allergenKey", this.allergen);
        startActivity(intent);
    }

    private final void setProgressVisible(boolean visible) {
        // A hidden bar takes up no layout space.
        getReviewProgressBar().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The title, arrow and long text all run the same toggle, so a tap on any of them expands or
     * collapses the disclaimer.
     */
    private final void setupClickListeners() {
        showLoading(this.isLoading);
        getShortDisclaimerTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ItemDetailActivity.onToggleClick(ItemDetailActivity.this);
            }
        });
        getDisclaimerArrowImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ItemDetailActivity.onToggleClick(ItemDetailActivity.this);
            }
        });
        getLongDisclaimerTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ItemDetailActivity.onToggleClick(ItemDetailActivity.this);
            }
        });
    }

    /**
     * The layout manager must be set before the list can lay out the adapter's rows.
     */
    private final void setupRecyclerView() {
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        getRecyclerView().setAdapter(this.adapter);
        getRecyclerView().setNestedScrollingEnabled(false);
    }

    /**
     * Enables the up arrow, whose home press onOptionsItemSelected handles.
     */
    private final void setupToolbar() {
        setSupportActionBar(getToolbar());
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Skipped when no support action bar exists, so the up arrow is simply not shown.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Logs the throwable when present and shows a long toast even when it is null. It then
     * finishes the activity, so no later callback should expect the screen to stay open.
     */
    private final void showError(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
        Toast.makeText(this, R.string.all_something_wrong, Toast.LENGTH_LONG).show();
        TransitionUtils.finishWithFade(this);
    }

    // Switches between the collapsed disclaimer (title and arrow) and the full disclaimer text.
    private final void showLoading(boolean loading) {
        this.isLoading = loading;
        if (loading) {
            getShortDisclaimerTextView().setVisibility(View.GONE);
            getDisclaimerArrowImageView().setVisibility(View.GONE);
            getLongDisclaimerTextView().setVisibility(View.VISIBLE);
            return;
        }
        getShortDisclaimerTextView().setVisibility(View.VISIBLE);
        getDisclaimerArrowImageView().setVisibility(View.VISIBLE);
        getLongDisclaimerTextView().setVisibility(View.GONE);
    }

    /**
     * A new helper is created for each flag tap and given this activity and the tapped review.
     */
    private final void showReviewDialog(Review review) {
        new RestaurantFlagHelper().showFlagDialog(this, review);
    }

    /**
     * Flips isLoading by way of showLoading, which also stores the new value.
     */
    private final void toggleLoading() {
        showLoading(!this.isLoading);
    }

    /**
     * Each getter reads its delegate with the viewProperties entry at the index shown, from 0 for
     * the list to 14 for the toolbar.
     */
    public final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerView.getValue(this, viewProperties[0]);
    }

    public final TextView getTitleTextView() {
        return (TextView) this.titleTextView.getValue(this, viewProperties[1]);
    }

    public final TextView getBrandTextView() {
        return (TextView) this.brandTextView.getValue(this, viewProperties[2]);
    }

    public final ImageView getRatingBackgroundImageView() {
        return (ImageView) this.ratingBackgroundImageView.getValue(this, viewProperties[3]);
    }

    public final TextView getPercentTextView() {
        return (TextView) this.percentTextView.getValue(this, viewProperties[4]);
    }

    public final TextView getNumberOfTestsTextView() {
        return (TextView) this.numberOfTestsTextView.getValue(this, viewProperties[5]);
    }

    public final RatingBar getExperienceRatingBar() {
        return (RatingBar) this.experienceRatingBar.getValue(this, viewProperties[6]);
    }

    public final TextView getExperienceTextView() {
        return (TextView) this.experienceTextView.getValue(this, viewProperties[7]);
    }

    public final LinearLayout getReviewsLinearLayout() {
        return (LinearLayout) this.reviewsLinearLayout.getValue(this, viewProperties[8]);
    }

    public final LinearLayout getNoReviewsLinearLayout() {
        return (LinearLayout) this.noReviewsLinearLayout.getValue(this, viewProperties[9]);
    }

    public final ProgressBar getReviewProgressBar() {
        return (ProgressBar) this.reviewProgressBar.getValue(this, viewProperties[10]);
    }

    public final TextView getShortDisclaimerTextView() {
        return (TextView) this.shortDisclaimerTextView.getValue(this, viewProperties[11]);
    }

    public final ImageView getDisclaimerArrowImageView() {
        return (ImageView) this.disclaimerArrowImageView.getValue(this, viewProperties[12]);
    }

    public final TextView getLongDisclaimerTextView() {
        return (TextView) this.longDisclaimerTextView.getValue(this, viewProperties[13]);
    }

    public final Toolbar getToolbar() {
        return (Toolbar) this.toolbar.getValue(this, viewProperties[14]);
    }

    /**
     * Back leaves through the same fade as the up arrow and error paths.
     */
    @Override
    public void onBackPressed() {
        TransitionUtils.finishWithFade(this);
    }

    /**
     * setContentView must come before anything touches a bound view. The allergen is stored before
     * setup and loading, because the binders and the brand intent read the field rather than the
     * local.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_item_detail);
        TransitionUtils.applyFadeTransition(this);
        String itemId = getIntent().getStringExtra("ItemIdKey");
        String allergen = getIntent().getStringExtra("allergenKey");
        // Throws when the Intent has no "allergenKey" extra, so a caller must always supply it.
        Intrinsics.checkExpressionValueIsNotNull(allergen, "allergen");
        this.allergen = allergen;
        setupToolbar();
        setupRecyclerView();
        // The item id is checked only after the toolbar and list are set up; a missing "ItemIdKey"
        // still throws before either request starts.
        Intrinsics.checkExpressionValueIsNotNull(itemId, "itemId");
        // Reviews are requested before details; both requests are started here and finish through
        // separate callbacks.
        loadReviews(itemId, allergen);
        loadDetail(itemId, allergen);
    }

    /**
     * Only the home (up) item is handled here; all others go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        TransitionUtils.finishWithFade(this);
        return true;
    }

    /**
     * These static bridges let the adapters and click listeners reach the private methods, each
     * forwarding its arguments unchanged.
     */
    public static final void onReviewClick(ItemDetailActivity itemDetailActivity, Review review) {
        itemDetailActivity.bindReviewResult(review);
    }

    public static final void onFlagReview(ItemDetailActivity itemDetailActivity, Review review) {
        itemDetailActivity.showReviewDialog(review);
    }

    public static final void onDetailLoaded(ItemDetailActivity itemDetailActivity, ItemDetails itemDetails) {
        itemDetailActivity.bindDetail(itemDetails);
    }

    public static final void openBrand(ItemDetailActivity itemDetailActivity, String brandId, String brandName) {
        itemDetailActivity.openBrandDetail(brandId, brandName);
    }

    public static final void onReviewsLoaded(ItemDetailActivity itemDetailActivity, Review[] reviews) {
        itemDetailActivity.bindReviews(reviews);
    }

    public static final void onError(ItemDetailActivity itemDetailActivity, Throwable throwable) {
        itemDetailActivity.showError(throwable);
    }

    public static final void onToggleClick(ItemDetailActivity itemDetailActivity) {
        itemDetailActivity.toggleLoading();
    }
}
