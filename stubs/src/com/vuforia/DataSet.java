/* Stand-in for Vuforia (see Vuforia.java): a target data set, loaded from the app's assets. */
package com.vuforia;

import java.io.IOException;
import java.io.InputStream;

public class DataSet {
    public static final int STORAGE_APPRESOURCE = 1;
    boolean loaded;

    public boolean load(String path, int storageType) {
        if (Vuforia.activity == null || storageType != STORAGE_APPRESOURCE) {
            return false;
        }
        try (InputStream in = Vuforia.activity.getAssets().open(path)) {
            // Only checks that the asset has a first byte; real Vuforia parses the target data.
            loaded = in.read() != -1;
        } catch (IOException e) {
            loaded = false;
        }
        return loaded;
    }
}
