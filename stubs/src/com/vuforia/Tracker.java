/* Stand-in for Vuforia (see Vuforia.java): a tracker that can be started and stopped. */
package com.vuforia;

public class Tracker {
    private boolean started;

    public boolean start() {
        started = true;
        return true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
