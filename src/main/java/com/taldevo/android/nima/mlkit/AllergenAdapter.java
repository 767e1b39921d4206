/*
 * Binds a list of AllergenItem objects into RecyclerView rows, each showing a name, a group label
 * looked up from the type, and an icon. The list is held by reference, so changes to it appear
 * only after the adapter is notified.
 */
package com.taldevo.android.nima.mlkit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevo.android.nima.R;

import java.util.ArrayList;

/**
 * Lists the dishes or allergen ingredients a scan found. The type names the allergen group:
 * 1 wheat, 2 shellfish, 3 egg, 4 fish, 5 peanut, 6 dairy, 7 tree nut, 8 soy; 0 is a dish.
 */
public class AllergenAdapter extends RecyclerView.Adapter<AllergenAdapter.AllergenViewHolder> {
    /**
     * Indexed by type, so the order must follow the type numbers, with the dish label at 0.
     */
    private static final String[] GROUPS = {"Dish", "Wheat", "Shellfish", "Egg", "Fish", "Peanut", "Dairy",
            "Tree nut", "Soy"};

    private final Context context;
    private final ArrayList<AllergenItem> items;

    public AllergenAdapter(Context context, ArrayList<AllergenItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AllergenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mlar_allergen_item, parent, false);
        return new AllergenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllergenViewHolder holder, int position) {
        AllergenItem item = items.get(position);
        holder.name.setText(item.getName());
        int type = item.getType();
        // Types outside 0 to 8, such as -1 or 9, get an empty label rather than an out-of-range
        // read.
        holder.group.setText(type >= 0 && type < GROUPS.length ? GROUPS[type] : "");
        // Only type 0 gets the first icon; every other type, out-of-range ones included, gets the
        // second.
        holder.icon.setImageResource(type == 0 ? R.drawable.result_smiley_gluten : R.drawable.result_testerror);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class AllergenViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView group;

        AllergenViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_allergen_item_icon);
            name = (TextView) view.findViewById(R.id.tv_allergen_item_name);
            group = (TextView) view.findViewById(R.id.tv_allergen_item_group);
        }
    }
}
