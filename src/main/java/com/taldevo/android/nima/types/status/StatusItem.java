/*
 * Status rows, each pairing a resource id for its icon or layout with a label string.
 */
package com.taldevo.android.nima.types.status;

import android.support.annotation.StringRes;

import com.taldevo.android.nima.R;

public enum StatusItem {
    BLUETOOTH(R.drawable.icon_bluetooth, R.string.info_bluetooth_on),
    DISTANCE(R.drawable.icon_nima, R.string.info_device_distance),
    BATTERY(R.drawable.icon_battery, R.string.info_battery),
    RESULTS(R.drawable.icon_nima, R.string.info_test_results),
    TIME(R.drawable.icon_clock, R.string.info_bluetooth_on),
    UPDATED(R.drawable.icon_nima, R.string.info_updating_thank_you),
    /**
     * The negative labels -1, -2 and -3 are not string resources, so they cannot be passed to
     * getString.
     */
    DEVICE(R.drawable.icon_nima, -1),
    SUPPORT(R.layout.listitem_not_found, -2),
    RETRY(R.layout.listitem_found, -3);


    // a drawable, or a layout for SUPPORT and RETRY
    public int iconRes;
    public @StringRes
    int labelRes;

    StatusItem(int iconRes, @StringRes int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }
}
