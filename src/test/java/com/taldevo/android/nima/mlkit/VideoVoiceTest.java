/*
 * Drives two screens under Robolectric. The first is the AR video screen, which is expected to
 * show an init-error dialog and to finish once OK is pressed. The second is the speech screen,
 * whose recognizer results are fed in through the shadow recognizer. In that test the recognizer
 * is looked up again after each result, because the screen destroys the one that answered and
 * listens with a new one. The controller is kept so that the lifecycle can be run to destroy at
 * the end.
 */
package com.taldevo.android.nima.mlkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.mlkit.speechrecognition.SpeechRecognitionActivity;
import com.taldevo.android.nima.mlkit.vuforia.youtube.YouTubeTracking;
import com.taldevo.android.nima.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoVoiceTest {

    @Test
    public void arVideoScreenStopsAtTheEngineRefusal() {
        // The AR engine refuses to start without a licence key; the screen says so, and OK closes it.
        YouTubeTracking activity = Robolectric.buildActivity(YouTubeTracking.class).setup().get();
        // The dialog is awaited rather than read at once, since it may appear only after setup has
        // returned.
        Stub.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is compared with the string resource, not a literal, so rewording INIT_ERROR
        // does not break the test.
        assertEquals(activity.getString(R.string.INIT_ERROR), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.await(activity::isFinishing);
    }

    @Test
    public void voiceFillsTheNamedFieldAndSaveClosesReleasingEachRecognizer() {
        ActivityController<SpeechRecognitionActivity> screen = Robolectric.buildActivity(SpeechRecognitionActivity.class).setup();
        SpeechRecognitionActivity activity = screen.get();
        // Right after setup, the most recently created recognizer is the one the screen is
        // listening with.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull(recognizer);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("notes", "nodes")));
        shadowOf(recognizer).triggerOnResults(results);
        // Both candidates land in the notes field, in the form List.toString gives them, and not
        // only the first one.
        assertEquals("[notes, nodes]", ((EditText) activity.findViewById(R.id.et_notes)).getText().toString());
        assertTrue(shadowOf(recognizer).isDestroyed());

        // This is read after the first result, so it is the replacement recognizer; triggering the
        // old one would feed a recognizer already asserted destroyed.
        SpeechRecognizer next = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The same Bundle is reused, and putStringArrayList overwrites the key, so only "save" is
        // delivered this time.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("save")));
        shadowOf(next).triggerOnResults(results);
        assertTrue(activity.isFinishing());
        // Running the lifecycle to destroy checks that the last recognizer is released along with
        // the screen, not just the ones replaced after a result.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }
}
