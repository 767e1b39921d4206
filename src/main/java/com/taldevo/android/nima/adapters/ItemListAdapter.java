/*
 * Feeds a ListView from an array of mixed objects, showing a FoodItem by its food name and a
 * String as the text itself, and hands the object of a tapped row to the listener given at
 * construction. Whenever the list asks for its count, the adapter also resets the ListView's
 * height, so the list grows one row at a time up to a fixed size. setItems swaps in a new array
 * and asks the view to redraw.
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

public class ItemListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ListView listView;
    private List<Object> items;
    private ItemSelectListener listener;
    private static final String TAG = "ItemListAdapter";

    public interface ItemSelectListener {
        public void onItemSelected(Object foodItem);
    }

    public ItemListAdapter(Context context, ListView lv, Object[] data, ItemSelectListener listener) {
        this.listener = listener;
        this.context = context;
        this.listView = lv;
        // Arrays.asList wraps the array without copying it, so later writes to the caller's array
        // show up in the list; a null array throws here.
        this.items = Arrays.asList(data);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(Object[] newItems) {
        this.items = Arrays.asList(newItems);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // resizes the list to its rows, up to a fixed height
        if (items.size() < 4) {
            // For example, with 3 items and a row dimension of 48.4px, Math.round gives 48 and the
            // height becomes 144px; from 4 items on, the fixed list height is used and the rows
            // scroll.
            listView.getLayoutParams().height =
                    Math.round(context.getResources().getDimension(R.dimen.listviewrow_height)) * items.size();
        } else {
            listView.getLayoutParams().height =
                    Math.round(context.getResources().getDimension(R.dimen.listview_height));
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id no longer names the same object once setItems changes the
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_contribution_pkgfoods, null);
            holder = new ItemListViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_pkgsearch);
            convertView.setTag(holder);
        } else {
            holder = (ItemListViewHolder) convertView.getTag();
        }
        final Object item = getItem(position);
        holder.nameView.setTextColor((position >= items.size()) ?
                Color.BLACK :
                context.getResources().getColor(R.color.color_primary_dark));
        // An object that is neither a FoodItem nor a String gets no setText call, so a recycled
        // row keeps its earlier text.
        if (item instanceof FoodItem) {
            holder.nameView.setText(((FoodItem) getItem(position)).getFoodName());
        } else if (item instanceof String) {
            holder.nameView.setText((String) item);
        }
        // The listener is replaced on every bind, so a recycled row reports the object now at its
        // position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(item);
            }
        });
        return convertView;
    }

    static class ItemListViewHolder {
        TextView nameView;
    }
}
