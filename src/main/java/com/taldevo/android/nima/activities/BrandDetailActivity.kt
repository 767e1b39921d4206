/*
 * Shows one brand's detail screen: a header with name, rating triangle, allergen-free percentage
 * and test count, and two tabs that hold the brand's packaged products and its reviews. onCreate
 * reads the brand id, name and allergen from the launching intent and builds the views. It then
 * starts three asynchronous loads: brand details at once, products after one second and reviews
 * after two. Each success callback fills its adapter or the header and hides the shared progress
 * bar, and any failure shows the no-results text for the selected tab. Which list is visible
 * depends on selectedTab, which the tab listener writes and the load callbacks read, so a late
 * result becomes visible only if its tab is already selected.
 */
package com.taldevo.android.nima.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import com.taldevo.android.nima.R
import com.taldevo.android.nima.analytics.AnalyticsTracker
import com.taldevo.android.nima.connection.RestaurantFlagHelper
import com.taldevo.android.nima.types.food.PackagedFoodsTab
import com.taldevo.android.nima.types.food.SearchTab
import com.taldevo.android.nima.model.BrandDetails
import com.taldevo.android.nima.model.ItemQuery
import com.taldevo.android.nima.model.Review
import com.taldevo.android.nima.model.DishType
import com.taldevo.android.nima.api.BrandDetailsApi
import com.taldevo.android.nima.api.BrandDetailsRequest
import com.taldevo.android.nima.api.ItemQueryRequest
import com.taldevo.android.nima.api.ItemQueryService
import com.taldevo.android.nima.api.ItemReviewRequest
import com.taldevo.android.nima.api.ItemReviewsService
import com.taldevo.android.nima.adapters.ProductAdapter
import com.taldevo.android.nima.adapters.ReviewAdapter
import com.taldevo.android.nima.utils.TransitionUtils
import com.taldevo.android.nima.utils.AllergenDrawablesKt.formatTestCount
import com.taldevo.android.nima.utils.AllergenDrawablesKt.getRatingTriangle
import kotterknife.bindView

class BrandDetailActivity : AppCompatActivity() {

    /**
     * Views are bound lazily through bindView, so each one resolves on first access and must not
     * be touched before setContentView runs in onCreate.
     */
    internal val productsRecyclerView: RecyclerView by bindView(R.id.rv_brand_products)
    /**
     * Created in onCreate once preferredAllergen is known, and it must exist before
     * setupRecyclerViews attaches it.
     */
    lateinit var productsAdapter: ProductAdapter
    /**
     * Built when the activity is constructed; its callbacks send review taps to clickHandlerReview
     * and flag actions to handleFlag.
     */
    private val reviewsAdapter = ReviewAdapter(this, this::clickHandlerReview, this::handleFlag)
    internal val reviewsRecyclerView: RecyclerView by bindView(R.id.rv_brand_reviews)
    val nestedScrollView: NestedScrollView by bindView(R.id.nested_scroll_view)
    val brandNameTextView: TextView by bindView(R.id.tv_brand_name)
    val brandNimaPercentTextView: TextView by bindView(R.id.tv_brand_nima_percent)
    val brandNumberOfTestsTextView: TextView by bindView(R.id.tv_number_of_brand_tests)
    val experienceRatingBar: RatingBar by bindView(R.id.rb_brand_experience_rating)
    val experienceTextView: TextView by bindView(R.id.tv_brand_experience)
    val noneTextView: TextView by bindView(R.id.tv_brand_none)
    val brandProgressBar: ProgressBar by bindView(R.id.pb_loading_indicator_brand)
    val disclaimerLinearLayout: LinearLayout by bindView(R.id.review_disclaimer)
    val disclaimerTitleTextView: TextView by bindView(R.id.tv_disclaimer_title)
    val disclaimerArrowImageView: ImageView by bindView(R.id.iv_disclaimer_arrow)
    val disclaimerTextTextView: TextView by bindView(R.id.tv_disclaimer_text)
    val brandNimaRatingImageView: ImageView by bindView(R.id.iv_brand_nima_rating)
    internal val toolbar: Toolbar by bindView(R.id.toolbar)
    /**
     * Position of the tab the user has chosen; the load callbacks compare against it to decide
     * whether to reveal their list.
     */
    var selectedTab = PackagedFoodsTab.PRODUCTS.position
    /**
     * Allergen key taken from the intent. It picks the per-allergen entries from
     * BrandDetails.scores and counts and is passed on to ProductAdapter and ItemDetailActivity.
     */
    lateinit var preferredAllergen: String

    /**
     * Central visibility switch for the content area. With content, the none text hides and one
     * list is shown: products when the position equals SearchTab.BRANDS.position, reviews
     * otherwise. Without content, both lists hide, the no-results text appears and a no-results
     * analytics event is logged each time this branch runs.
     */
    private fun updateTabContent(tabPosition: Int, anyContent: Boolean) {
        if (anyContent) {
            noneTextView.visibility = GONE
            if (tabPosition == SearchTab.BRANDS.position) {
                reviewsRecyclerView.visibility = GONE
                productsRecyclerView.visibility = VISIBLE
            } else {
                productsRecyclerView.visibility = GONE
                reviewsRecyclerView.visibility = VISIBLE
            }
        } else {
            tracker.logEvent(this, AnalyticsTracker.EVENT_NO_RESULTS, AnalyticsTracker.CATEGORY_BRAND_DETAIL)

            productsRecyclerView.visibility = GONE
            reviewsRecyclerView.visibility = GONE
            noneTextView.text = getString(R.string.no_results_found)
            noneTextView.visibility = VISIBLE
        }
    }

    private fun clickHandlerReview(review: Review) {
    }

    /**
     * Reached from ReviewAdapter's flag callback. It logs the flag event and hands the review to a
     * new RestaurantFlagHelper, which shows its dialog.
     */
    private fun handleFlag(review: Review) {
        tracker.logEvent(this, AnalyticsTracker.EVENT_FLAG_REVIEW, AnalyticsTracker.CATEGORY_BRAND_DETAIL)

        val flagHelper = RestaurantFlagHelper()
        flagHelper.showFlagDialog(this, review)
    }

    /**
     * Opens the tapped product in ItemDetailActivity, passing its id and the current allergen
     * under the ItemIdKey and allergenKey extras.
     */
    private fun clickHandlerItem(itemQuery: ItemQuery) {
        tracker.logEvent(this, AnalyticsTracker.EVENT_OPEN_ITEM, AnalyticsTracker.CATEGORY_BRAND_DETAIL)

        val intent = Intent(this, ItemDetailActivity::class.java)
        intent.putExtra("ItemIdKey", itemQuery.id)
        intent.putExtra("allergenKey", preferredAllergen)
        startActivity(intent)
    }

    /**
     * Requests the header data for this brand and allergen; the result goes to onBrandLoaded and
     * any failure goes to onLoadError.
     */
    private fun fetchBrandDetail(brandId: String, allergen: String) {
        val brandDetailsApi = BrandDetailsApi()
        val brandDetailsRequest = BrandDetailsRequest(brandId, allergen)
        setLoading(true)
        brandDetailsApi
                .getBrandDetails(brandDetailsRequest,
                        { detail -> onBrandLoaded(detail) },
                        { t -> onLoadError(t) })
    }

    private fun onMessage(message: String) {

    }

    /**
     * Shared failure path for all three requests. It hides the spinner and shows the no-results
     * state for whichever tab is selected when the error arrives.
     */
    private fun onLoadError(error: Throwable) {
        setLoading(false)
        updateTabContent(selectedTab, false)
    }

    /**
     * One progress bar serves all three requests; each fetch shows it and each callback, success
     * or failure, hides it.
     */
    private fun setLoading(isLoading: Boolean) {
        brandProgressBar.visibility = if (isLoading) VISIBLE else GONE
    }

    /**
     * The reviews go to their own tab, which shows them now only if it is the one selected.
     */
    private fun onReviewsLoaded(reviews: Array<Review>) {
        setLoading(false)
        reviewsAdapter.setReviews(reviews.asList())
        if (selectedTab == PackagedFoodsTab.REVIEWS.position) {
            updateTabContent(selectedTab, reviews.isNotEmpty())
        }
    }

    /**
     * Like onReviewsLoaded, the products go to their own tab. An empty array shows the "no
     * results" text there.
     */
    private fun onProductsLoaded(products: Array<ItemQuery>) {
        setLoading(false)
        productsAdapter.setItems(products.asList())
        if (selectedTab == PackagedFoodsTab.PRODUCTS.position) {
            updateTabContent(selectedTab, products.isNotEmpty())
        }
    }

    /**
     * Called by the tab listener after selectedTab is updated. It hides the other list and sets up
     * the disclaimer, which belongs only to the reviews tab and opens collapsed with its title and
     * arrow shown. If the chosen list's adapter reports zero items, it shows the no-results state
     * and returns early; otherwise updateTabContent reveals the list.
     */
    private fun onTabChanged(tab: Int) {
        if (tab == PackagedFoodsTab.PRODUCTS.position) {
            tracker.logEvent(this, AnalyticsTracker.EVENT_PRODUCTS_TAB, AnalyticsTracker.CATEGORY_BRAND_DETAIL)

            // update products
            reviewsRecyclerView.visibility = GONE
            disclaimerLinearLayout.visibility = GONE
            // A null adapter compares unequal to zero, so that case falls through to the content
            // branch below.
            if (productsRecyclerView.adapter?.itemCount == 0) {
                updateTabContent(tab, false)
                return
            }
        } else {
            tracker.logEvent(this, AnalyticsTracker.EVENT_REVIEWS_TAB, AnalyticsTracker.CATEGORY_BRAND_DETAIL)

            // update reviews
            productsRecyclerView.visibility = GONE
            disclaimerLinearLayout.visibility = VISIBLE
            disclaimerArrowImageView.visibility = VISIBLE
            disclaimerTitleTextView.visibility = VISIBLE
            disclaimerTextTextView.visibility = GONE
            if (reviewsRecyclerView.adapter?.itemCount == 0) {
                updateTabContent(tab, false)
                return
            }
        }
        updateTabContent(tab, true)
    }

    private fun onBrandLoaded(brand: BrandDetails) {
        setLoading(false)
        bindBrandHeader(brand)
        bindRating(brand)
    }

    /**
     * Fills the header. The name shown from the intent is replaced by the loaded itemName. The
     * triangle is built from the colour's hex when there is one; a missing colour passes null,
     * which clears the image.
     */
    private fun bindBrandHeader(brand: BrandDetails) {
        brandNameTextView.text = brand.itemName
        brandNameTextView.setOnClickListener {
            onMessage(brand.brandId)
        }

        val triangle = brand.color?.hex
                ?.let { getRatingTriangle(it, this) }
        brandNimaRatingImageView.setImageDrawable(triangle)

        val scoreInfo = brand.scores[preferredAllergen]
        // A missing allergen entry or a negative percentage leaves the percent text unchanged; for
        // example, 87.6 is shown as "88%".
        if (scoreInfo != null && scoreInfo.allergenFreePercentage >= 0.0f) {
            brandNimaPercentTextView.text = String.format("%.0f%%", scoreInfo.allergenFreePercentage)
        }

        val countInfo = brand.counts[preferredAllergen]
        if (countInfo != null) {
            brandNumberOfTestsTextView.text = formatTestCount(countInfo.totalReadings)
        }
    }

    /**
     * A missing score entry gives a zero rating. The label has three cases: a missing or zero
     * review count shows reviews_none, exactly one shows reviews_one, and any other count, such as
     * 5, is formatted as "5" into reviews_plural.
     */
    private fun bindRating(brand: BrandDetails) {
        val scoreInfo = brand.scores[preferredAllergen]
        val experienceScore = scoreInfo?.experienceScore ?: 0F
        experienceRatingBar.rating = experienceScore

        val countInfo = brand.counts[preferredAllergen]
        val reviewCount = countInfo?.totalReviews

        if (reviewCount == null || reviewCount == 0) {
            experienceTextView.text = resources.getString(R.string.reviews_none)
        } else if (reviewCount != 1) {
            experienceTextView.text = resources.getString(R.string.reviews_plural,
                    String.format("%d", reviewCount))
        } else {
            experienceTextView.text = resources.getString(R.string.reviews_one)
        }
    }

    /**
     * Asks ItemQueryService for the brand's items, limited to the packaged dish type and rated for
     * the given allergen; the results fill the products list.
     */
    private fun fetchProducts(brandId: String, allergen: String) {
        val itemQueryService = ItemQueryService()
        val itemQueryRequest = ItemQueryRequest(brandId, allergen, DishType.Packaged.label)
        setLoading(true)
        itemQueryService.queryItems(itemQueryRequest,
                { items -> onProductsLoaded(items) },
                { t -> onLoadError(t) })
    }

    /**
     * Loads the brand's reviews for the allergen; onReviewsLoaded puts them into reviewsAdapter.
     */
    private fun fetchReviews(brandId: String, allergen: String) {
        val reviewService = ItemReviewsService()
        val reviewRequest = ItemReviewRequest(brandId, allergen)
        setLoading(true)
        reviewService.queryItems(reviewRequest,
                { reviews -> onReviewsLoaded(reviews) },
                { t -> onLoadError(t) })
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Adds the products tab and then the reviews tab. Their TabLayout positions must line up with
     * the PackagedFoodsTab positions that onTabChanged compares against. Only selection is
     * handled: unselecting or reselecting a tab does nothing.
     */
    private fun setupTabs() {
        val tabLayout = findViewById<TabLayout>(R.id.tab_brands)
        tabLayout.addTab(tabLayout
                .newTab()
                .setText(getString(PackagedFoodsTab.PRODUCTS.labelRes)))
        tabLayout.addTab(tabLayout
                .newTab()
                .setText(getString(PackagedFoodsTab.REVIEWS.labelRes)))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Stored before onTabChanged runs so that data arriving later checks against the
                // tab now shown.
                selectedTab = tab.position
                onTabChanged(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * The title and the arrow both toggle the disclaimer text. Tapping the expanded text itself
     * only collapses it, resets the arrow to point down and scrolls to the top.
     */
    private fun setupDisclaimer() {
        disclaimerTitleTextView.setOnClickListener {
            toggleDisclaimer()
        }
        disclaimerArrowImageView.setOnClickListener {
            toggleDisclaimer()
        }
        disclaimerTextTextView.setOnClickListener {
            disclaimerTextTextView.visibility = GONE
            val drawable = resources.getDrawable(R.drawable.arrow_drop_down)
            disclaimerArrowImageView.setImageDrawable(drawable)
            nestedScrollView.fullScroll(View.FOCUS_UP)
        }
    }

    /**
     * Nested scrolling is off for both lists so that the surrounding NestedScrollView scrolls the
     * whole page as one.
     */
    private fun setupRecyclerViews() {
        productsRecyclerView.layoutManager = LinearLayoutManager(this)
        productsRecyclerView.adapter = productsAdapter
        productsRecyclerView.isNestedScrollingEnabled = false

        reviewsRecyclerView.layoutManager = LinearLayoutManager(this)
        reviewsRecyclerView.adapter = reviewsAdapter
        reviewsRecyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Flips the disclaimer text between shown and hidden, with the arrow pointing up when expanded
     * and down when collapsed, then scrolls the page to its top.
     */
    private fun toggleDisclaimer() {
        if (disclaimerTextTextView.visibility == VISIBLE) {
            disclaimerTextTextView.visibility = GONE
            val drawable = resources.getDrawable(R.drawable.arrow_drop_down)
            disclaimerArrowImageView.setImageDrawable(drawable)
        } else {
            disclaimerTextTextView.visibility = VISIBLE
            val drawable = resources.getDrawable(R.drawable.arrow_drop_up)
            disclaimerArrowImageView.setImageDrawable(drawable)
        }
        nestedScrollView.fullScroll(View.FOCUS_UP)
    }

    /**
     * Back and the toolbar's up button both close the screen through the fade transition.
     */
    override fun onBackPressed() {
        TransitionUtils.finishWithFade(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_detail)
        TransitionUtils.applyFadeTransition(this)

        // The caller must supply BrandIdKey, BrandName and allergenKey; the brand name is shown
        // until onBrandLoaded replaces it.
        val brandId = intent.getStringExtra("BrandIdKey")
        val brandName = intent.getStringExtra("BrandName")
        val allergen = intent.getStringExtra("allergenKey")
        brandNameTextView.text = brandName
        preferredAllergen = allergen
        // Must come after preferredAllergen is assigned and before setupRecyclerViews, which
        // attaches this adapter.
        productsAdapter = ProductAdapter(this, preferredAllergen, this::clickHandlerItem)

        setupTabs()
        setupRecyclerViews()
        setupDisclaimer()

        // Start state: the products tab is selected and every content area stays hidden until a
        // load callback or a tab change decides what to show.
        selectedTab = PackagedFoodsTab.PRODUCTS.position
        noneTextView.visibility = GONE
        productsRecyclerView.visibility = GONE
        reviewsRecyclerView.visibility = GONE
        disclaimerLinearLayout.visibility = GONE
        setupToolbar()

        fetchBrandDetail(brandId, allergen)

        // products and reviews are requested after a delay
        Handler().postDelayed({
            // The delays are 1000 and 2000 ms, so brand details, products and reviews are
            // requested in that order. Each Handler uses the main looper that onCreate runs on, so
            // both fetch calls start on the UI thread.
            fetchProducts(brandId, allergen)
        }, 1000)

        Handler().postDelayed({
            fetchReviews(brandId, allergen)
        }, 2000)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                TransitionUtils.finishWithFade(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Flushes the shared tracker before teardown, since it lives in the companion object and
     * outlives this activity.
     */
    override fun onDestroy() {
        tracker.flush(this)
        super.onDestroy()
    }

    companion object {
        /**
         * One tracker shared by every instance of this activity.
         */
        private val tracker = AnalyticsTracker()
    }
}
