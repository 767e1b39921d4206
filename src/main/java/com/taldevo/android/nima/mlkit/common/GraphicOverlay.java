package com.taldevo.android.nima.mlkit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The view drawn over the camera preview; it knows the size of the frames shown beneath it. */
public class GraphicOverlay extends View {
    private int frameWidth;
    private int frameHeight;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        postInvalidate();
    }
}
