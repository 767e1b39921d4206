/*
 * Sends a submission call through ReviewsService, or reports an error with a null throwable when
 * there is no submission record.
 */
package com.taldevo.android.nima.requests;

import com.taldevo.android.nima.api.ErrorCallback;
import com.taldevo.android.nima.api.ResultCallback;
import com.taldevo.android.nima.api.ReviewsService;
import com.taldevo.android.nima.model.SubmissionRecord;

import retrofit2.Call;

public class RequestDispatcher {

    public static void dispatch(SubmissionRecord submission, Call<Void> call,
        ResultCallback resultCallback, ErrorCallback errorCallback) {
        // In this case the call is never enqueued, and errorCallback must be non-null.
        if (submission == null) {
            errorCallback.onError(null);
            return;
        }

        ReviewsService.enqueue(call, resultCallback, errorCallback);
    }
}
