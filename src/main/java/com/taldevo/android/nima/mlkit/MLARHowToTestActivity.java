/*
 * Shows the how-to-test layout with a fade transition; its lets_go button opens WelcomeActivity,
 * and Back finishes the page with a fade.
 */
package com.taldevo.android.nima.mlkit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.utils.TransitionUtils;

/**
 * Page of the MLAR flow opened from the opt-in page
 * The page shows instructions on how to test
 */
public class MLARHowToTestActivity extends AppCompatActivity {

	private static final String TAG = "MLARHowToTestActivity";


	@Override
	public void onBackPressed(){

		TransitionUtils.finishWithFade(this);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		TransitionUtils.applyFadeTransition(this);
		setContentView(R.layout.mlar_how_to_test);

		Button buttonNext = (Button) findViewById(R.id.lets_go);
		buttonNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This page is not finished, so going back from WelcomeActivity returns here.
				Intent intent = new Intent(MLARHowToTestActivity.this, WelcomeActivity.class);
				startActivity(intent);
			}
		});
	}
}
