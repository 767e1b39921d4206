/*
 * Update states, each with an illustration, a message string and the status items listed with it.
 */
package com.taldevo.android.nima.types.update;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.status.StatusItem;

public enum UpdateState {
    /**
     * UPDATING and UPDATED hold -1 instead of a drawable id, so only FAILED has an illustration.
     */
    UPDATING(-1, R.string.info_updating, new StatusItem[]{StatusItem.TIME, StatusItem.DISTANCE}),
    UPDATED(-1, R.string.info_updating_success, new StatusItem[]{StatusItem.UPDATED}),
    FAILED(R.drawable.illus_fail, R.string.info_updating_failed, new StatusItem[]{StatusItem.BLUETOOTH, StatusItem.DISTANCE});

    public @DrawableRes
    int iconRes;
    public @StringRes
    int textRes;
    public StatusItem[] items;

    UpdateState(@DrawableRes int iconRes, @StringRes int textRes, StatusItem[] items) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.items = items;
    }
}
