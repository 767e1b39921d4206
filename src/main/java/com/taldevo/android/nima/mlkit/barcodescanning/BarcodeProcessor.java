/*
 * Takes camera frames from CameraSourceManager, decodes a barcode in each with ZXing, and asks the
 * item service about each new code. A request starts only for a code that differs from the last
 * one decoded, and a failed request clears that memory so the same code can be looked up again. A
 * successful answer is saved through PreferenceStore.
 */
package com.taldevo.android.nima.mlkit.barcodescanning;

import android.content.Context;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taldevo.android.nima.mlkit.common.CameraSourceManager;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.ItemDetails;
import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.preferences.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the barcode in each camera frame and looks its item up once; the item found is stored
 * under "ItemDetails"/"ItemDetailsKey".
 */
public class BarcodeProcessor implements CameraSourceManager.FrameProcessor {
    private static final String TAG = "BarcodeProcessor";

    private final Context context;
    /**
     * The last code sent for look-up, so later frames showing the same code are skipped.
     */
    private String lastBarcode;

    public BarcodeProcessor(Context context) {
        this.context = context;
    }

    @Override
    public void process(byte[] frame, int width, int height) {
        String barcode = decode(frame, width, height);
        if (barcode == null || barcode.equals(lastBarcode)) {
            return;
        }
        lastBarcode = barcode;
        lookUp(barcode);
    }

    static String decode(byte[] frame, int width, int height) {
        try {
            // Reads the first width × height bytes as luminance over the whole frame, with no crop
            // and no mirroring.
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    private void lookUp(final String barcode) {
        ServiceGenerator.getDefaultService().getItemByBarcode(barcode).enqueue(new Callback<DataHolder<ItemDetails>>() {
            @Override
            public void onResponse(Call<DataHolder<ItemDetails>> call, Response<DataHolder<ItemDetails>> response) {
                DataHolder<ItemDetails> body = response.body();
                // Only a 200 with a body and data gets saved. Any other answer, such as a 404, is
                // only logged and lastBarcode stays set, so that code is not requested again until
                // another code is decoded.
                if (response.code() == 200 && body != null && body.getData() != null) {
                    PreferenceStore.saveObject(context, "ItemDetails", "ItemDetailsKey", body.getData());
                } else {
                    Log.d(TAG, "No item for barcode " + barcode + ": " + response.code());
                }
            }

            @Override
            public void onFailure(Call<DataHolder<ItemDetails>> call, Throwable t) {
                Log.d(TAG, "Barcode look-up failed: " + t.getLocalizedMessage());
                // Clearing it lets the next frame with the same code trigger another request.
                lastBarcode = null;
            }
        });
    }

    @Override
    public void stop() {
    }
}
