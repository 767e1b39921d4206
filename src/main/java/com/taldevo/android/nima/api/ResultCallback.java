package com.taldevo.android.nima.api;

/**
 * Receives the result of a successful call.
 */
public interface ResultCallback<T> {

    /**
     * T is the result type of the call.
     */
    void onSuccess(T result);
}
