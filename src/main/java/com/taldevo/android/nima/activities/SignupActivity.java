/*
 * Runs a three-step sign-up form (name, email, password) with one fragment per step in a shared
 * container. onResult stores the first and last name and moves to email. onSuccess stores the
 * email and moves to password. Each stores its values in the arguments bundle, advances
 * currentStep and shows the next fragment, which receives that bundle as its arguments. The
 * toolbar up arrow moves currentStep back one code and closes the screen past the first step.
 * onCancel records an analytics event and opens the navigation screen in a fresh task.
 */
package com.taldevo.android.nima.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.types.form.FormField;
import com.taldevo.android.nima.fragments.signup.SignupEmailFragment;
import com.taldevo.android.nima.fragments.signup.SignupNameFragment;
import com.taldevo.android.nima.fragments.signup.SignupPasswordFragment;
import com.taldevo.android.nima.callback.text.FailureCallback;
import com.taldevo.android.nima.callback.text.TextCallback;
import com.taldevo.android.nima.callback.text.ValueCallback;
import com.taldevo.android.nima.utils.TransitionUtils;

public class SignupActivity extends AppCompatActivity implements TextCallback, ValueCallback, FailureCallback {
  private static final String TAG = SignupActivity.class.getSimpleName();

  /**
   * Tracks which step is shown. Its code is saved across recreation, and its fragmentTag names
   * that step's back stack entry.
   */
  private FormField currentStep = FormField.NAME;
  private SessionManager presenter;
  private AnalyticsTracker analytics;
  /**
   * Collects the values entered so far and is passed to each new step fragment, so later steps
   * receive earlier answers. On recreation it is replaced by the saved state bundle.
   */
  private Bundle arguments;

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  public void showCurrentStep() {
    Fragment fragment;
    // Any FormField value not listed returns without changing the screen.
    switch (currentStep) {
      case NAME:
        fragment = new SignupNameFragment();
        break;
      case EMAIL:
        fragment = new SignupEmailFragment();
        break;
      case PASSWORD:
        fragment = new SignupPasswordFragment();
        break;
      default:
        return;
    }

    replaceFragment(fragment, currentStep.fragmentTag);
  }

  public void replaceFragment(Fragment fragment, String stepTag) {
    // Replace whatever is in the fragment_container view with this fragment,
    FragmentManager supportFragmentManager = getSupportFragmentManager();

    // check if fragment is already added
    if (!supportFragmentManager.popBackStackImmediate(stepTag, 0) && (supportFragmentManager.findFragmentByTag(stepTag) == null)) {
      // Reached only when the step is neither on the back stack nor attached. For example, going
      // up from password to email pops back to the existing email entry, and this new fragment is
      // discarded. Every step receives the same arguments bundle object.
      fragment.setArguments(arguments);

      // Begin the transaction
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

      // Forward steps slide in from the right. The last two animations play when the entry is
      // popped and slide the other way.
      transaction.setCustomAnimations(
          R.anim.enter_from_right,
          R.anim.exit_to_left,
          R.anim.enter_from_left,
          R.anim.exit_to_right);

      transaction.replace(R.id.activity_signup_fgt_container, fragment);
      // popBackStackImmediate looks up this tag when the user returns to the step.
      transaction.addToBackStack(stepTag);
      transaction.commit();

      // Pans the window instead of resizing it, and asks for the keyboard to show for the new
      // step's input.
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
          WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
  }

  @Override
  public void onSuccess(String email) {
    currentStep = FormField.PASSWORD;
    // arguments is assigned in both branches of onCreate, so it is non-null here.
    arguments.putString("EMAIL", email);
    showCurrentStep();
  }

  @Override
  public void onResult(String firstName, String lastName) {
    currentStep = FormField.EMAIL;
    arguments.putString("FIRST_NAME", firstName);
    arguments.putString("LAST_NAME", lastName);
    showCurrentStep();
  }

  public void showNameStep() {
    getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    // Check that the activity is using the layout version with
    // the fragment container
    if (findViewById(R.id.activity_signup_fgt_container) != null) {
      // Create a new Fragment to be placed in the activity layout
      SignupNameFragment signupNameFragment = new SignupNameFragment();
      // Unlike replaceFragment, this adds the fragment without checking the back stack; onCreate
      // calls it only on a fresh start.
      signupNameFragment.setArguments(arguments);

      // Add the fragment to the 'fragment_container' view
      getSupportFragmentManager().beginTransaction()
          .add(R.id.activity_signup_fgt_container, signupNameFragment)
          .addToBackStack(currentStep.fragmentTag)
          .commit();
    }
  }

  @Override
  public void onError(String error) {
    // Errors are only logged at debug level; the step and the screen stay as they are.
    Log.d(TAG, "Error message: " + error);
  }

  @Override
  public void onCancel() {
    // Records the completion event before leaving for the navigation screen.
    analytics.trackEvent(this,
        "Complete Email Signup",
        "Welcome"
    );

    navigateToNavigation();
  }

  public void navigateToNavigation() {
    Intent intent = new Intent(this, NavigationActivity.class);
    // NEW_TASK with CLEAR_TASK makes navigation the root of a new task, removing this screen and
    // everything under it, so back from there does not return here.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // Hardware back closes the whole sign-up screen instead of returning to the previous step;
    // only the up arrow steps back.
    TransitionUtils.finishWithFade(SignupActivity.this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_signup);
    TransitionUtils.applyFadeTransition(this);

    presenter = new SessionManager(this);
    ButterKnife.bind(this);

    analytics = new AnalyticsTracker();

    setupToolbar();

    // On a fresh start, the name step is shown. On recreation, the saved state bundle becomes the
    // arguments, the step is restored and no step is re-added.
    if (savedInstanceState == null) {
      arguments = new Bundle();
      currentStep = FormField.NAME;
      showNameStep();
    } else {
      arguments = savedInstanceState;
      // A bundle without STEP falls back to the NAME code.
      currentStep = FormField.fromCode(savedInstanceState.getInt("STEP", FormField.NAME.code));
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The values collected so far and the step go into the state bundle that onCreate reads back.
    outState.putAll(arguments);
    outState.putInt("STEP", currentStep.code);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroy() {
    // Sends any pending analytics before the activity is destroyed.
    analytics.flush(this);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // If fromCode finds no step for the lower code, it returns null and the screen closes.
        // Otherwise the earlier step is shown, and replaceFragment restores it from the back stack
        // instead of adding a new fragment.
        currentStep = FormField.fromCode(currentStep.code - 1);
        if (currentStep == null) {
          TransitionUtils.finishWithFade(this);
        } else {
          showCurrentStep();
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

}
