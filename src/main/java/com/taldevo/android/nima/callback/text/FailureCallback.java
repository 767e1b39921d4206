/*
 * Reports either an error message or a cancellation to the caller.
 */
package com.taldevo.android.nima.callback.text;

public interface FailureCallback {
    void onError(String message);
    void onCancel();
}
