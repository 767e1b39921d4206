/*
 * Shows the welcome screen and sends the user to email login, signup or Facebook login, reporting
 * each choice to analytics. onCreate sets the layout and binds views, clears stored search
 * parameters, and if a session already exists refreshes it and jumps to the navigation screen.
 * Facebook results come back through onActivityResult, which passes them to callbackManager so
 * that the registered FacebookCallback runs. One progressDialog field is shared by all async paths
 * and is cancelled by whichever callback finishes.
 */
package com.taldevo.android.nima.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.taldevo.android.nima.R;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.connection.ResultCallback;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.utils.DialogHelper;
import com.taldevo.android.nima.utils.TransitionUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Activity that displays a welcome page as well as controls to sign up, login, and utilize
 * Facebook for authentication.
 */
public class WelcomeActivity extends AppCompatActivity
{
	private static final String TAG = "WelcomeActivity";

	/**
	 * Set and cleared by the view binder through direct field access, so these fields cannot be
	 * private.
	 */
	@BindView(R.id.activity_welcome_btn_login) Button loginBtn;
	@BindView(R.id.activity_welcome_btn_signup) Button signupBtn;
	@BindView(R.id.activity_welcome_btn_fb) Button facebookBtn;
	@BindView(R.id.activity_welcome_iv_nima) ImageView imageView;
	@BindView(R.id.activity_welcome_tv_title) TextView title;

	/**
	 * Receives Facebook login results only when onActivityResult forwards them.
	 */
	private CallbackManager callbackManager;
	private LoginManager loginManager;
	private SessionManager connectionManager;
	private AnalyticsTracker analytics;

	/**
	 * Holds only the most recently shown dialog; showing a new one overwrites the reference
	 * without cancelling the old one.
	 */
	private ProgressDialog progressDialog;
	private DialogHelper dialogHelper;

	private void initialize()
	{
		// Initialize Tools
		this.dialogHelper = new DialogHelper(this);
		this.callbackManager = CallbackManager.Factory.create();
		this.loginManager = LoginManager.getInstance();
		this.connectionManager = new SessionManager(this);

		// Set View
		setContentView(R.layout.activity_welcome);
		// Must follow setContentView, because binding looks up views in the layout just inflated.
		ButterKnife.bind(this);

		// Analytics
		this.analytics = new AnalyticsTracker();
	}

	/*
	 * Reset the search parameters when opening Welcome screen
	 */
	private void clearSearchParameters()
	{
		// Passes null as the stored value for this key, so each visit to the welcome screen starts
		// with no earlier search settings.
		PreferenceStore.saveObject(this, "SearchParameters", "SearchParametersKey", null);
	}

	/*
	 * Refresh the user data
	 */
	private void refreshData()
	{
		// Ensure we are authenticated
		if (connectionManager.isLoggedIn())
		{
			// This dialog is cancelled only inside displayCallback, so it stays visible until
			// login reports a result.
			progressDialog = dialogHelper.showProgressDialogWithMessage("Loading...");
			ResultCallback displayCallback = new ResultCallback()
			{
				@Override
				public void onResult(Boolean result)
				{
					if (result)
					{
						openNavigationScreen();
					} else
					{
						Toast.makeText(WelcomeActivity.this, R.string.activity_welcome_fail_to_refresh, Toast.LENGTH_SHORT).show();
					}
					// Runs after both branches, so the dialog closes whether the refresh succeeded
					// or not.
					if (progressDialog != null)
					{
						progressDialog.cancel();
					}
				}
			};
			connectionManager.login(displayCallback);

		}
	}

	private void loginWithFacebook()
	{
		List<String> permissionNeeds = Arrays.asList("public_profile", "email");
		progressDialog = dialogHelper.showProgressDialogWithMessage("Loading...");

		// Login with Facebook Manager
		loginManager.logInWithReadPermissions(this, permissionNeeds);
		// The callback is registered on each tap, and it fires only after callbackManager gets the
		// result in onActivityResult.
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult loginResult)
			{
				Log.d(TAG, "facebookBtnClicked() -> success");
				handleAccessToken(loginResult.getAccessToken());
			}

			@Override
			public void onCancel()
			{
				Log.d(TAG, "facebookBtnClicked() -> cancelled");
				if (progressDialog != null)
				{
					progressDialog.cancel();
				}
			}

			@Override
			public void onError(FacebookException exception)
			{
				Log.d(TAG, "facebookBtnClicked() -> error: " + exception.getLocalizedMessage());
				if (progressDialog != null)
				{
					progressDialog.cancel();
				}
			}

			/**
			 * Login with Facebook Access Token
			 *
			 * @param accessToken the Facebook access token
			 */
			private void handleAccessToken(AccessToken accessToken)
			{
				// A success without a token is treated like a failure: the dialog is cancelled and
				// the failure toast is shown.
				if (accessToken == null)
				{
					showFailureToast();
				} else
				{
					ResultCallback displayCallback = new ResultCallback()
					{
						@Override
						public void onResult(Boolean result)
						{
							if (result)
							{
								onLoginSuccess();
							} else
							{
								showFailureToast();
							}
						}
					};

					// Swaps the Facebook token for an app session; the progress dialog stays open
					// until displayCallback runs.
					connectionManager.loginWithFacebook(WelcomeActivity.this, accessToken, displayCallback);
				}
			}

			// Cancel the progress dialog and show a failure toast
			private void showFailureToast()
			{
				if (progressDialog != null)
				{
					progressDialog.cancel();
				}
				Toast.makeText(WelcomeActivity.this, R.string.activity_welcome_fail_to_log_in_with_facebook, Toast.LENGTH_SHORT).show();
			}

			// Open main screen on successful login
			private void onLoginSuccess()
			{
				analytics.trackEvent(WelcomeActivity.this, "Complete Facebook Login", "Welcome");
				openNavigationScreen();
				if (progressDialog != null)
				{
					progressDialog.cancel();
				}
			}
		});
	}

	private void openLoginScreen()
	{
		Intent intent = new Intent(this, LoginActivity.class);

		startActivity(intent);
		TransitionUtils.applyFadeTransition(this);
	}

	public void openNavigationScreen()
	{
		Intent intent = new Intent(this, NavigationActivity.class);

		// Clear Backstack
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		TransitionUtils.applyFadeTransition(this);
	}

	/** OnClickListeners **/

	@OnClick(R.id.activity_welcome_btn_fb)
	void facebookBtnClicked()
	{
		Log.d(TAG, "facebookBtnClicked()");
		analytics.trackEvent(this, "Start Facebook Login", "Welcome");
		loginWithFacebook();
		TransitionUtils.applyFadeTransition(this);
	}

	@OnClick(R.id.activity_welcome_btn_login)
	void loginBtnClicked()
	{
		Log.d(TAG, "loginBtnClicked()");
		analytics.trackEvent(this, "Start Email Login", "Welcome");
		openLoginScreen();
		TransitionUtils.applyFadeTransition(this);
	}

	@OnClick(R.id.activity_welcome_btn_signup)
	void signupBtnClicked()
	{
		Log.d(TAG, "signupBtnClicked()");
		analytics.trackEvent(this, "Start Email Signup", "Welcome");
		Intent intent = new Intent(this, SignupActivity.class);

		startActivity(intent);
		TransitionUtils.applyFadeTransition(this);
	}


	/** Activity Overrides **/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the FacebookCallback never receives success, cancel or error,
		// and its progress dialog is never cancelled.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		TransitionUtils.applyFadeTransition(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TransitionUtils.applyFadeTransition(this);
		// Must run before refreshData, which uses connectionManager and dialogHelper set up here.
		this.initialize();
		this.clearSearchParameters();
		this.refreshData();
	}

	@Override
	protected void onDestroy()
	{
		this.analytics.release(this);
		super.onDestroy();
		// Cancels a dialog whose login callback has not yet finished, so it does not outlive this
		// activity.
		if (progressDialog != null)
		{
			progressDialog.cancel();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
