package com.taldevo.android.nima.mlkit.vuforia.app.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** An image from the assets, as RGBA pixels ready for OpenGL. */
public class Texture {
    public int width;
    public int height;
    public int[] textureID = new int[1];
    public ByteBuffer data;

    /** Returns null when the asset is missing or is not an image. */
    public static Texture loadFromAssets(String fileName, AssetManager assets) {
        try (InputStream in = assets.open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            Texture texture = new Texture();
            texture.width = bitmap.getWidth();
            texture.height = bitmap.getHeight();
            int[] pixels = new int[texture.width * texture.height];
            bitmap.getPixels(pixels, 0, texture.width, 0, 0, texture.width, texture.height);
            texture.data = ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.nativeOrder());
            for (int pixel : pixels) {
                texture.data.put((byte) (pixel >>> 16)).put((byte) (pixel >>> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
            }
            texture.data.rewind();
            return texture;
        } catch (IOException e) {
            Log.e("Texture", "Failed to load texture " + fileName);
            return null;
        }
    }
}
