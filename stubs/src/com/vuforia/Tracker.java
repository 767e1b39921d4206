/* Stand-in for Vuforia (see Vuforia.java): a tracker that can be started and stopped. */
package com.vuforia;

public class Tracker {
    public boolean start() {
        return true;
    }

    public void stop() {
    }
}
