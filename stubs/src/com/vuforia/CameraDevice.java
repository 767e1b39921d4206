/* Stand-in for Vuforia (see Vuforia.java): the camera the engine drives. */
package com.vuforia;

public final class CameraDevice {
    private static final CameraDevice INSTANCE = new CameraDevice();
    private boolean open;
    private boolean started;

    public static CameraDevice getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the camera argument; since Vuforia never initializes, every method here returns
     * false.
     */
    public boolean init(int camera) {
        open = Vuforia.isInitialized();
        return open;
    }

    public boolean start() {
        started = open;
        return started;
    }

    public boolean stop() {
        boolean wasStarted = started;
        started = false;
        return wasStarted;
    }

    public boolean deinit() {
        boolean wasOpen = open;
        open = false;
        return wasOpen;
    }

    public boolean setFocusMode(int mode) {
        return open;
    }
}
