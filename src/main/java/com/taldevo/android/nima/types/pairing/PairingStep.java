/*
 * Steps of the pairing flow, each naming a title string, an action string, an illustration and the
 * status items shown with it.
 */
package com.taldevo.android.nima.types.pairing;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.types.status.StatusItem;

public enum PairingStep {
    /**
     * PERMISSIONS uses -1 for all three resources, and the cast passes a null array, so its
     * relatedItems is null rather than empty.
     */
    PERMISSIONS(-1,-1, -1, (StatusItem[]) null),
    SEARCHING(R.string.info_pairing_searching, R.string.action_searching, R.drawable.illus_pair, StatusItem.BLUETOOTH, StatusItem.DISTANCE),
    NOT_FOUND(R.string.info_pairing_not_found, R.string.action_retry, R.drawable.illus_not_found, StatusItem.BLUETOOTH, StatusItem.DISTANCE, StatusItem.BATTERY, StatusItem.SUPPORT),
    /**
     * With no items listed, FOUND gets an empty array from the varargs, not null.
     */
    FOUND(R.string.info_pairing_tap, R.string.action_pair, R.drawable.illus_found),
    PAIRED(R.string.info_pairing_success, R.string.action_finish, R.drawable.illus_success, StatusItem.RESULTS);

    public @StringRes
    int titleRes;
    public @StringRes int actionRes;
    public @DrawableRes int iconRes;

    public StatusItem[] relatedItems;

    PairingStep(@StringRes int titleRes, @StringRes int actionRes, @DrawableRes int iconRes, StatusItem... relatedItems) {
        this.titleRes = titleRes;
        this.actionRes = actionRes;
        this.iconRes = iconRes;
        this.relatedItems = relatedItems;
    }
}
