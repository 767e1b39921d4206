/*
 * Shows the opt-in layout with a fade transition and wires four buttons, btn_next, btn_accept,
 * btn_later and btn_optout, to the same action. None of them records the user's choice, so the
 * flow continues identically whichever is pressed. Back finishes the page with a fade.
 */
package com.taldevo.android.nima.mlkit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.utils.TransitionUtils;

/**
 * Opt-in page of the MLAR flow
 * User can decide to opt in or out of the MLAR flow;
 * every choice opens the how-to-test page
 */
public class MLAROptInActivity extends AppCompatActivity{

	private static final String TAG = "MLAROptInActivity";


	@Override
	public void onBackPressed(){

		TransitionUtils.finishWithFade(this);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		TransitionUtils.applyFadeTransition(this);

		setContentView(R.layout.mlar_opt_in);

		// Each listener builds a new Intent and never calls finish, so this page stays on the back
		// stack under the how-to-test page.
		Button buttonNext = (Button) findViewById(R.id.btn_next);
		buttonNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MLAROptInActivity.this, MLARHowToTestActivity.class);
				startActivity(intent);
			}
		});

		Button buttonAccept = (Button) findViewById(R.id.btn_accept);
		buttonAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MLAROptInActivity.this, MLARHowToTestActivity.class);
				startActivity(intent);
			}
		});

		Button buttonLater = (Button) findViewById(R.id.btn_later);
		buttonLater.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MLAROptInActivity.this, MLARHowToTestActivity.class);
				startActivity(intent);
			}
		});

		// Opting out opens the how-to-test page just as accepting does.
		Button buttonOptOut = (Button) findViewById(R.id.btn_optout);
		buttonOptOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MLAROptInActivity.this, MLARHowToTestActivity.class);
				startActivity(intent);
			}
		});
	}
}
