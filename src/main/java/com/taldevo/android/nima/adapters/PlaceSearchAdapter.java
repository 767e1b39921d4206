package com.taldevo.android.nima.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.taldevo.android.nima.connection.GeoDataContext;
import com.taldevo.android.nima.model.LabeledOption;
import com.taldevo.android.nima.utils.TimingConstants;

import java.util.ArrayList;

/**
 * Autocomplete adapter whose rows come from items rather than from ArrayAdapter's own list, which
 * is why getCount and getItem read items.
 */
public class PlaceSearchAdapter extends ArrayAdapter {
    private ArrayList<LabeledOption> items;
    private GeoDataContext source;

    public PlaceSearchAdapter(Context context, int textViewResourceId, GeoDataContext source) {
        super(context, textViewResourceId);
        this.source = source;
    }

    /**
     * items is only assigned in publishResults, so this reads whatever the last filtering run
     * produced.
     */
    public LabeledOption getItemAt(int i) {
        return items.get(i);
    }

    public int getCount() {
        // No rows before the first filtering run has finished.
        return items == null ? 0 : items.size();
    }

    /**
     * Filters by asking the source for autocomplete matches, with the two location options put first.
     */
    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves items unchanged and returns an empty result with count
                // 0.
                if(constraint != null){
                    // Filter runs performFiltering on a worker thread, so the source lookup
                    // happens off the UI thread, into a list of its own that publishResults hands
                    // to the UI thread.
                    ArrayList<LabeledOption> found = source.autocomplete(constraint);
                    // Two options share the current-location key and differ only in label. They
                    // take positions 0 and 1 ahead of the matches, so 3 matches from the source
                    // give 5 rows.
                    found.add(0, new LabeledOption(TimingConstants.LocationStrings.currentLocationKey,
                            TimingConstants.LocationStrings.currentLocationLabel));

                    found.add(1, new LabeledOption(TimingConstants.LocationStrings.currentLocationKey,
                            TimingConstants.LocationStrings.currentMapLocationLabel));

                    if(found != null) {
                        filterResults.values = found;
                        filterResults.count = found.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty result invalidates the list instead of just refreshing it.
                if(results != null && results.count > 0) {
                    items = (ArrayList<LabeledOption>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };

        return myFilter;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
}
