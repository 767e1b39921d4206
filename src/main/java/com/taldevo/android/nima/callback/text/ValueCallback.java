package com.taldevo.android.nima.callback.text;

/**
 * onResult delivers two strings together; onError carries a message instead.
 */
public interface ValueCallback {
    void onResult(String result1, String result2);
    void onError(String message);
}
