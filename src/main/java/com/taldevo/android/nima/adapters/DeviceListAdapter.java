/*
 * Fills a list with rows for devices followed by status rows such as retry or support. The
 * constructor flattens devices and status items into one list, and getView picks a layout for each
 * entry. Device rows and status items with a label use a title/icon layout whose holder is kept in
 * the view tag. Status items without a label inflate their iconRes as a whole layout and wire a
 * button inside it. Recycled views with a tag skip inflation and view lookups, and only the title
 * and icon are bound again.
 */
package com.taldevo.android.nima.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.status.StatusItem;
import com.taldevo.android.nima.model.NimaDevice;

import java.util.ArrayList;

/**
 * Mixed list adapter. items holds the NimaDevice entries first, in their given order, then the
 * StatusItem entries. getView tells the two apart with instanceof.
 */
public class DeviceListAdapter extends BaseAdapter {

    /**
     * Tag for the two debug lines in getView.
     */
    private static final String TAG = "DeviceListAdapter";

    /**
     * Filled once in the constructor. Nothing in this class adds or removes entries later, so
     * getCount stays fixed for the adapter's life.
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Kept so the support button can start the help activity.
     */
    private final Context context;

    private LayoutInflater inflater;

    /**
     * A null or empty device list adds nothing, and a null statusItems array is skipped too, so
     * the adapter can start empty.
     */
    public DeviceListAdapter(Context context, ArrayList<NimaDevice> devices, StatusItem... statusItems) {
        this.context = context;

        if(devices != null && devices.size() > 0) {
            for (NimaDevice nd : devices) {
                items.add(nd);
            }
        }

        if(statusItems != null) {
            // Entries are added as given, so a null element in statusItems becomes a null entry in
            // items.
            for (StatusItem si : statusItems) {
                items.add(si);
            }
        }

        // The inflater is taken from the given context, so inflated rows use that context's theme
        // and resources.
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Status-only list. It passes null devices, which the main constructor skips.
     */
    public DeviceListAdapter(Context context, StatusItem... statusItems) {
        this(context, null, statusItems);
    }

    @Override
    public int getCount() {
        // Devices and status items are counted together, because each entry is one row.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is passed straight to ArrayList.get, so a position outside 0 to getCount()
        // - 1 throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Look to see if a view already exists for re-use.
        NimaDevice nd = null;

        // Anything in items that is not a NimaDevice is cast to StatusItem, so any other type
        // would throw ClassCastException here.
        boolean isDevice = items.get(position) instanceof NimaDevice;
        StatusItem si = null;
        if (!isDevice) {
            si = (StatusItem) items.get(position);
        }

        // The first line logs only the type check. The second logs si, which is null for device
        // rows.
        Log.d(TAG, "isDevice: " + isDevice);
        Log.d(TAG, "item: " + si);

        // Devices and status items with a positive labelRes get a title/icon row. Status items
        // with a labelRes of 0 or less are built by inflating their iconRes as a whole layout.
        if (isDevice || (si != null && si.labelRes > 0)) {
            ItemViewHolder holder = null;
            // A recycled convertView with a holder in its tag skips both inflate branches and
            // reuses that holder; a retry or support row has none and is inflated anew.
            if(isDevice && (convertView == null || convertView.getTag() == null)) {
                nd = (NimaDevice) items.get(position);
                // With a null parent, the root element's layout_ attributes are not turned into
                // LayoutParams. The list supplies its own when it adds the row.
                convertView = inflater.inflate(R.layout.listitem_nima, null);

                holder = new ItemViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.listitem_nima_tv_title);
                holder.icon = (ImageView) convertView.findViewById(R.id.listitem_nima_iv);
                holder.button = (Button) convertView.findViewById(R.id.listitem_nima_btn_pair);
                // The pair button is not clickable, so taps reach the list row.
                holder.button.setClickable(false);

                holder.title.setText(nd.name);
                // Storing the holder in the tag is what lets later calls for this view take the
                // reuse branch.
                convertView.setTag(holder);
            } else if(convertView == null || convertView.getTag() == null) {
                // Only status items with a positive labelRes reach this branch, and only when
                // there is no recycled view with a tag to reuse.
                convertView = inflater.inflate(R.layout.listitem_icon_title, null);

                holder = new ItemViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.listitem_title_icon_tv);
                holder.icon = (ImageView) convertView.findViewById(R.id.listitem_title_icon_iv);

                convertView.setTag(holder);

            } else {
                // The recycled view keeps the layout it was first inflated with, either the device
                // or the title/icon layout. Both holders have title and icon, so the bind step
                // below works on either.
                holder = (ItemViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            if(!isDevice) {
                // For status rows, labelRes and iconRes are resource ids. They are bound on every
                // call, replacing whatever a recycled row showed.
                holder.title.setText(si.labelRes);
                holder.icon.setImageResource(si.iconRes);

            } else {
                nd = (NimaDevice) items.get(position);
                holder.title.setText(nd.name);
            }
        } else if (si != null)  {
                // Inflate UI
                convertView = inflater.inflate(si.iconRes, null);

                // Populate the Holder
                ItemViewHolder holder = new ItemViewHolder();

                // Store each ViewHolder field
                if (si.iconRes == StatusItem.RETRY.iconRes) {
                    // RETRY and SUPPORT are told apart by iconRes, which here is the layout id.
                    // The button is looked up inside that layout.
                    holder.button = (Button) convertView.findViewById(R.id.listitem_found_btn_retry);
                    // If the layout has no such button, the view is returned as it is. No tag is
                    // set anywhere in this branch, so these rows are inflated again on each call.
                    if(holder.button == null)
                        return convertView;
                    // Setting a listener makes the button clickable, so taps on it stop at the
                    // button and do not select the list row.
                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No action is taken on retry
                        }
                    });

                } else if (si.iconRes == StatusItem.SUPPORT.iconRes) {
                    // Looked up in the same way as the retry button. If it is absent, the view
                    // goes back without a listener.
                    holder.button = (Button) convertView.findViewById(R.id.listitem_not_found_ib);
                    if(holder.button == null)
                        return convertView;

                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The support button opens the help page through ACTION_VIEW, started
                            // from the adapter's context.
                            context.startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://help.vendor.example/?utm_source=mobileapp&utm_content=android")));
                        }
                    });

                }

            }

        // For a null entry neither branch runs, so convertView is returned as it was passed in. An
        // unlabelled status item that is neither RETRY nor SUPPORT returns its fresh layout with
        // no listener.
        return convertView;
    }

    /**
     * Caches a row's views so recycled rows skip findViewById. button is only set for device rows
     * and for the retry/support layouts.
     */
    static class ItemViewHolder {
        /**
         * Set in both holder-building branches, so every holder stored in a tag has a title and an
         * icon.
         */
        private TextView title;
        private ImageView icon;
        private Button button;
    }
}
