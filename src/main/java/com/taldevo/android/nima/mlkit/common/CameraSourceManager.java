/*
 * Opens the camera on start, points its preview at a SurfaceTexture tied to no view, and passes
 * every preview frame with the preview size to whichever FrameProcessor is set at that moment.
 * CameraSourcePreview calls start. stop halts the frames and the processor but keeps the camera
 * open, while release closes it so the next start opens it again.
 */
package com.taldevo.android.nima.mlkit.common;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * Runs the device camera and hands every preview frame (NV21) to the current processor. The camera
 * is android.hardware.Camera.
 */
public class CameraSourceManager {

    /** Works on the frames of one scan. */
    public interface FrameProcessor {
        void process(byte[] frame, int width, int height);

        void stop();
    }

    private FrameProcessor processor;
    private Camera camera;

    public CameraSourceManager(Activity activity, GraphicOverlay overlay) {
    }

    /**
     * The old processor is stopped before the new one is set; passing null stops the old one and
     * leaves later frames unprocessed.
     */
    public void setProcessor(FrameProcessor processor) {
        if (this.processor != null) {
            this.processor.stop();
        }
        this.processor = processor;
    }

    void start() throws IOException {
        if (camera == null) {
            try {
                // Camera.open throws a RuntimeException when the camera cannot be reached and
                // returns null when there is no back-facing camera; both cases become an
                // IOException, so callers catch one kind of error.
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("Could not open the camera.", e);
            }
            if (camera == null) {
                throw new IOException("This device has no camera.");
            }
        }
        // The size is read once per start and captured by the callback, so every frame is reported
        // with the size in force at that start.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        camera.setPreviewTexture(new SurfaceTexture(0));
        camera.setPreviewCallback((data, cam) -> {
            FrameProcessor current = processor;
            if (current != null && data != null) {
                current.process(data, size.width, size.height);
            }
        });
        camera.startPreview();
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
        if (processor != null) {
            processor.stop();
        }
    }

    public void release() {
        stop();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
