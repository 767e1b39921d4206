/*
 * Shows one row per reading of a review, with the item name and an icon for its test result.
 * RestaurantReviewAdapter builds one of these for each review's nested list. The array is fixed at
 * construction and its length is the row count, so it must not be null.
 */
package com.taldevo.android.nima.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.state.TestResult;
import com.taldevo.android.nima.model.Reading;

public class ReviewFoodAdapter extends RecyclerView.Adapter {
    private final Reading[] foods;

    public ReviewFoodAdapter(Reading[] foods) {
        this.foods = foods;
    }

    /**
     * Holds the row's name and icon views so recycled rows skip the lookups.
     */
    public static class ReviewFoodViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView resultIcon;


        public ReviewFoodViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_name);
            resultIcon = (ImageView) itemView.findViewById(R.id.test_result);
        }
    }

    public ReviewFoodViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recyclerview_item_restaurants_detail_review_food, parent, false);
        return new ReviewFoodViewHolder(view);
    }

    public void bindFood(ReviewFoodViewHolder holder, int position) {
        Log.d("Sam","rowan, " + foods[position].getItemName() + "," + foods[position].getTestResult());
        holder.name.setText(foods[position].getItemName());
        // The icon depends on both the test result and the allergen: TestResult.fromResult maps
        // the pair to a state whose iconRes is the drawable shown.
        holder.resultIcon.setImageResource(TestResult.fromResult(foods[position].getTestResult(), foods[position].getAllergen()).iconRes);
    }


    @Override
    public int getItemCount() {
        return foods.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewFoodViewHolder reviewViewHolder = (ReviewFoodViewHolder) holder;
        bindFood(reviewViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
