/*
 * Delivers either a text result or an error text to the caller.
 */
package com.taldevo.android.nima.callback.text;

public interface TextCallback {
    void onSuccess(String result);
    void onError(String error);
}
