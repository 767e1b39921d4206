/*
 * Starts an ArSession from onCreate and serves as its ArControl for the object tracker and the
 * "vuforia/Nima.xml" data set from the app's resources. Resume, pause and destroy are passed on to
 * the session. When start-up ends, the AR camera starts, or the screen finishes with
 * RESULT_CANCELED if a step failed; going back finishes it with RESULT_OK. The data set made in
 * loadTrackersData stays in a field until unloadTrackersData deactivates and destroys it.
 */
package com.taldevo.android.nima.mlkit.vuforia.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.taldevo.android.nima.mlkit.vuforia.app.ArControl;
import com.taldevo.android.nima.mlkit.vuforia.app.ArSession;
import com.taldevo.android.nima.mlkit.vuforia.common.VuforiaException;
import com.vuforia.DataSet;
import com.vuforia.ObjectTracker;
import com.vuforia.Tracker;
import com.vuforia.TrackerManager;

/**
 * An AR screen: it runs the AR session on the app's target data set and returns to the screen
 * that opened it when the person goes back.
 */
public class VideoTracking extends Activity implements ArControl {
    private static final String TAG = "VideoTracking";

    private ArSession session;
    private DataSet dataSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new ArSession(this);
        session.initAR(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onInitARDone(VuforiaException e) {
        if (e != null) {
            Log.e(TAG, e.getDescription());
            // The opening screen sees RESULT_CANCELED only for a failed start-up; a camera failure
            // below is only logged and the screen stays open.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            session.startAR(0);
        } catch (VuforiaException ex) {
            Log.e(TAG, ex.getDescription());
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super, which finishes the activity, so the result goes back with it.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private ObjectTracker tracker() {
        // Looked up anew on every call; callers treat null as failure.
        return (ObjectTracker) TrackerManager.getInstance().getTracker(ObjectTracker.getClassType());
    }

    @Override
    public boolean initTrackers() {
        return TrackerManager.getInstance().initTracker(ObjectTracker.getClassType()) != null;
    }

    @Override
    public boolean loadTrackersData() {
        ObjectTracker tracker = tracker();
        if (tracker == null) {
            return false;
        }
        dataSet = tracker.createDataSet();
        // The && means activation is tried only after a successful load.
        return dataSet.load("vuforia/Nima.xml", DataSet.STORAGE_APPRESOURCE) && tracker.activateDataSet(dataSet);
    }

    @Override
    public boolean startTrackers() {
        Tracker tracker = tracker();
        return tracker != null && tracker.start();
    }

    @Override
    public boolean stopTrackers() {
        Tracker tracker = tracker();
        if (tracker == null) {
            return false;
        }
        // Reports success whenever a tracker exists, whatever tracker.stop does.
        tracker.stop();
        return true;
    }

    @Override
    public boolean unloadTrackersData() {
        ObjectTracker tracker = tracker();
        if (tracker == null || dataSet == null) {
            return false;
        }
        // The data set is destroyed only if deactivating it worked; the field is cleared either
        // way, so a second call returns false.
        boolean result = tracker.deactivateDataSet(dataSet) && tracker.destroyDataSet(dataSet);
        dataSet = null;
        return result;
    }

    @Override
    public boolean deinitTrackers() {
        return TrackerManager.getInstance().deinitTracker(ObjectTracker.getClassType());
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Before startAR has succeeded, this only resumes the engine; the camera is started
            // from onInitARDone.
            session.resumeAR();
        } catch (VuforiaException e) {
            Log.e(TAG, e.getDescription());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            session.pauseAR();
        } catch (VuforiaException e) {
            Log.e(TAG, e.getDescription());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // stopAR runs every teardown step before throwing, so a failure logged here still
            // leaves the engine deinitialised.
            session.stopAR();
        } catch (VuforiaException e) {
            Log.e(TAG, e.getDescription());
        }
    }
}
