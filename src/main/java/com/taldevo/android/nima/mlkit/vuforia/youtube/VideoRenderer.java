/*
 * Keeps one VideoPlayerHelper slot per target (one target here) and loads that target's video on
 * request as ON_TEXTURE_FULLSCREEN. As a renderer it clears to transparent black and sets the
 * viewport to the surface size. The public isActive flag, set from outside, gates both clearing
 * and taps.
 */
package com.taldevo.android.nima.mlkit.vuforia.youtube;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.taldevo.android.nima.mlkit.vuforia.app.ArSession;
import com.taldevo.android.nima.mlkit.vuforia.app.utils.Texture;
import com.vuforia.Vec3F;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the AR scene for YouTubeTracking: one video target, whose video is loaded when it is
 * requested. A tap is on the target while the renderer is active and the target's video is
 * loaded.
 */
public class VideoRenderer implements GLSurfaceView.Renderer {
    private static final int TARGETS = 1;

    private final VideoPlayerHelper[] players = new VideoPlayerHelper[TARGETS];
    public final Vec3F[] targetDimensions = new Vec3F[TARGETS];
    public final int[] videoTextureIds = new int[TARGETS];
    public boolean isActive;

    public VideoRenderer(Activity activity, ArSession session) {
        // Texture ids start at -1 and each target gets a fresh Vec3F, so neither array holds gaps
        // before the screen fills them in.
        for (int i = 0; i < TARGETS; i++) {
            targetDimensions[i] = new Vec3F();
            videoTextureIds[i] = -1;
        }
    }

    /** The scene draws no image, so the textures are not kept. */
    public void setTextures(Vector<Texture> textures) {
    }

    /**
     * target must lie in 0..TARGETS-1, here only 0; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setVideoPlayerHelper(int target, VideoPlayerHelper player) {
        players[target] = player;
    }

    public void requestLoad(int target, String movieName, int seekPosition, boolean playImmediately) {
        // A request before setVideoPlayerHelper is ignored; ON_TEXTURE_FULLSCREEN lets both
        // isPlayableOnTexture and isPlayableFullscreen pass once the video is loaded.
        if (players[target] != null) {
            players[target].load(movieName, VideoPlayerHelper.MediaType.ON_TEXTURE_FULLSCREEN,
                    playImmediately, seekPosition);
        }
    }

    public boolean isTapOnTarget(int target, float x, float y) {
        // Any status but NOT_READY counts, so a paused, finished or failed video still takes taps.
        return isActive && players[target] != null
                && players[target].getStatus() != VideoPlayerHelper.MediaState.NOT_READY;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (isActive) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }
    }
}
