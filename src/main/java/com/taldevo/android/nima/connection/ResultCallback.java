/*
 * Receives one success flag when an asynchronous step finishes.
 */
package com.taldevo.android.nima.connection;

public interface ResultCallback
{
    void onResult(Boolean success);
}
