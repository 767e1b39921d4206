/* Stand-in for the YouTube Android Player API (see YouTubePlayer.java): the stand-in player is always there. */
package com.google.android.youtube.player;

import android.content.Context;

/**
 * Always true in this stub, whatever the device holds; the real call checks whether the YouTube
 * app is installed.
 */
public final class YouTubeIntents {
    private YouTubeIntents() {
    }

    public static boolean isYouTubeInstalled(Context context) {
        return true;
    }
}
