/*
 * Offers place suggestions for an autocomplete text field, with a current-location entry first.
 * Each typed query goes through a SearchFilter, which asks the GeoDataContext for matches off the
 * UI thread. The filter then hands the list to the adapter, and the adapter's count and items come
 * from that list.
 */
package com.taldevo.android.nima.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.taldevo.android.nima.connection.GeoDataContext;
import com.taldevo.android.nima.model.LabeledOption;
import com.taldevo.android.nima.utils.TimingConstants;

import java.util.ArrayList;

public class SearchAdapter extends ArrayAdapter {
    private GeoDataContext repository;
    /**
     * Set only by SearchFilter.publishResults, which replaces it whole; the adapter never changes
     * it in place.
     */
    private ArrayList<LabeledOption> items;

    public SearchAdapter(Context context, int resource, GeoDataContext geoDataContext) {
        super(context, resource);
        this.repository = geoDataContext;
    }

    /**
     * Reads the last published list, so it only has rows after a filtering run has returned some.
     */
    public LabeledOption getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        // No rows before the first filtering run has finished.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter, but all of them write into this adapter's items.
        return new SearchFilter(this);
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public static final class SearchFilter
    extends Filter {
        private SearchAdapter adapter;

        public SearchFilter(SearchAdapter searchAdapter) {
            super();
            this.adapter = searchAdapter;
        }

        // Replaces the adapter's items with the suggestions, led by the current-location entry.
        @Override
        protected Filter.FilterResults performFiltering(CharSequence charSequence) {
            Filter.FilterResults filterResults = new Filter.FilterResults();
            // A null query leaves the count at 0, and publishResults answers that with
            // notifyDataSetInvalidated.
            if (charSequence != null) {
                // performFiltering runs on the Filter's worker thread, so this lookup does not
                // block the UI thread; its list reaches the adapter in publishResults.
                ArrayList<LabeledOption> arrayList = this.adapter.repository.autocomplete(charSequence);
                // Index 0 is the current-location option, ahead of the matches.
                arrayList.add(0, new LabeledOption(TimingConstants.LocationStrings.currentLocationKey, TimingConstants.LocationStrings.currentLocationLabel));
                if (arrayList != null) {
                    filterResults.values = arrayList;
                    filterResults.count = arrayList.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            // Empty results keep the previous items but mark the data invalid.
            if (filterResults != null && filterResults.count > 0) {
                this.adapter.items = (ArrayList<LabeledOption>) filterResults.values;
                this.adapter.notifyDataSetChanged();
            } else {
                this.adapter.notifyDataSetInvalidated();
            }
        }
    }

}
