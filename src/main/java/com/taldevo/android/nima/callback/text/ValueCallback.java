/*
 * Delivers a first and last name, or an error message, to the caller.
 */
package com.taldevo.android.nima.callback.text;

public interface ValueCallback {
    void onResult(String firstName, String lastName);
    void onError(String message);
}
