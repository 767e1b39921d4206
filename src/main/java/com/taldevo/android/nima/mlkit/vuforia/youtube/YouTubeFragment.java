/*
 * Wraps the YouTube player fragment so a URL given to newInstance is stored in the fragment
 * arguments and loaded once the player has initialized. newInstance sets the argument bundle
 * before it starts initialization, because the success callback reads the "url" key back from
 * getArguments. When the library reports a restored player, no new video is loaded.
 */
package com.taldevo.android.nima.mlkit.vuforia.youtube;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YouTubeFragment extends YouTubePlayerSupportFragment {

    /**
     * Assigned only in the success callback, so it stays null if initialization fails.
     */
    private YouTubePlayer player;

    public static YouTubeFragment newInstance(String url) {
        YouTubeFragment playerFragment = new YouTubeFragment();

        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        playerFragment.setArguments(arguments);

        // The arguments must already be set here, since the success callback reads the URL from
        // them.
        playerFragment.initPlayer();
        return playerFragment;
    }

    private void initPlayer() {
// Initializes the player and loads the URL from the arguments unless restored
        initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
                                                boolean wasRestored) {
                player = youTubePlayer;
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                if (!wasRestored) {
                    // The video is loaded from time 0.
                    player.loadVideo(getArguments().getString("url"), 0);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult errorReason) {
            }
        });
    }

}
