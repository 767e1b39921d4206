package com.taldevo.android.nima.mlkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.widget.EditText;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.mlkit.speechrecognition.SpeechRecognitionActivity;
import com.taldevo.android.nima.mlkit.vuforia.youtube.VideoPlayerHelper;
import com.taldevo.android.nima.mlkit.vuforia.youtube.YouTubeFragment;
import com.taldevo.android.nima.mlkit.vuforia.youtube.YouTubeTracking;
import com.taldevo.android.nima.mlkit.vuforia.youtube.YouTubeView;
import com.taldevo.android.nima.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoVoiceTest {

    private static void tap(YouTubeTracking activity) {
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        Stub.await(() -> SystemClock.uptimeMillis() > now + 600);
    }

    @Test
    public void arVideoStartsAndATapPlaysOrPauses() throws Exception {
        // The host's media framework: the loop video in the assets lasts ten seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        YouTubeTracking activity = Robolectric.buildActivity(YouTubeTracking.class).setup().get();
        Stub.await(() -> true);
        Field field = YouTubeTracking.class.getDeclaredField("videoPlayers");
        field.setAccessible(true);
        VideoPlayerHelper player = ((VideoPlayerHelper[]) field.get(activity))[0];
        assertEquals(VideoPlayerHelper.MediaState.READY, player.getStatus());

        tap(activity);
        assertEquals(VideoPlayerHelper.MediaState.PLAYING, player.getStatus());
        tap(activity);
        assertEquals(VideoPlayerHelper.MediaState.PAUSED, player.getStatus());
    }

    @Test
    public void videoScreenShowsThePlayer() {
        YouTubeView activity = Robolectric.buildActivity(YouTubeView.class).setup().get();
        Stub.await(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.youtube) instanceof YouTubeFragment);
    }

    @Test
    public void voiceFillsTheNamedFieldAndSaveCloses() {
        SpeechRecognitionActivity activity = Robolectric.buildActivity(SpeechRecognitionActivity.class).setup().get();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull(recognizer);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("notes", "nodes")));
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("[notes, nodes]", ((EditText) activity.findViewById(R.id.et_notes)).getText().toString());

        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("save")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertTrue(activity.isFinishing());
    }
}
