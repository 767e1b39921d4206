/*
 * A GLSurfaceView that init prepares for OpenGL ES 2 with the given depth and stencil sizes.
 */
package com.taldevo.android.nima.mlkit.vuforia.app.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/** The OpenGL ES 2 surface the AR scene is drawn on. */
public class ArGLView extends GLSurfaceView {

    public ArGLView(Context context) {
        super(context);
    }

    public void init(boolean translucent, int depth, int stencil) {
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        setEGLContextClientVersion(2);
        // init must run before setRenderer, because GLSurfaceView refuses these calls after it;
        // init(true, 16, 0) asks for RGBA 8888 with a 16-bit depth buffer and no stencil.
        setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
    }
}
