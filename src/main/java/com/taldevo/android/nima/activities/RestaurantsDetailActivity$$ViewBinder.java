/*
 * Connects RestaurantsDetailActivity to its layout. bind returns a RestaurantBinding whose
 * constructor looks up each required view by resource id in the source, casts it, and stores it in
 * the matching activity field. Seven of those views also get debounced click listeners that
 * forward to the activity's handler methods. The binding keeps its own references to those seven
 * views so that unbind can detach their listeners later. unbind may run once after construction:
 * it nulls every activity field the constructor filled, removes the listeners and drops the
 * target, and a second call throws.
 */
package com.taldevo.android.nima.activities;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.taldevo.android.nima.R;

/**
 * The bound T extends RestaurantsDetailActivity, so one binder serves the activity and any
 * subclass of it; the binding library calls bind from ButterKnife.bind in the activity's onCreate.
 */
public class RestaurantsDetailActivity$$ViewBinder<T extends RestaurantsDetailActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Every lookup happens eagerly in the RestaurantBinding constructor, so a missing or
        // wrongly typed view makes the required lookups throw during bind rather than on first
        // use.
        return new RestaurantBinding<>(target, finder, source);
    }

    /**
     * Owns the link between one activity instance and its views until unbind releases it.
     */
    protected static class RestaurantBinding<T extends RestaurantsDetailActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind, which uses null as its already-cleared marker.
         */
        protected T target;

        /**
         * The views that carry click listeners are held here, apart from the activity fields, so
         * unbind can still reach them to detach listeners after it has nulled those fields.
         */
        private View mapView;
        private View phoneView;
        private View hoursView;
        private View websiteView;
        private View disclaimerTitleView;
        private View disclaimerArrowView;
        private View disclaimerTextView;

        /**
         * Fills all thirty view fields of the activity in layout order and attaches seven
         * listeners; it runs before the activity code that follows ButterKnife.bind touches any of
         * these fields.
         */
        protected RestaurantBinding(final T target, Finder finder, Object source) {
            this.target = target;

            // Each description string names the field being filled; the finder puts it in the
            // exception message when the id is absent or the view has the wrong class.
            target.tvRestaurantName = finder.findRequiredViewAsType(source, R.id.restaurant_name, "field 'tvRestaurantName'", TextView.class);
            target.tvRestaurantAddress = finder.findRequiredViewAsType(source, R.id.restaurant_address, "field 'tvRestaurantAddress'", TextView.class);
            target.ivRestaurantNimaRating = finder.findRequiredViewAsType(source, R.id.restaurant_nima_rating_image, "field 'ivRestaurantNimaRating'", ImageView.class);
            target.tvRestaurantNimaPercent = finder.findRequiredViewAsType(source, R.id.restaurant_nima_percent, "field 'tvRestaurantNimaPercent'", TextView.class);
            target.tvRestaurantTests = finder.findRequiredViewAsType(source, R.id.restaurant_tests, "field 'tvRestaurantTests'", TextView.class);

            target.llChainNimaRating = finder.findRequiredViewAsType(source, R.id.ll_chain_nima_rating, "field 'llChainNimaRating'", LinearLayout.class);
            target.ivChainRating = finder.findRequiredViewAsType(source, R.id.iv_chain_rating, "field 'ivChainRating'", ImageView.class);
            target.tvChainTests = finder.findRequiredViewAsType(source, R.id.tv_chain_tests, "field 'tvChainTests'", TextView.class);
            target.tvChainDisclaimer = finder.findRequiredViewAsType(source, R.id.tv_chain_disclaimer, "field 'tvChainDisclaimer'", TextView.class);


            target.rbRestaurantExperienceRating = finder.findRequiredViewAsType(source, R.id.restaurant_experience_rating, "field 'rbRestaurantExperienceRating'", RatingBar.class);
            target.tvRestaurantExperience = finder.findRequiredViewAsType(source, R.id.restaurant_experience, "field 'tvRestaurantExperience'", TextView.class);

            // Clickable views are found untyped first because the same View is needed twice: cast
            // for the activity field, and kept in mapView for the listener. The description
            // therefore names both the field and the method.
            mapView = finder.findRequiredView(source, R.id.restaurant_ll_map, "field 'llRestaurantMap' and method 'llRestaurantMap'");
            target.llRestaurantMap = (LinearLayout) finder.castView(mapView, R.id.restaurant_ll_map, "field 'llRestaurantMap'");
            ((View) mapView).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // This uses the final constructor parameter target captured by the anonymous
                    // class, not this.target. The listener therefore keeps the activity reachable
                    // even after unbind nulls the field, which is why unbind also removes each
                    // listener.
                    target.llRestaurantMap();
                }
            });
            target.ivRestaurantMap = finder.findRequiredViewAsType(source, R.id.restaurant_iv_map, "field 'ivRestaurantMap'", ImageView.class);
            target.tvRestaurantMap = finder.findRequiredViewAsType(source, R.id.restaurant_tv_map, "field 'tvRestaurantMap'", TextView.class);

            // The phone, hours and website rows follow the map row's pattern, each forwarding to
            // the activity method of the same name.
            phoneView = finder.findRequiredView(source, R.id.restaurant_ll_phone, "field 'llRestaurantPhone' and method 'llRestaurantPhone'");
            target.llRestaurantPhone = (LinearLayout) finder.castView(phoneView, R.id.restaurant_ll_phone, "field 'llRestaurantPhone'");
            ((View) phoneView).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.llRestaurantPhone();
                }
            });
            target.ivRestaurantPhone = finder.findRequiredViewAsType(source, R.id.restaurant_iv_phone, "field 'ivRestaurantPhone'", ImageView.class);
            target.tvRestaurantPhone = finder.findRequiredViewAsType(source, R.id.restaurant_tv_phone, "field 'tvRestaurantPhone'", TextView.class);

            hoursView = finder.findRequiredView(source, R.id.restaurant_ll_hours, "field 'llRestaurantHours' and method 'llRestaurantHours'");
            target.llRestaurantHours = (LinearLayout) finder.castView(hoursView, R.id.restaurant_ll_hours, "field 'llRestaurantHours'");
            ((View) hoursView).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.llRestaurantHours();
                }
            });
            target.ivRestaurantHours = finder.findRequiredViewAsType(source, R.id.restaurant_iv_hours, "field 'ivRestaurantHours'", ImageView.class);
            target.tvRestaurantHours = finder.findRequiredViewAsType(source, R.id.restaurant_tv_hours, "field 'tvRestaurantHours'", TextView.class);

            websiteView = finder.findRequiredView(source, R.id.restaurant_ll_website, "field 'llRestaurantWebsite' and method 'llRestaurantWebsite'");
            target.llRestaurantWebsite = (LinearLayout) finder.castView(websiteView, R.id.restaurant_ll_website, "field 'llRestaurantWebsite'");
            ((View) websiteView).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.llRestaurantWebsite();
                }
            });
            target.ivRestaurantWebsite = finder.findRequiredViewAsType(source, R.id.restaurant_iv_website, "field 'ivRestaurantWebsite'", ImageView.class);
            target.tvRestaurantWebsite = finder.findRequiredViewAsType(source, R.id.restaurant_tv_website, "field 'tvRestaurantWebsite'", TextView.class);

            // Both the reviews list container and the empty-state container are bound; the
            // activity shows one and hides the other once data arrives.
            target.llRestaurantReviewsList = finder.findRequiredViewAsType(source, R.id.restaurant_rv_reviews_list, "field 'llRestaurantReviewsList'", LinearLayout.class);
            target.llRestaurantReviewsNone = finder.findRequiredViewAsType(source, R.id.restaurant_rv_reviews_none, "field 'llRestaurantReviewsNone'", LinearLayout.class);
            target.rvRestaurantReviews = finder.findRequiredViewAsType(source, R.id.restaurant_rv_reviews, "field 'rvRestaurantReviews'", RecyclerView.class);

            target.svNestedScrollView = finder.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'svNestedScrollView'", NestedScrollView.class);

            // The disclaimer title and arrow both forward to toggle handlers, and the disclaimer
            // text forwards to a handler that only collapses it.
            disclaimerTitleView = finder.findRequiredView(source, R.id.tv_disclaimer_title, "field 'tvDisclaimerTitle' and method 'disclaimerTitleBtnClicked'");
            target.tvDisclaimerTitle = (TextView) finder.castView(disclaimerTitleView, R.id.tv_disclaimer_title, "field 'tvDisclaimerTitle'");
            ((View) disclaimerTitleView).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.disclaimerTitleBtnClicked();
                }
            });

            disclaimerArrowView = finder.findRequiredView(source, R.id.iv_disclaimer_arrow, "field 'ivDisclaimerArrow' and method 'disclaimerArrowBtnClicked'");
            target.ivDisclaimerArrow = (ImageView) finder.castView(disclaimerArrowView, R.id.iv_disclaimer_arrow, "field 'ivDisclaimerArrow'");
            ((View) disclaimerArrowView).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.disclaimerArrowBtnClicked();
                }
            });

            disclaimerTextView = finder.findRequiredView(source, R.id.tv_disclaimer_text, "field 'tvDisclaimerText' and method 'disclaimerTextBtnClicked'");
            target.tvDisclaimerText = (TextView) finder.castView(disclaimerTextView, R.id.tv_disclaimer_text, "field 'tvDisclaimerText'");
            ((View) disclaimerTextView).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.disclaimerTextBtnClicked();
                }
            });
        }

        @Override
        public void unbind() {
            // Copied to a local so the null check and every field clear act on one reference.
            T target = this.target;
            // A repeated unbind stops here before touching any view.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Clears every field the constructor filled, in the same order, so the activity holds
            // no view references after unbinding.
            target.tvRestaurantName = null;
            target.tvRestaurantAddress = null;
            target.ivRestaurantNimaRating = null;
            target.tvRestaurantNimaPercent = null;
            target.tvRestaurantTests = null;
            target.llChainNimaRating = null;
            target.ivChainRating = null;
            target.tvChainTests = null;
            target.tvChainDisclaimer = null;
            target.rbRestaurantExperienceRating = null;
            target.tvRestaurantExperience = null;
            target.llRestaurantMap = null;
            target.ivRestaurantMap = null;
            target.tvRestaurantMap = null;
            target.llRestaurantPhone = null;
            target.ivRestaurantPhone = null;
            target.tvRestaurantPhone = null;
            target.llRestaurantHours = null;
            target.ivRestaurantHours = null;
            target.tvRestaurantHours = null;
            target.llRestaurantWebsite = null;
            target.ivRestaurantWebsite = null;
            target.tvRestaurantWebsite = null;
            target.llRestaurantReviewsList = null;
            target.llRestaurantReviewsNone = null;
            target.rvRestaurantReviews = null;
            target.svNestedScrollView = null;
            target.tvDisclaimerTitle = null;
            target.ivDisclaimerArrow = null;
            target.tvDisclaimerText = null;

            ((View) mapView).setOnClickListener(null);
            // The listener was removed just above, before the reference is dropped; left on the
            // view, it would keep the captured activity reachable through that view. The same two
            // steps repeat for the other six clickable views.
            mapView = null;
            ((View) phoneView).setOnClickListener(null);
            phoneView = null;
            ((View) hoursView).setOnClickListener(null);
            hoursView = null;
            ((View) websiteView).setOnClickListener(null);
            websiteView = null;
            ((View) disclaimerTitleView).setOnClickListener(null);
            disclaimerTitleView = null;
            ((View) disclaimerArrowView).setOnClickListener(null);
            disclaimerArrowView = null;
            ((View) disclaimerTextView).setOnClickListener(null);
            disclaimerTextView = null;

            // Marks the binding as cleared last, so the check at the top rejects any later call.
            this.target = null;
        }
    }
}
