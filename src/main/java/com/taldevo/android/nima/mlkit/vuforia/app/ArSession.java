/*
 * Drives the AR engine for one ArControl. initAR posts engine start-up, tracker set-up and data
 * loading to the main looper; startAR opens the camera and starts the trackers. pauseAR and
 * resumeAR follow the screen, and stopAR tears everything down. The started flag records that
 * startAR succeeded, and cameraRunning keeps the camera from being started or stopped twice.
 */
package com.taldevo.android.nima.mlkit.vuforia.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taldevo.android.nima.mlkit.vuforia.common.VuforiaException;
import com.vuforia.CameraDevice;
import com.vuforia.Vuforia;

/**
 * Runs the AR engine for one screen: start-up (engine, trackers, data), the camera, and pause,
 * resume and stop. The end of start-up is reported after the caller's onCreate has returned.
 */
public class ArSession {
    public static final int INIT_FAILED = 1;
    public static final int CAMERA_FAILED = 2;
    private static final String LICENSE_KEY = "";

    private final ArControl control;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean cameraRunning;
    private int camera;

    public ArSession(ArControl control) {
        this.control = control;
    }

    public void initAR(final Activity activity, final int orientation) {
        activity.setRequestedOrientation(orientation);
        // The steps run in order and the first failure skips the rest; onInitARDone is called in
        // every case, with null when all three steps succeeded.
        handler.post(() -> {
            Vuforia.setInitParameters(activity, Vuforia.GL_20, LICENSE_KEY);
            VuforiaException error = null;
            if (Vuforia.init() < 0) {
                error = new VuforiaException(INIT_FAILED, "The AR engine could not be started.");
            } else if (!control.initTrackers()) {
                error = new VuforiaException(INIT_FAILED, "The trackers could not be started.");
            } else if (!control.loadTrackersData()) {
                error = new VuforiaException(INIT_FAILED, "The tracking data could not be loaded.");
            }
            control.onInitARDone(error);
        });
    }

    public void startAR(int camera) throws VuforiaException {
        this.camera = camera;
        startCamera();
        // Set only when startCamera did not throw, so after a failed start resumeAR leaves the
        // camera off.
        started = true;
    }

    private void startCamera() throws VuforiaException {
        if (cameraRunning) {
            return;
        }
        // The || skips start when init fails, and either failure leaves cameraRunning false, so a
        // later call tries again.
        if (!CameraDevice.getInstance().init(camera) || !CameraDevice.getInstance().start()) {
            throw new VuforiaException(CAMERA_FAILED, "The camera could not be started.");
        }
        control.startTrackers();
        cameraRunning = true;
    }

    private void stopCamera() {
        if (cameraRunning) {
            control.stopTrackers();
            CameraDevice.getInstance().stop();
            CameraDevice.getInstance().deinit();
            cameraRunning = false;
        }
    }

    public void stopAR() throws VuforiaException {
        stopCamera();
        started = false;
        // Both results are taken before the check, so the trackers are deinitialised and the
        // engine deinit runs even when unloading failed; the exception comes only after every
        // step.
        boolean unloaded = control.unloadTrackersData();
        boolean deinitialized = control.deinitTrackers();
        Vuforia.deinit();
        if (!unloaded || !deinitialized) {
            throw new VuforiaException(INIT_FAILED, "The trackers could not be stopped.");
        }
    }

    public void pauseAR() throws VuforiaException {
        // started stays true, so the next resumeAR starts the camera again.
        stopCamera();
        Vuforia.onPause();
    }

    public void resumeAR() throws VuforiaException {
        Vuforia.onResume();
        if (started) {
            startCamera();
        }
    }

    public void onConfigurationChanged() {
        if (cameraRunning) {
            CameraDevice.getInstance().setFocusMode(2);
        }
    }
}
