/*
 * Lists place search results in a RecyclerView and reports a tapped place to the
 * RestaurantClickListener given at construction. The results array and the activity arrive
 * together through setRestaurants. Until that first call, getItemCount returns 0, so no row is
 * bound and no tap can read the null array. Each row shows the name, short address, an
 * allergen-free percentage and a rating icon chosen by the place's color. Its holder is an inner
 * class and reads the adapter's current activity and array both when binding and when tapped.
 */
package com.taldevo.android.nima.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.model.PlaceDetails;

public class RestaurantSearchAdapter extends RecyclerView.Adapter {

    public interface RestaurantClickListener {
        void onRestaurantClick(PlaceDetails restaurant);
    }

    private Activity activity;
    private PlaceDetails[] restaurants;
    private final RestaurantClickListener listener;

    public RestaurantSearchAdapter(RestaurantClickListener listener) {
        this.listener = listener;
    }

    public class RestaurantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;
        public final TextView detail;
        public final ImageView ratingIcon;
        public final TextView percent;

        public RestaurantViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_restaurant_search_list_item_title);
            detail = (TextView) view.findViewById(R.id.tv_restaurant_search_list_item_detail);
            ratingIcon = (ImageView) view.findViewById(R.id.iv_restaurant_search_nima_rating_image);
            percent = (TextView) view.findViewById(R.id.tv_restaurant_search_nima_percent);
            // The holder itself handles clicks on the whole row view.
            view.setOnClickListener(this);
        }

        public void bind(PlaceDetails restaurant) {
            if(restaurant != null) {
                title.setText(restaurant.name);
                detail.setText(restaurant.shortAddress);
                float percentValue = (float) 0.0;

                // The gluten score wins when present; the peanut score is used only without it,
                // and with neither the value stays 0. For example, an allergenFreePercentage of
                // 87.6 is shown by the format below as "88%", and a place with no scores shows
                // "0%".
                if (restaurant.scores != null && restaurant.scores.get("gluten") != null) {
                    percentValue = restaurant.scores.get("gluten").allergenFreePercentage;
                } else if (restaurant.scores != null && restaurant.scores.get("peanut") != null) {
                    percentValue = restaurant.scores.get("peanut").allergenFreePercentage;
                }

                if (percentValue >= 0) {
                    percent.setText(String.format("%.0f%%", percentValue));
                }

                // The hex string is matched exactly and case-sensitively, so any other value,
                // including the same color written in lowercase, gets the empty triangle.
                // restaurant.color must not be null.
                switch (restaurant.color.hex) {
                    case "#00C6A4":
                        ratingIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ratingtriangle_big_gluten_green));
                        break;
                    case "#551D5C":
                        ratingIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ratingtriangle_big_peanut_purple));
                        break;
                    case "#F07B16":
                        ratingIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ratingtriangle_big_orange));
                        break;
                    default:
                        ratingIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ratingtriangle_empty));
                        break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            AnalyticsTracker analyticsTracker = new AnalyticsTracker();
            analyticsTracker.trackEvent(activity, "Tap Location In Search Result", "Place");
            // The position is read at tap time, so it reflects the current data set rather than
            // the one at bind time. While the list is being laid out again it has none.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // restaurants here is the array from the latest setRestaurants call, indexed by the
            // position read just above.
            PlaceDetails restaurant = restaurants[position];
            listener.onRestaurantClick(restaurant);
        }
    }

    public RestaurantViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recyclerview_item_restaurant_search_list, parent, false);
        // setMinimumHeight takes pixels, so this is 56 px rather than 56 dp.
        view.setMinimumHeight(56);
        return new RestaurantViewHolder(view);
    }

    /**
     * Replaces both the activity and the array; later binds and taps use these, and every visible
     * row is rebound from the new array.
     */
    public void setRestaurants(Activity activity, PlaceDetails[] restaurants) {
        this.activity = activity;
        this.restaurants = restaurants;

        // Now that the data set changed, update the view
        notifyDataSetChanged();
    }

    public void bindRestaurant(RestaurantViewHolder holder, int position) {
        holder.bind(restaurants[position]);
    }

    @Override
    public int getItemCount() {
        if(restaurants == null) return 0;
        return restaurants.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RestaurantViewHolder restaurantViewHolder = (RestaurantViewHolder) holder;
        bindRestaurant(restaurantViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
