/*
 * Stand-in for the Facebook SDK's log-in (a sign-in service, not rebuilt): a log-in always
 * succeeds and reports a user with a freshly generated access token.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /**
     * Does nothing, while the SDK's version reads the app id and sets up its state.
     */
    public static void sdkInitialize(Context context) {
    }
}
