/*
 * Turns each NV21 camera frame into a grayscale image of its luminance bytes and reads it with a
 * Tesseract set up for English. The trimmed result overwrites the stored "MlAr" text. Each frame
 * is handled on its own, so the stored text is that of the last frame read without error, and stop
 * has nothing to release.
 */
package com.taldevo.android.nima.mlkit.textrecognition;

import android.content.Context;
import android.util.Log;

import com.taldevo.android.nima.mlkit.common.CameraSourceManager;
import com.taldevo.android.nima.preferences.PreferenceStore;

import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

import java.awt.image.BufferedImage;

/**
 * Recognises the text in each camera frame with Tesseract and stores the latest text read under
 * "MlAr". The trained data is looked for in the folder the system property nima.tessdata names.
 */
public class OcrProcessor implements CameraSourceManager.FrameProcessor {
    private static final String TAG = "OcrProcessor";
    private static final String TESSDATA =
            System.getProperty("nima.tessdata", "/usr/share/tesseract-ocr/5/tessdata");

    private final Context context;
    private final Tesseract tesseract = new Tesseract();

    public OcrProcessor(Context context) {
        this.context = context;
        tesseract.setDatapath(TESSDATA);
        tesseract.setLanguage("eng");
    }

    @Override
    public void process(byte[] frame, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        byte[] pixels = ((java.awt.image.DataBufferByte) image.getRaster().getDataBuffer()).getData();
        // In NV21 the first width*height bytes are the luminance plane, so a 640x480 frame has its
        // first 307200 of 460800 bytes copied; Math.min keeps a short frame from overrunning the
        // buffer.
        System.arraycopy(frame, 0, pixels, 0, Math.min(pixels.length, frame.length));
        try {
            String text = tesseract.doOCR(image).trim();
            PreferenceStore.saveString(context, "MlAr", text);
        } catch (TesseractException | Error e) {
            Log.e(TAG, "Text recognition failed: " + e.getMessage());
        }
    }

    @Override
    public void stop() {
    }
}
