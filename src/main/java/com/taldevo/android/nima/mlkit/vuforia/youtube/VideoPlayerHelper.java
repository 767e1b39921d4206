/*
 * Wraps one MediaPlayer for a video asset. load releases any earlier player, prepares the new one
 * and sets READY or ERROR, and can start playback at once. play moves the state to PLAYING, pause
 * to PAUSED, completion to REACHED_END and unload to NOT_READY. setActivity must come before load,
 * because the asset is opened through the activity.
 */
package com.taldevo.android.nima.mlkit.vuforia.youtube;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/** Plays one video from the assets with a MediaPlayer and tells its state. */
public class VideoPlayerHelper implements MediaPlayer.OnCompletionListener {
    private static final String TAG = "VideoPlayerHelper";

    public enum MediaState { REACHED_END, PAUSED, STOPPED, PLAYING, READY, NOT_READY, ERROR }

    public enum MediaType { ON_TEXTURE, FULLSCREEN, ON_TEXTURE_FULLSCREEN, UNKNOWN }

    private MediaPlayer mediaPlayer;
    private MediaType mediaType = MediaType.UNKNOWN;
    private MediaState state = MediaState.NOT_READY;
    private Activity activity;

    public boolean init() {
        return true;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean load(String fileName, MediaType requestedType, boolean playImmediately, int seekPosition) {
        unload();
        mediaType = requestedType;
        // Exceptions from opening the asset are caught too, so load with no activity set, or after
        // deinit, ends in ERROR and returns false.
        try (AssetFileDescriptor afd = activity.getAssets().openFd(fileName)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setOnCompletionListener(this);
            // prepare is synchronous, so load returns only once the file is ready to play or has
            // failed.
            mediaPlayer.prepare();
            state = MediaState.READY;
        } catch (Exception e) {
            Log.e(TAG, "Could not load " + fileName + ": " + e.getMessage());
            // A player created before the failure stays assigned, but play and both isPlayable
            // checks refuse it through the ERROR state until unload or the next load.
            state = MediaState.ERROR;
            return false;
        }
        if (playImmediately) {
            play(false, seekPosition);
        }
        return true;
    }

    public boolean isPlayableOnTexture() {
        return state != MediaState.ERROR && mediaPlayer != null
                && (mediaType == MediaType.ON_TEXTURE || mediaType == MediaType.ON_TEXTURE_FULLSCREEN);
    }

    public boolean isPlayableFullscreen() {
        return state != MediaState.ERROR && mediaPlayer != null
                && (mediaType == MediaType.FULLSCREEN || mediaType == MediaType.ON_TEXTURE_FULLSCREEN);
    }

    public boolean play(boolean fullScreen, int seekPosition) {
        if (mediaPlayer == null || state == MediaState.ERROR) {
            return false;
        }
        // A negative position plays from where the player stands; for example, -1 resumes a paused
        // video where it stopped.
        if (seekPosition >= 0) {
            mediaPlayer.seekTo(seekPosition);
        }
        mediaPlayer.start();
        state = MediaState.PLAYING;
        return true;
    }

    public boolean pause() {
        // Only a playing video can be paused, so a second call in a row returns false.
        if (mediaPlayer == null || state != MediaState.PLAYING) {
            return false;
        }
        mediaPlayer.pause();
        state = MediaState.PAUSED;
        return true;
    }

    public MediaState getStatus() {
        return state;
    }

    public int getCurrentPosition() {
        // -1 means no player is loaded.
        return mediaPlayer == null ? -1 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        state = MediaState.REACHED_END;
    }

    public boolean unload() {
        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.release();
        mediaPlayer = null;
        // This also clears ERROR, since the state returns to NOT_READY whenever a player was held.
        state = MediaState.NOT_READY;
        return true;
    }

    public boolean deinit() {
        unload();
        activity = null;
        return true;
    }
}
