/*
 * Stand-in for the YouTube Android Player API: the real player runs inside the YouTube app, a host
 * that is not here. This plain stand-in keeps what it is asked to play and shows nothing.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId, int timeMillis);
}
