/*
 * Runs an augmented-reality screen that tracks image targets from a Vuforia data set and ties a
 * video to a tracked target, using the callbacks declared by ArControl. onCreate shows a black
 * loading overlay, starts session initialization and fills the per-slot player, name, seek and
 * play-state arrays. Once onInitARDone reports success, it builds the GL view and VideoRenderer
 * and starts the camera. The tracker methods init, load, start, stop, unload and deinit the object
 * tracker, and the load and unload steps share the dataSet field. On pause the lifecycle methods
 * save each slot's seek position and playing state, and on resume they hand these back to the
 * renderer; single taps on a target toggle playback.
 */
package com.taldevo.android.nima.mlkit.vuforia.youtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.mlkit.vuforia.app.ArControl;
import com.taldevo.android.nima.mlkit.vuforia.app.ArSession;
import com.taldevo.android.nima.mlkit.vuforia.common.VuforiaException;
import com.taldevo.android.nima.mlkit.vuforia.app.utils.ArGLView;
import com.taldevo.android.nima.mlkit.vuforia.app.utils.LoadingHandler;
import com.taldevo.android.nima.mlkit.vuforia.app.utils.Texture;
import com.vuforia.CameraDevice;
import com.vuforia.DataSet;
import com.vuforia.ObjectTracker;
import com.vuforia.Tracker;
import com.vuforia.TrackerManager;
import com.vuforia.Vuforia;

import java.util.Vector;

public class YouTubeTracking
        extends Activity
        implements ArControl {

    /**
     * Holds this activity itself, assigned in onCreate; onActivityResult uses it to request
     * portrait orientation.
     */
    Activity activity;
    /**
     * Created and activated in loadTrackersData; unloadTrackersData sets it back to null.
     */
    DataSet dataSet = null;
    /**
     * Filled by loadTextures in a fixed order (target image, play, busy, error) and handed as a
     * whole to the renderer in initRenderer.
     */
    private Vector<Texture> textures;
    ArSession vuforiaSession;
    private ArGLView glView;
    private VideoRenderer renderer;
    boolean reorientOnResume = false;
    /**
     * Set true at the end of a successful onInitARDone, even when starting the camera or setting
     * the focus mode failed.
     */
    boolean initialized = false;
    private GestureDetector gestureDetector = null;
    /**
     * The four per-slot arrays are parallel and indexed by slot; onCreate sizes each at 1, which
     * matches the loops bounded by 1 throughout the class.
     */
    private VideoPlayerHelper[] videoPlayers = null;
    /**
     * Holds the position saved in onPause or received in onActivityResult; a tap that starts
     * playback sets it to -1, and a video that reached its end is replayed from 0.
     */
    private int[] seekPositions = null;
    private boolean[] wasPlaying = null;
    private String[] videoNames = null;
    /**
     * True only between a successful onActivityResult and the onResume that follows it; onPause
     * and onResume both clear it.
     */
    private boolean returningFromVideo = false;
    /**
     * Not changed in this class; it is passed as the first argument of play when a tap starts a
     * texture video.
     */
    private boolean autoPlay = false;
    private RelativeLayout overlayLayout;

    /**
     * Its indicator view is assigned in addLoadingOverlay before any message is sent to it.
     */
    private LoadingHandler loadingHandler = new LoadingHandler(this);

    /**
     * Kept so that a newer error dialog first dismisses one that is still showing.
     */
    private AlertDialog errorDialog;

    private void loadTextures() {
        textures.add(Texture.loadFromAssets("vuforia/YouTube/peanut-hero-image.jpg", getAssets()));
        textures.add(Texture.loadFromAssets("vuforia/YouTube/play.png", getAssets()));
        textures.add(Texture.loadFromAssets("vuforia/YouTube/busy.png", getAssets()));
        textures.add(Texture.loadFromAssets("vuforia/YouTube/error.png", getAssets()));
    }

    /**
     * Pauses every texture-playable slot other than index; -1, as passed by onBackPressed, matches
     * no slot and so pauses all of them.
     */
    private void pauseOtherVideos(int index) {
        for (int movieIndex = 0; movieIndex < 1; ++movieIndex) {
            if (movieIndex != index) {
                if (videoPlayers[movieIndex].isPlayableOnTexture()) {
                    videoPlayers[movieIndex].pause();
                }
            }
        }
    }

    /**
     * The overlay is inflated without a parent and added full screen over the content; its black
     * background covers the view until onInitARDone makes it transparent.
     */
    private void addLoadingOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlayLayout = (RelativeLayout) inflater.inflate(R.layout.mlar_camera_overlay_device, null, false);

        overlayLayout.setVisibility(View.VISIBLE);
        overlayLayout.setBackgroundColor(Color.BLACK);

        // The indicator must be assigned before message 1 is sent, so the handler has a view to
        // act on.
        loadingHandler.loadingIndicator = overlayLayout.findViewById(R.id.loading_indicator);

        loadingHandler.sendEmptyMessage(1);

        addContentView(overlayLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }

    /**
     * Depends on textures, videoPlayers and videoNames being filled by onCreate; it runs only from
     * a successful onInitARDone.
     */
    private void initRenderer() {

        // The GL view is made translucent when Vuforia reports that it needs an alpha channel.
        boolean translucent = Vuforia.requiresAlpha();
        glView = new ArGLView(this);
        glView.init(translucent, 16, 0);

        renderer = new VideoRenderer(this, vuforiaSession);
        renderer.setTextures(textures);

        // Each slot gets its helper and then a load request from position 0 that does not start
        // playback.
        for (int i = 0; i < 1; ++i) {
            renderer.setVideoPlayerHelper(i, videoPlayers[i]);
            renderer.requestLoad(i, videoNames[i], 0, false);
        }

        glView.setRenderer(renderer);

        // Once the renderer is attached, each slot's target size is reset to zeros and its video
        // texture id to -1.
        for (int r = 0; r < 1; r++) {
            renderer.targetDimensions[r].setData(new float[]{0.0f, 0.0f, 0.0f});
            renderer.videoTextureIds[r] = -1;
        }
    }

    /**
     * An init error is logged and shown in a dialog that finishes the activity; the success branch
     * below builds the view and starts the camera.
     */
    @Override
    public void onInitARDone(VuforiaException e) {

        if (e == null) {
            initRenderer();
            renderer.isActive = true;
            addContentView(glView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));

            // addContentView stacks glView above the overlay, so the overlay has to be brought
            // forward again to stay visible over the camera image.
            overlayLayout.bringToFront();

            loadingHandler
                    .sendEmptyMessage(0);

            overlayLayout.setBackgroundColor(Color.TRANSPARENT);

            // A failed camera start is only logged, and the code carries on.
            try {
                vuforiaSession.startAR(0);
            } catch (VuforiaException ex) {
                Log.e("YouTubeTracking", ex.getDescription());
            }

            // A rejected focus mode is only logged.
            Boolean result = CameraDevice.getInstance().setFocusMode(2);

            if (!result)
                Log.e("YouTubeTracking", "Unable to enable continuous autofocus");

            initialized = true;

        } else {
            Log.e("YouTubeTracking", e.getDescription());
            showErrorDialog(e.getDescription());
        }
    }

    /**
     * Posts to the UI thread, so it works when called from a non-UI thread. The dialog cannot be
     * cancelled, which leaves OK, and with it finish, as the only way to close it.
     */
    public void showErrorDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(YouTubeTracking.this);
                builder.setMessage(message)
                        .setTitle(getString(R.string.INIT_ERROR))
                        .setCancelable(false)
                        .setIcon(0)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });
                errorDialog = builder.create();
                errorDialog.show();
            }
        });
    }

    /**
     * Each step needs the one before it: the object tracker from initTrackers, then a new data
     * set, then loading from vuforia/Nima.xml, then activation. The first failure logs and returns
     * false, and dataSet keeps whatever was created so far.
     */
    @Override
    public boolean loadTrackersData() {
        ObjectTracker objectTracker = (ObjectTracker) TrackerManager
                .getInstance().getTracker(ObjectTracker.getClassType());
        if (objectTracker == null) {
            Log.d("YouTubeTracking",
                    "Failed to load tracking data set because the ObjectTracker has not been initialized.");
            return false;
        }

        dataSet = objectTracker.createDataSet();
        if (dataSet == null) {
            Log.d("YouTubeTracking", "Failed to create a new tracking data.");
            return false;
        }

        if (!dataSet.load("vuforia/Nima.xml",
                1)) {
            Log.d("YouTubeTracking", "Failed to load data set.");
            return false;
        }

        if (!objectTracker.activateDataSet(dataSet)) {
            Log.d("YouTubeTracking", "Failed to activate data set.");
            return false;
        }

        Log.d("YouTubeTracking", "Successfully loaded and activated data set.");
        return true;
    }

    /**
     * Returns false when no object tracker exists, and true when there is no data set to remove.
     */
    @Override
    public boolean unloadTrackersData() {
        ObjectTracker objectTracker = (ObjectTracker) TrackerManager
                .getInstance().getTracker(ObjectTracker.getClassType());
        if (objectTracker == null) {
            Log.d("YouTubeTracking",
                    "Failed to destroy the tracking data set because the ObjectTracker has not been initialized.");
            return false;
        }

        boolean result = true;
        if (dataSet != null) {
            // An active data set is deactivated first; if that fails, destruction is not
            // attempted. A data set that is inactive, or was deactivated successfully, goes on to
            // be destroyed.
            if (objectTracker.getActiveDataSet() == dataSet && !objectTracker.deactivateDataSet(dataSet)) {
                Log.d("YouTubeTracking",
                        "Failed to destroy the tracking data set StonesAndChips because the data set could not be deactivated.");
                result = false;
            } else if (!objectTracker.destroyDataSet(dataSet)) {
                Log.d("YouTubeTracking",
                        "Failed to destroy the tracking data set StonesAndChips.");
                result = false;
            }

            // the reference is dropped even when deactivation or destruction failed
            dataSet = null;
        }

        return result;
    }

    /**
     * Only the object tracker is initialized, and a null tracker from the manager counts as
     * failure.
     */
    @Override
    public boolean initTrackers() {
        TrackerManager tManager = TrackerManager.getInstance();
        Tracker trackerManager = tManager.initTracker(ObjectTracker.getClassType());
        if (trackerManager == null) {
            Log.d("YouTubeTracking", "Failed to initialize ObjectTracker.");
            return false;
        }

        return true;
    }

    @Override
    public boolean startTrackers() {
        TrackerManager tManager = TrackerManager.getInstance();
        Tracker objectTracker = tManager.getTracker(ObjectTracker.getClassType());

        if (objectTracker != null) {
            objectTracker.start();

            // The hint is set only after the tracker has started.
            Vuforia.setHint(0L,
                    2);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean stopTrackers() {
        TrackerManager tManager = TrackerManager.getInstance();
        Tracker objectTracker = tManager.getTracker(ObjectTracker.getClassType());
        if (objectTracker != null)
            objectTracker.stop();
        else
            return false;

        return true;
    }

    /**
     * Returns true whatever deinitTracker does.
     */
    @Override
    public boolean deinitTrackers() {

        TrackerManager tManager = TrackerManager.getInstance();
        tManager.deinitTracker(ObjectTracker.getClassType());

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and portrait orientation is requested whatever the
        // result.
        if (requestCode == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (resultCode == RESULT_OK) {
                String movieBeingPlayed = data.getStringExtra("movieName");
                returningFromVideo = true;
                // The slot whose name matches exactly takes the returned position (0 if the extra
                // is absent) and is marked not playing. For example, movieName
                // "vuforia/Video/nima_loop_video.mp4" with currentSeekPosition 5000 sets
                // seekPositions[0] to 5000 and wasPlaying[0] to false.
                for (int i = 0; i < 1; ++i)
                    if (movieBeingPlayed.compareTo(videoNames[i]) == 0) {
                        seekPositions[i] = data.getIntExtra("currentSeekPosition", 0);
                        this.wasPlaying[i] = false;
                    }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Index -1 pauses every texture-playable slot before the default back handling runs.
        pauseOtherVideos(-1);
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        Log.d("YouTubeTracking", "onConfigurationChanged");
        super.onConfigurationChanged(config);

        // Forwarded to the session after the superclass has handled the change.
        vuforiaSession.onConfigurationChanged();

    }


    protected void onCreate(Bundle savedInstanceState) {
        Log.d("YouTubeTracking", "onCreate");
        super.onCreate(savedInstanceState);
        vuforiaSession = new ArSession(this);
        activity = this;
        // The overlay is added before initAR, so the loading indicator is on screen during
        // initialization.
        addLoadingOverlay();

        vuforiaSession
                .initAR(this, 1);

        textures = new Vector<>();
        loadTextures();

        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener();
        gestureDetector = new GestureDetector(getApplicationContext(), simpleOnGestureListener);
        videoPlayers = new VideoPlayerHelper[1];
        seekPositions = new int[1];
        wasPlaying = new boolean[1];
        videoNames = new String[1];

        // Each helper is initialized and bound to this activity before any load request reaches
        // it.
        for (int i = 0; i < 1; ++i) {
            videoPlayers[i] = new VideoPlayerHelper();
            videoPlayers[i].init();
            videoPlayers[i].setActivity(this);
        }

        // The only slot plays this asset path.
        videoNames[0] = "vuforia/Video/nima_loop_video.mp4";

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            // A tap goes to the first slot whose target the renderer reports as hit. A paused,
            // ready, stopped or finished texture video pauses the others and plays from its saved
            // position (0 after reaching its end). A playing one is paused, and one that can play
            // only fullscreen plays with true and -1. A hit returns true even if no state changed;
            // a miss, or a tap before the renderer exists, returns false.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                boolean isSingleTapHandled = false;
                for (int i = 0; i < 1; ++i) {
                    if (renderer != null && renderer.isTapOnTarget(i, e.getX(), e.getY())) {

                        if (videoPlayers[i].isPlayableOnTexture()) {

                            if (videoPlayers[i].getStatus() == VideoPlayerHelper.MediaState.PAUSED
                                    || videoPlayers[i].getStatus() == VideoPlayerHelper.MediaState.READY
                                    || videoPlayers[i].getStatus() == VideoPlayerHelper.MediaState.STOPPED
                                    || videoPlayers[i].getStatus() == VideoPlayerHelper.MediaState.REACHED_END) {
                                pauseOtherVideos(i);
                                if (videoPlayers[i].getStatus() == VideoPlayerHelper.MediaState.REACHED_END)
                                    seekPositions[i] = 0;
                                videoPlayers[i].play(autoPlay, seekPositions[i]);
                                seekPositions[i] = -1;
                            } else if (videoPlayers[i].getStatus() == VideoPlayerHelper.MediaState.PLAYING) {
                                videoPlayers[i].pause();
                            }
                        } else if (videoPlayers[i].isPlayableFullscreen()) {
                            videoPlayers[i].play(true, -1);
                        }

                        isSingleTapHandled = true;
                        break;
                    }
                }

                return isSingleTapHandled;
            }
        });

    }

    @Override
    protected void onDestroy() {
        Log.d("YouTubeTracking", "onDestroy");
        super.onDestroy();

        // Each helper is deinitialized and then dropped from its slot.
        for (int i = 0; i < 1; ++i) {
            if (videoPlayers[i] != null)
                videoPlayers[i].deinit();
            videoPlayers[i] = null;
        }

        try {
            vuforiaSession.stopAR();
        } catch (VuforiaException e) {
            Log.e("YouTubeTracking", e.getDescription());
        }

        textures.clear();
        textures = null;

        // Only requests a garbage collection after the textures are released.
        System.gc();
    }

    @Override
    protected void onPause() {
        Log.d("YouTubeTracking", "onPause");
        super.onPause();

        if (glView != null) {
            glView.setVisibility(View.INVISIBLE);
            glView.onPause();
        }

        // Position and playing state are saved before the helper unloads, so onResume can request
        // a load from the same point.
        for (int i = 0; i < 1; ++i) {
            if (videoPlayers[i].isPlayableOnTexture()) {
                seekPositions[i] = videoPlayers[i].getCurrentPosition();
                wasPlaying[i] = videoPlayers[i].getStatus() == VideoPlayerHelper.MediaState.PLAYING;
            }
            if (videoPlayers[i] != null)
                videoPlayers[i].unload();
        }

        // Cleared here so that only a result arriving after this pause can set it again.
        returningFromVideo = false;

        try {
            vuforiaSession.pauseAR();
        } catch (VuforiaException e) {
            Log.e("YouTubeTracking", e.getDescription());
        }

    }

    @Override
    protected void onResume() {
        Log.d("YouTubeTracking", "onResume");
        super.onResume();

        if (reorientOnResume) {

            // Landscape and then portrait are requested in turn, which leaves portrait as the
            // requested orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        try {
            vuforiaSession.resumeAR();
        } catch (VuforiaException e) {
            Log.e("YouTubeTracking", e.getDescription());
        }


        if (glView != null) {
            glView.setVisibility(View.VISIBLE);
            glView.onResume();
        }


        // The renderer is null until onInitARDone succeeds, so no load is requested before then.
        // The saved playing flag is passed only on the resume after returning from the video
        // screen; otherwise false is passed.
        if (renderer != null) {

            for (int i = 0; i < 1; ++i) {
                if (!returningFromVideo)
                    renderer.requestLoad(i, videoNames[i], seekPositions[i], false);
                else
                    renderer.requestLoad(i, videoNames[i], seekPositions[i], wasPlaying[i]);
            }
        }

        returningFromVideo = false;

    }

    /**
     * Touch handling is passed entirely to the gesture detector set up in onCreate.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

}
