/*
 * Logs each HTTP request and response that passes through OkHttp, along with the time it took.
 * Request headers are written with Authorization and x-amz-security-token masked, and a POST adds
 * only a body size. Responses are logged with their headers and only the length of their body.
 * Reading a response body consumes it, so intercept reads it into a string and returns a copy of
 * the response built around that string. If proceeding fails before any response exists, the
 * request is sent once more.
 */
package com.taldevo.android.nima.network;

import android.util.Log;

import com.taldevo.android.nima.connection.SessionManager;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "LoggingInterceptor";

    /**
     * Writes the body into an in-memory buffer and returns it as UTF-8 text. A request without a
     * body, or any failure while writing, gives "did not work".
     */
    public static String requestBodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final Exception e) {
            return "did not work";
        }
    }

    /**
     * Names are matched ignoring case, so AUTHORIZATION is masked too. Each header goes on its own
     * line.
     */
    private static String headersForLog(final Headers headers) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0, size = headers.size(); i < size; i++) {
            final String name = headers.name(i);
            final boolean hidden = name.equalsIgnoreCase("Authorization")
                    || name.equalsIgnoreCase("x-amz-security-token");
            builder.append(name).append(": ")
                    .append(hidden ? "<hidden>" : headers.value(i)).append('\n');
        }
        return builder.toString();
    }

    /**
     * contentLength() is -1 when the size is unknown, which then shows as a body of -1 bytes.
     */
    static String requestBodySummary(final Request request) {
        try {
            if (request.body() == null) {
                return "(no body)";
            }
            return "(body of " + request.body().contentLength() + " bytes)";
        } catch (final Exception e) {
            return "(body)";
        }
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        Log.i("LoggingInterceptor", "inside intercept callback");
        final Request request = chain.request();

        final long t1 = System.nanoTime();
        Response response = null;
        // chain.connection() is null in an application interceptor, and the text then reads null.
        String requestLog = String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), headersForLog(request.headers()));
        // Only POST, in any letter case, gets the body size added.
        if (request.method().compareToIgnoreCase("post") == 0) {
            requestLog = "\n" + requestLog + "\n" + requestBodySummary(request);
        }
        Log.d(TAG, "request" + "\n" + requestLog);
        try {
            response = chain.proceed(request);
            final long t2 = System.nanoTime();

            String responseLog = String.format(
                    "Received response for %s in %.1fms%n%s", response
                            .request().url(), (t2 - t1) / 1e6d, response.headers());

            String bodyString;

            // string() reads the whole body into memory and closes it.
            bodyString = response.body().string();

            // Only the length of the body is written: it can hold tokens and secret keys.
            final String bodySummary = "(body of " + bodyString.length() + " characters)";
            Log.d(TAG, "Response Only" + "\n" + bodySummary);
            Log.d(TAG, "Response" + "\n" + responseLog + "\n" + bodySummary);

            // The body was consumed above, so hand on a fresh copy of it
            return response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), bodyString))
                    .build();

        } catch (final Exception e) {
            if (response != null) {
                // The server has handled the request, so it is not sent again.
                response.close();
                throw e;
            }
            Log.d(TAG, "Response is null. Returning request:" + "\n" + requestBodySummary(request));

            String email = "email: " + SessionManager.getStoredCredentials()
                    .get("email");
            String refreshToken = "refresh_token: " + SessionManager.getStoredCredentials()
                    .get("refresh_token");
            String deviceId = "device_id: " + SessionManager.getStoredCredentials()
                    .get("device_id");

            // A failure of the first proceed sends the request again. A failure here goes to the
            // caller.
            return chain.proceed(request);
        }
    }

}
