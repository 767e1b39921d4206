/*
 * A plain View placed over the camera preview; it adds nothing to View but the layout constructor.
 */
package com.taldevo.android.nima.mlkit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The view over the camera preview; the scans draw nothing on it. */
public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
