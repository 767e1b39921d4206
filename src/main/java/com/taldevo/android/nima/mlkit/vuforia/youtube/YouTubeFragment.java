package com.taldevo.android.nima.mlkit.vuforia.youtube;

import android.os.Bundle;

import com.google.android.a.a.b_2;
import com.google.android.a.a.d_2;
import com.google.android.a.a.e_2;

public class YouTubeFragment extends e_2 {

    private d_2 player;

    /**
     * The url is kept in the fragment arguments and is read only when the player callback runs.
     */
    public static YouTubeFragment newInstance(String url) {
        YouTubeFragment playerFragment = new YouTubeFragment();

        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        playerFragment.setArguments(arguments);

        playerFragment.initPlayer();
        return playerFragment;
    }

    private void initPlayer() {
// Initializes the player and loads the URL from the arguments unless restored
        a("YOUR_YOUTUBE_API_KEY", new d_2.a_2() {
            @Override
            public void a(d_2.c_2 provider, d_2 youTubePlayer,
                                                boolean wasRestored) {
                // player is null until this callback runs.
                player = youTubePlayer;
                player.a(d_2.b_2.DEFAULT);
                if (!wasRestored) {
                    player.a(getArguments().getString("url"), 0);
                }
            }

            // This callback has an empty body, so player is not assigned here.
            @Override
            public void a(d_2.c_2 provider,
                                                b_2 errorReason) {
            }
        });
    }

}
