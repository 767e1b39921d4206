/*
 * Shows a list of reviews in a RecyclerView and passes a tapped review to the ReviewClickListener
 * given at construction. Each row shows a title, an optional subtitle and a result icon, all taken
 * from the review and its first reading. The adapter keeps a reference to the list it was given,
 * so the row count and taps follow later changes to that list. Those changes still need notify
 * calls for the view to pick them up.
 */
package com.taldevo.android.nima.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.model.DishType;
import com.taldevo.android.nima.model.Reading;
import com.taldevo.android.nima.model.Review;
import com.taldevo.android.nima.types.state.TestResult;

import java.util.ArrayList;

public class ReviewListAdapter extends RecyclerView.Adapter {
    public static final String TAG = "ReviewListAdapter";

    public interface ReviewClickListener {
        void onReviewClick(Review review);
    }

    private ArrayList<Review> reviews;
    private final ReviewClickListener listener;
    private android.support.constraint.ConstraintLayout emptyState = null;

    public class ListReviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView resultIcon;
        public TextView subtitle;

        public ListReviewViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.listitem_review_tv_title);
            subtitle = (TextView) view.findViewById(R.id.listitem_review_tv_subtitle);
            resultIcon = (ImageView) view.findViewById(R.id.listitem_review_iv_result);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // While the row is removed or the list changes it has no position.
            if (position == RecyclerView.NO_POSITION) return;
            // reviews is the adapter's shared list, read at tap time.
            Review r = reviews.get(position);
            listener.onReviewClick(r);
        }
    }

    public ReviewListAdapter(ArrayList<Review> reviews, ReviewClickListener l) {
        this.reviews = reviews;
        listener = l;
    }

    public ListReviewViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.listitem_review, parent, false);
        return new ListReviewViewHolder(view);
    }

    public void bindReview(ListReviewViewHolder holder, int position) {
        Review r = reviews.get(position);
        Reading[] readings = r.getReadings();
        // Only the first reading is shown, so each review needs at least one reading; a null first
        // reading leaves this bind without any changes to the row.
        Reading reading = readings[0];
        if (reading == null) return; //dont try and bind!
        // The brand is hidden when it is missing or equals the generic brand string, compared
        // ignoring letter case.
        boolean shouldHideBrandName = (r.getBrandName() == null || r.getBrandName().equalsIgnoreCase("nima-generic"));
        // Restaurant reviews are checked first, so they show the place name over the item name
        // whatever the brand. Other reviews with a hidden brand, or of type Other, show the item
        // name alone, and the rest show the brand over the item name. getType must not return
        // null.
        if (r.getType().equalsIgnoreCase(DishType.Restaurant.label)) {
            holder.title.setText(r.getPlaceName());
            holder.subtitle.setText(reading.getItemName());
            holder.subtitle.setVisibility(View.VISIBLE);
        } else if (shouldHideBrandName || r.getType().equalsIgnoreCase(DishType.Other.label)) {
            holder.title.setText(reading.getItemName());
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.title.setText(r.getBrandName());
            holder.subtitle.setText(reading.getItemName());
            holder.subtitle.setVisibility(View.VISIBLE);
        }

        TestResult result = TestResult.fromResult(reading.getTestResult(), reading.getAllergen());
        holder.resultIcon.setImageResource(result.iconRes);
    }


    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListReviewViewHolder reviewViewHolder = (ListReviewViewHolder) holder;
        bindReview(reviewViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
