/*
 * Lists the tracker steps ArSession asks of an AR screen, each reporting success as a boolean, and
 * the call that ends start-up.
 */
package com.taldevo.android.nima.mlkit.vuforia.app;

import com.taldevo.android.nima.mlkit.vuforia.common.VuforiaException;

/** What an AR screen does for its ArSession: its trackers and data, and the end of start-up. */
public interface ArControl {
    boolean initTrackers();

    boolean loadTrackersData();

    boolean startTrackers();

    boolean stopTrackers();

    boolean unloadTrackersData();

    boolean deinitTrackers();

    void onInitARDone(VuforiaException e);
}
