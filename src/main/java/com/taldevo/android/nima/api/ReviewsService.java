/*
 * Enqueues a call that has no response body and reports the result through ResultCallback and
 * ErrorCallback, logging problems under the ReviewsService tag.
 */
package com.taldevo.android.nima.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewsService {
    public static void enqueue(Call<Void> call, final ResultCallback<Void> success, final ErrorCallback failure) {
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any status from 200 to 399, redirects included, counts as success. Other
                // statuses reach onError with null rather than an exception.
                if (response.code() >= 200 && response.code() < 400) {
                    success.onSuccess(null);
                } else {
                    Log.d("ReviewsService", "status code problem " + response.code());
                    failure.onError(null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // The request is logged before the error message so the log shows which call
                // failed.
                Log.d("ReviewsService", call.request().toString());
                Log.d("ReviewsService", "Failure Problem: " + t.getLocalizedMessage());
                failure.onError(t);
            }
        });
    }
}
