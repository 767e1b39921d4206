/*
 * Stand-in for the YouTube Android Player API's fragment (see YouTubePlayer.java): once started it
 * hands the listener a player that plays nothing.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;
    private StandInPlayer player;

    /**
     * The developer key is ignored and onInitializationFailure is never called; the real fragment
     * checks the service and can report failure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null && player == null) {
            player = new StandInPlayer();
            listener.onInitializationSuccess(this, player, false);
        }
    }

    private static final class StandInPlayer implements YouTubePlayer {
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void loadVideo(String videoId, int timeMillis) {
        }
    }
}
