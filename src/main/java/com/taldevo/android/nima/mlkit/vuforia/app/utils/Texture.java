/*
 * Loads an image asset and gives back a Texture only when the asset decodes.
 */
package com.taldevo.android.nima.mlkit.vuforia.app.utils;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/** An image from the assets, for the AR scene. */
public class Texture {
    /** Returns null when the asset is missing or is not an image. */
    public static Texture loadFromAssets(String fileName, AssetManager assets) {
        try (InputStream in = assets.open(fileName)) {
            // decodeStream gives null for data it cannot decode, which becomes a null result;
            // try-with-resources closes the stream on every path.
            return BitmapFactory.decodeStream(in) == null ? null : new Texture();
        } catch (IOException e) {
            Log.e("Texture", "Failed to load texture " + fileName);
            return null;
        }
    }
}
