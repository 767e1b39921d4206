/*
 * Lists food items and plain strings in a ListView, taking the row text from FoodItem.getFoodName
 * or from the string, and passes the tapped object to a PkgFoodSelectListener. getCount doubles as
 * the place where the ListView's height is fitted to the number of rows, capped at a fixed height.
 * Rows are recycled through a tagged view holder.
 */
package com.taldevo.android.nima.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.model.FoodItem;

import java.util.Arrays;
import java.util.List;

/**
 * Adapter listing food items or plain text entries
 */

public class PkgFoodsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ListView listView;
    private List<Object> items;
    private PkgFoodSelectListener listener;
    private static final String TAG = "PkgFoodsAdapter";

    public interface PkgFoodSelectListener{
        public void onItemSelected(Object foodItem);
    }

    public PkgFoodsAdapter(Context context, ListView lv, Object[] data, PkgFoodSelectListener listener){
        this.listener = listener;
        this.context = context;
        this.listView = lv;
        // The list is a fixed-size view over the caller's array, not a copy.
        items = Arrays.asList(data);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(Object[] newItems){
        items = Arrays.asList(newItems);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        // resizes the list to its rows, up to a fixed height
        if (items.size() < 4){
            // For example, 2 rows of a 60px row dimension give a height of 120px; at 4 or more
            // rows the height is fixed and the list scrolls.
            listView.getLayoutParams().height =
                    Math.round(context.getResources().getDimension(R.dimen.listviewrow_height)) * items.size();
        }
        else {
            listView.getLayoutParams().height =
                    Math.round(context.getResources().getDimension(R.dimen.listview_height));
        }
        return items.size();
    }

    @Override
    public Object getItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position){
        // Positions serve as ids, so they are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        PkgFoodsViewHolder holder;
        // A recycled view keeps its holder in its tag, which avoids inflating the layout and
        // looking up the TextView again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_contribution_pkgfoods, null);
            holder = new PkgFoodsViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_pkgsearch);
            convertView.setTag(holder);
        }
        else {
            holder = (PkgFoodsViewHolder) convertView.getTag();
        }
        final Object item = getItem(position);
        holder.nameView.setTextColor((position >= items.size()) ?
            Color.BLACK :
            context.getResources().getColor(R.color.color_primary_dark));
        // Any other object type is left unset, so the row keeps whatever text it had.
        if (item instanceof FoodItem){
            holder.nameView.setText(((FoodItem) getItem(position)).getFoodName());
        }
        else if (item instanceof String){
            holder.nameView.setText((String) item);
        }
        // A new listener is set on each bind so that taps on a reused row report the current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(item);
            }
        });
        return convertView;

    }


    static class PkgFoodsViewHolder {
        TextView nameView;
    }
}
