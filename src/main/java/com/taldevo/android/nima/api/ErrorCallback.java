package com.taldevo.android.nima.api;

/**
 * Receives the error of a failed call.
 */
public interface ErrorCallback {

    /**
     * Receives the cause of the failed call.
     */
    void onError(Throwable throwable);
}
