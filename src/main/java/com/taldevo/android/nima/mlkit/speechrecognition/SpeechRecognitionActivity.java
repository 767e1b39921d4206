/*
 * Fills a three-field form by voice. onCreate starts listening. Each final result in onResults
 * picks the cat ID, observer or notes field by a spoken keyword, writes the candidates there and
 * calls startRecognition again, so listening runs in a loop until "save" or "exit" closes the
 * screen. The recognizer field is shared by startRecognition, which replaces it for each phrase,
 * and by onDestroy, which releases it. The other listener callbacks do nothing, and fade
 * transitions are applied on opening and closing.
 */
package com.taldevo.android.nima.mlkit.speechrecognition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.utils.TransitionUtils;

import java.util.ArrayList;

public class SpeechRecognitionActivity extends AppCompatActivity implements RecognitionListener {

    /**
     * The recognizer serving the current phrase, null until onCreate calls startRecognition.
     */
    SpeechRecognizer recognizer;
    private EditText catIdField;
    private EditText observerField;
    private EditText notesField;
    private Activity activity;

    protected void startRecognition() {
        // Each phrase starts a new recognizer, so the one that heard the last is released first.
        if (recognizer != null) {
            recognizer.destroy();
        }
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(this);

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        // Asks for up to three candidate transcriptions, and onResults searches all of them for
        // keywords.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

        recognizer.startListening(intent);
    }

    public void onBackPressed() {
        super.onBackPressed();
        TransitionUtils.finishWithFade(this);
    }

    public void onBeginningOfSpeech() {

    }

    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlar_speech_recog);
        TransitionUtils.applyFadeTransition(this);

        catIdField = (EditText) findViewById(R.id.et_catId);
        observerField = (EditText) findViewById(R.id.et_observer);
        notesField = (EditText) findViewById(R.id.et_notes);
        activity = this;

        Bundle extras = getIntent().getExtras();

        startRecognition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last recognizer, which startRecognition first created during onCreate.
        recognizer.destroy();
    }

    public void onEndOfSpeech() {

    }

    public void onError(int error) {
        switch (error) {

        }
    }

    public void onEvent(int eventType, Bundle params) {

    }

    /**
     * Every menu item, the Up arrow included, closes the screen with a fade and is reported as
     * handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        TransitionUtils.finishWithFade(this);
        return true;
    }

    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onReadyForSpeech(Bundle params) {

    }

    // Picks the target field by spoken keyword, then listens again; "save" or "exit" closes the screen.
    public void onResults(Bundle results) {
        ArrayList<String> result = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        EditText field;

        // contains matches whole candidates only, so ["cat", "cap"] selects the cat ID field but
        // ["cat one"] does not; the checks run in order, so a list holding both "notes" and "save"
        // writes to notes.
        if (result.contains("cat")) {
            field = catIdField;
        } else if (result.contains("observer")) {
            field = observerField;
        } else if (result.contains("notes")) {
            field = notesField;
        } else if (result.contains("save") || result.contains("exit")) {
            // Returns before startRecognition is called, which ends the listening loop.
            super.onBackPressed();
            TransitionUtils.finishWithFade(this);

            return;
        } else {
            // Any phrase without a keyword goes to the observer field.
            field = observerField;
        }

        // Replaces the field's text with the whole list in bracketed form, so ["cat", "cap"] is
        // shown as "[cat, cap]", keyword included.
        field.setText(result.toString());
        startRecognition();
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void onRmsChanged(float rmsdB) {

    }

}
