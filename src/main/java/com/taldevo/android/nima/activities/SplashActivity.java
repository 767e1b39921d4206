/*
 * Acts as a pass-through launch screen. It sets no layout, starts the welcome screen and finishes
 * itself with a fade at once, so it does not stay on the back stack.
 */
package com.taldevo.android.nima.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taldevo.android.nima.utils.TransitionUtils;

public class SplashActivity extends AppCompatActivity {
  private static final String TAG = SplashActivity.class.getSimpleName();

  @Override
  public void onBackPressed() {
    TransitionUtils.finishWithFade(SplashActivity.this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TransitionUtils.applyFadeTransition(this);

    startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
    TransitionUtils.finishWithFade(SplashActivity.this);
  }
}
