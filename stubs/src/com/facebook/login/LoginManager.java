/*
 * Stand-in for the Facebook SDK's LoginManager (see ../FacebookSdk.java): a log-in posts a success
 * with a generated access token to the main looper, where the registered callback receives it.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;
    private AccessToken currentToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The manager is ignored, while the SDK delivers log-in results through its onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Opens no log-in screen and ignores the permissions, so every call succeeds with a new
        // token.
        new Handler(Looper.getMainLooper()).post(() -> {
            currentToken = new AccessToken("fb-" + UUID.randomUUID());
            if (callback != null) {
                callback.onSuccess(new LoginResult(currentToken));
            }
        });
    }

    public void logOut() {
        currentToken = null;
    }
}
