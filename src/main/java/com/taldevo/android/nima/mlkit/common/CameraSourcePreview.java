/*
 * Keeps the CameraSourceManager it was last started with, so that stop halts the same one; an
 * IOException from the manager's start reaches the caller of start.
 */
package com.taldevo.android.nima.mlkit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

/** Shows the camera's preview, with the overlay on top of it. */
public class CameraSourcePreview extends FrameLayout {
    private CameraSourceManager cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(CameraSourceManager cameraSource, GraphicOverlay overlay) throws IOException {
        // Stored before the null check, so start(null, ...) makes a later stop do nothing.
        this.cameraSource = cameraSource;
        if (cameraSource != null) {
            cameraSource.start();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }
}
