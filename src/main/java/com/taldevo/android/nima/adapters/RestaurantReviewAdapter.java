/*
 * Shows one row per review in a RecyclerView. Each row has the reviewer name, optional notes, a
 * short date, a nested list of the review's readings and a flag button. onCreateViewHolder and
 * onBindViewHolder only cast and delegate to inflateViewHolder and bindReview. bindReview hands
 * the readings to bindFoodItems, which gives each row's inner list its own ReviewFoodAdapter. The
 * review array is fixed at construction and its length is the row count. The activity is kept for
 * building layout managers and for the flag dialog and analytics event.
 */
package com.taldevo.android.nima.adapters;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.connection.RestaurantFlagHelper;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.model.Reading;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.utils.DateUtils;

public class RestaurantReviewAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    private final Review[] restaurants;

    public RestaurantReviewAdapter(Activity activity, Review[] restaurants) {
        this.activity = activity;
        this.restaurants = restaurants;
    }

    /**
     * Static holder that looks up the row's views once, so rebinding a recycled row skips the
     * findViewById calls.
     */
    public static class ReviewViewHolder extends RecyclerView.ViewHolder {
        private TextView reviewerName;
        private TextView notes;
        private TextView createdAt;
        private RecyclerView foodList;
        private ImageButton flagButton;


        public ReviewViewHolder(View itemView) {
            super(itemView);
            reviewerName = (TextView) itemView.findViewById(R.id.reviewer_name);
            notes = (TextView) itemView.findViewById(R.id.notes);
            createdAt = (TextView) itemView.findViewById(R.id.created_at);
            flagButton = (ImageButton) itemView.findViewById(R.id.flag_review);
            foodList = (RecyclerView) itemView.findViewById(R.id.review_food_item);
        }
    }

    /**
     * Rebinds the inner list for a row. It reads the first fully visible position from the layout
     * manager the list already has, installs a fresh LinearLayoutManager and scrolls back to that
     * position, so a recycled inner list keeps its place across rebinds. Nested scrolling is
     * turned off so the inner list does not take scroll gestures from the outer one.
     */
    private void bindFoodItems(RecyclerView foodList, Reading[] readings) {
        foodList.setAdapter(new ReviewFoodAdapter(readings));
        foodList.setNestedScrollingEnabled(false);
        int padding = 0;
        if (foodList.getLayoutManager() != null) {
            padding = ((LinearLayoutManager) foodList.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        foodList.setLayoutManager(new LinearLayoutManager(activity));
        foodList.scrollToPosition(padding);
    }

    public ReviewViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recyclerview_item_restaurants_detail_review, parent, false);
        return new ReviewViewHolder(view);
    }

    public void bindReview(ReviewViewHolder holder, final int position) {
        holder.reviewerName.setText(restaurants[position].getReviewerName());
        // Both branches set visibility because holders are recycled: a row that once hid its notes
        // would otherwise stay hidden for a review that has notes. getNotes must not return null.
        if (restaurants[position].getNotes().length() > 0) {
            holder.notes.setVisibility(View.VISIBLE);
            holder.notes.setText(restaurants[position].getNotes());
        } else {
            holder.notes.setVisibility(View.GONE);
        }
        holder.createdAt.setText(DateUtils.formatShortDate(restaurants[position].getCreatedAtMillis()));

        Reading[] foodList = restaurants[position].getReadings();
        Log.d("Sam", "rowan, " + restaurants[position].getReviewerName() + restaurants[position].getNotes() + "," + DateUtils.formatShortDate(restaurants[position].getCreatedAtMillis()));
        bindFoodItems(holder.foodList, foodList);
        // Each bind sets a new listener in place of the one left by the previous bind, so a tap
        // acts on the review at the position bound here.
        holder.flagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                analyticsTracker.trackEvent(activity, "Tap More Action For Review", "Place");
                RestaurantFlagHelper flag = new RestaurantFlagHelper();
                flag.showFlagDialog(activity, restaurants[position]);
            }
        });
    }


    @Override
    public int getItemCount() {
        return restaurants.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;
        bindReview(reviewViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
