/* Stand-in for Vuforia (see Vuforia.java): keeps one tracker per type. */
package com.vuforia;

import java.util.HashMap;
import java.util.Map;

public final class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();
    private final Map<Type, Tracker> trackers = new HashMap<>();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public Tracker initTracker(Type type) {
        if (!Vuforia.isInitialized()) {
            return null;
        }
        // Every type gets an ObjectTracker here; real Vuforia creates a tracker of the requested
        // type.
        return trackers.computeIfAbsent(type, t -> new ObjectTracker());
    }

    public Tracker getTracker(Type type) {
        return trackers.get(type);
    }

    public boolean deinitTracker(Type type) {
        return trackers.remove(type) != null;
    }
}
