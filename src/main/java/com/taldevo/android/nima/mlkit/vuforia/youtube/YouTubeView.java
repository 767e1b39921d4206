/*
 * Shows a video screen whose container gets a YouTubeFragment only when the YouTube app is
 * installed; otherwise the layout stays without a player. decodeUrl turns percent- and
 * HTML-encoded text into plain text and is applied to the fixed link before it goes to the
 * fragment.
 */
package com.taldevo.android.nima.mlkit.vuforia.youtube;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;

import com.google.android.youtube.player.YouTubeIntents;
import com.taldevo.android.nima.R;

import java.net.URLDecoder;

public class YouTubeView extends AppCompatActivity {

    private String mediaFolder = "vuforia/YouTube";

    public static String decodeUrl(String url, Boolean replacePercent) {
// Escape literal "%" characters as "%25" so URLDecoder keeps them
        String testString = url;
        // For example, "a%20b" becomes "a%2520b" here and decodes back to "a%20b", so the percent
        // sequences come through literally.
        if (replacePercent) {
            testString = testString.replaceAll("%", "%25");
        }

        try {
            // If decoding fails, the stack trace is printed and the undecoded string goes on to
            // the HTML step.
            testString = URLDecoder.decode(testString, "ISO-8859-1");
        } catch (Exception e) {
            e.printStackTrace();
        }

// Simple taking out Html encoded characters "&amp;" -> "&"; "&lt;" -> "<"; etc
        return Html.fromHtml(testString).toString();
    }


    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.mlar_youtube_video);
        if (YouTubeIntents.isYouTubeInstalled(this)) {

            String showUrl = decodeUrl("https://youtu.be/example_video", true);

            YouTubeFragment playerFragment = YouTubeFragment.newInstance(showUrl);
            getSupportFragmentManager().beginTransaction().replace(R.id.youtube, playerFragment)
                    .commit();
        }
    }
}
