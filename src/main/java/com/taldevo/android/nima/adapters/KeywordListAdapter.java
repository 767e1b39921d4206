/*
 * Shows an array of strings as tappable RecyclerView rows and passes the tapped string to the
 * ItemClickListener given at construction. onCreateViewHolder builds a row whose holder registers
 * itself as the row's click handler, and onBindViewHolder copies the array entry at that position
 * into the title. Each tap also logs an analytics event with the Activity handed to setItems, so
 * setItems must run before any row can be tapped.
 */
package com.taldevo.android.nima.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.analytics.AnalyticsTracker;

/**
 * String list. items stays null until setItems is called, and getItemCount returns 0 until then.
 */
public class KeywordListAdapter extends RecyclerView.Adapter {

    /**
     * Receives the string of the tapped row, which is null when the array holds a null entry
     * there.
     */
    public interface ItemClickListener {
        void onKeywordClick(String item);
    }

    private Activity activity;
    private String[] items;
    /**
     * Final and set only by the constructor; onClick calls it with no null check, so a null
     * listener fails on the first tap.
     */
    private final ItemClickListener listener;

    public KeywordListAdapter(ItemClickListener l) {
        listener = l;
    }

    /**
     * Not static, so onClick can read the adapter's activity, items and listener.
     */
    public class BasicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;

        public BasicViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_basic_list_item_title);
            view.setOnClickListener(this);
        }

        public void bindTitle(String itemName) {
            // A null entry leaves the title untouched, so a recycled row keeps showing its
            // previous text.
            if(itemName != null) {
                title.setText(itemName);
            }
        }

        @Override
        public void onClick(View v) {
            AnalyticsTracker analyticsTracker = new AnalyticsTracker();
            analyticsTracker.trackEvent(activity, "Tap Place In Search Result", "Place");
            // The position is read at tap time, so it matches the current items array; while the
            // list is being laid out again it has none.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            String item = items[position];
            listener.onKeywordClick(item);
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the holder's constructor
     * then finds the title and hooks up the click handler.
     */
    public BasicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.basic_list_item, parent, false);
        // setMinimumHeight takes pixels, so 56 here is pixels, not dp.
        view.setMinimumHeight(56);
        return new BasicViewHolder(view);
    }

    /**
     * activity is only set here, and the analytics call in onClick uses it.
     */
    public void setItems(Activity activity, String[] items) {
        this.activity = activity;
        // The array reference is kept as given, so later writes to it appear only when rows are
        // bound again.
        this.items = items;

        // Now that the data set changed, update the view
        notifyDataSetChanged();
    }

    public void bindItem(BasicViewHolder holder, int position) {
        // Indexes the array with no check; RecyclerView asks only for positions below
        // getItemCount, and that is 0 while items is null.
        holder.bindTitle(items[position]);
    }

    @Override
    public int getItemCount() {
        if(items == null) return 0;
        return items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns BasicViewHolder instances.
        BasicViewHolder basicViewHolder = (BasicViewHolder) holder;
        bindItem(basicViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
