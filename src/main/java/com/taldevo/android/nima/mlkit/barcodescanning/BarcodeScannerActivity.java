/*
 * Runs a camera preview whose frames go to a BarcodeProcessor until the stop button is pressed,
 * then finishes with RESULT_OK and a fade. onCreate clears the stored item, builds the
 * CameraSourceManager with its processor and asks for the camera permission if it is missing.
 * onResume and the permission result both call startCamera, which does nothing until the
 * permission is granted. onPause stops the preview and onDestroy releases the camera, so the same
 * manager is started again on every resume.
 */
package com.taldevo.android.nima.mlkit.barcodescanning;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.mlkit.common.CameraSourceManager;
import com.taldevo.android.nima.mlkit.common.CameraSourcePreview;
import com.taldevo.android.nima.mlkit.common.GraphicOverlay;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.utils.TransitionUtils;

import java.io.IOException;

/**
 * Scans a barcode for the packaged-food review form: the item found is stored under
 * "ItemDetails"/"ItemDetailsKey", where the form reads it once this screen finishes.
 */
public class BarcodeScannerActivity extends AppCompatActivity {
    private static final String TAG = "BarcodeScannerActivity";

    private CameraSourceManager cameraSource;
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlar_barcode_scanner);
        preview = (CameraSourcePreview) findViewById(R.id.firePreview);
        graphicOverlay = (GraphicOverlay) findViewById(R.id.fireFaceOverlay);
        ((Button) findViewById(R.id.stop)).setOnClickListener(v -> finishScan());

        // Clearing the stored item first means a scan that finds nothing leaves null there, not
        // the item of an earlier scan.
        PreferenceStore.saveObject(this, "ItemDetails", "ItemDetailsKey", null);
        cameraSource = new CameraSourceManager(this, graphicOverlay);
        cameraSource.setProcessor(new BarcodeProcessor(this));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request code is not checked when the answer arrives; onRequestPermissionsResult
            // simply tries startCamera again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    private void startCamera() {
        // onResume can run before the permission dialog is answered, so this must return quietly;
        // the camera then starts from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            preview.start(cameraSource, graphicOverlay);
        } catch (IOException e) {
            // The failure is only logged: the screen stays open with no frames, and the stop
            // button still finishes it.
            Log.e(TAG, "Unable to start camera source.", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startCamera();
    }

    /** Ends the scan; the form reads whatever item was stored. */
    private void finishScan() {
        cameraSource.stop();
        // RESULT_OK is sent whether or not an item was found, so the form has to look at the
        // stored value to tell the cases apart.
        setResult(RESULT_OK);
        TransitionUtils.finishWithFade(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        preview.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
    }
}
