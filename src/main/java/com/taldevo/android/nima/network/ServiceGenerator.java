/*
 * Builds the Retrofit clients and ApiService instances that the API classes use, and signs their
 * requests. buildRetrofit assembles a Gson converter limited to @Expose fields and an OkHttp
 * client with 120-second timeouts and a LoggingInterceptor. When SessionManager reports a current
 * session, it also adds refreshInterceptor, which signs requests with AwsV4Signer and can first
 * trade the refresh token for new credentials. State lives in static fields that each
 * buildRetrofit call overwrites, and context must be set before any request reaches the
 * interceptor.
 */
package com.taldevo.android.nima.network;

import android.content.Context;
import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.model.AwsCredentials;
import com.taldevo.android.nima.model.UserResponse;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import io.realm.RealmObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import retrofit2.Call;

public class ServiceGenerator {


    /** The REST server; the system property nima.api.url points the app at another one. */
    public static final String BASE_URL =
            System.getProperty("nima.api.url", "https://api-prod.service.example/");

    /**
     * Built once by getDefaultRetrofit and reused; getRetrofitV2 and getDefaultService build a new
     * instance on every call instead.
     */
    private static Retrofit defaultRetrofit;
    /**
     * The interceptor creates every SessionManager from this context, so it must be assigned
     * before the first signed request.
     */
    public static Context context;
    private static final String tag = "ServiceGenerator";

    /**
     * Set while a credential refresh runs, so the refresh call made from inside this interceptor
     * does not start another refresh, nor does a request on another thread.
     */
    private static final AtomicBoolean reauthenticating = new AtomicBoolean(false);

    /**
     * Replaced by each buildRetrofit call; getService adds refreshInterceptor to whichever builder
     * is current at that moment.
     */
    private static OkHttpClient.Builder httpClientBuilder;


    // Signs every request; once the session has expired the AWS credentials are refreshed first
    private static final Interceptor refreshInterceptor = new Interceptor() {

        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            // This local awsAuth shadows the static field of the same name, and the else branch
            // signs with the local value.
            Request request = chain.request();
            AwsCredentials awsAuth = SessionManager.getCurrentSession();
            if (context == null) {
                return null;
            }
            // A refresh starts only when the session is not logged in and has expired, the static
            // credentials are non-null, and this thread wins the compareAndSet.
            if (!new SessionManager(context).isLoggedIn() &&
                    new SessionManager(context).isSessionExpired() &&
                    ServiceGenerator.awsAuth != null &&
                    reauthenticating.compareAndSet(false, true)
            ) {
                Log.d(tag, "Re-authenticating");
                // createApi goes through buildRetrofit, which replaces httpClientBuilder,
                // retrofitBuilder and the static awsAuth before the refresh call is sent.
                ApiService service = ServiceGenerator.createApi(ApiService.class);
                String email = SessionManager.getStoredCredentials().get("email");
                String deviceId = SessionManager.getStoredCredentials().get("device_id");

                // The refresh body carries the current refresh token together with the email and
                // device id stored by SessionManager.
                HashMap<String, String> refreshRequest = new HashMap<>();
                refreshRequest.put("refresh_token", awsAuth.getRefresh().getToken());
                refreshRequest.put("email", email);
                refreshRequest.put("device_id", deviceId);

                Call<UserResponse> call = service.refreshToken(refreshRequest);
                UserResponse response = null;
                try {
                    // execute() blocks the interceptor's thread until the refresh answers, and
                    // only a 200 status applies the returned tokens.
                    Response<UserResponse> resp = call.execute();
                    if (resp.code() == 200) {
                        response = resp.body();
                        ServiceGenerator.awsAuth = response.getData().getTokens();
                        // A token set lacking the access key id, secret key or session token is
                        // not saved, and the original request proceeds unchanged.
                        if (ServiceGenerator.awsAuth.getAccessKeyId() == null ||
                                ServiceGenerator.awsAuth.getSecretAccessKey() == null ||
                                ServiceGenerator.awsAuth.getSessionToken() == null) {
                            return chain.proceed(request);
                        }
                        new SessionManager(context);
                        // Old session records are cleared before the new credentials are saved,
                        // and the request is then signed with them.
                        SessionManager.clearSessionRecords();
                        new SessionManager(context).saveSession(null, ServiceGenerator.awsAuth);
                        return chain.proceed(signRequest(request,
                                ServiceGenerator.awsAuth.getAccessKeyId(),
                                ServiceGenerator.awsAuth.getSecretAccessKey(),
                                ServiceGenerator.awsAuth.getSessionToken()));
                    } else {
                        return chain.proceed(request);
                    }
                } catch (Exception e) {
                    // Any exception thrown during the refresh lets the original request proceed
                    // unchanged.
                    return chain.proceed(request);
                } finally {
                    // Runs on every exit from the try, the returns included, so a later expired
                    // request can start a new refresh.
                    reauthenticating.set(false);
                }
            } else {
                Log.d(tag, "Proceeding");
                // Once the stored credentials are cleared, e.g. at logout, the request goes unsigned.
                return chain.proceed(awsAuth == null ? request : signRequest(
                        request,
                        awsAuth.getAccessKeyId(),
                        awsAuth.getSecretAccessKey(),
                        awsAuth.getSessionToken()
                ));
            }
        }
    };

    /**
     * Holds the endpoint passed to the latest buildRetrofit call.
     */
    private static String endpointDir = "";
    /**
     * Reloads the static credentials from SessionManager before creating the service from the
     * given Retrofit.
     */
    public static ApiService getService(Retrofit retrofit) {
        awsAuth = SessionManager.getCurrentSession();
        if (awsAuth != null) {
            Log.d(tag, "Adding refresh interceptor");
            httpClientBuilder.addInterceptor(refreshInterceptor);
        }
        return retrofit.create(ApiService.class);
    }

    /**
     * Built on the first call with the v2/ endpoint and returned unchanged after that.
     */
    public static Retrofit getDefaultRetrofit() {
        if (defaultRetrofit == null) {
            defaultRetrofit = buildRetrofit("v2/");
        }
        return defaultRetrofit;
    }

    private static Retrofit.Builder retrofitBuilder;
    private static AwsCredentials awsAuth;

    /**
     * The endpoint is appended to BASE_URL, and Retrofit rejects a base URL that does not end in a
     * slash, so pass values such as "v2/".
     */
    public static Retrofit buildRetrofit(String endpoint) {
        endpointDir = endpoint;

        Log.d("RETRO", "BASE " + BASE_URL);
        Log.d("RETRO", "DIR " + endpointDir);

        // Gson skips fields declared in RealmObject and any field without @Expose, and parses JSON
        // leniently.
        Gson gson =  new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .excludeFieldsWithoutExposeAnnotation()
                .setLenient()
                .create();

        httpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS);

        // LoggingInterceptor is added first, so it receives each request before refreshInterceptor
        // signs it.
        httpClientBuilder.interceptors().add(new LoggingInterceptor());

        // Signing is added only when credentials exist at build time.
        awsAuth = SessionManager.getCurrentSession();
        if (awsAuth != null) {
            Log.d(tag, "Adding signing interceptor");
            httpClientBuilder.interceptors().add(refreshInterceptor);
        } else {
            Log.d(tag, "AWSAuth is null");
        }

        retrofitBuilder =
                new Retrofit.Builder()
                        .baseUrl(BASE_URL + endpoint)
                        .addConverterFactory(GsonConverterFactory.create(gson));

        OkHttpClient client = httpClientBuilder
                .build();
        return retrofitBuilder.client(client).build();
    }

    /**
     * Returns the body as UTF-8 text for the signature payload: empty for a null body, and "did
     * not work" when writing the body throws.
     */
    private static String bodyToString(RequestBody body) {
        String string;
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
            } else {
                return "";
            }
            string = buffer.readUtf8();
        } catch (Exception e) {
            string = "did not work";
        }
        return string;
    }
    /**
     * Derives the canonical path by replacing BASE_URL plus "v2/" with "/v2/" and cutting off the
     * query, so BASE_URL + "v2/brands?q=1" becomes "/v2/brands".
     */
    private static Request signRequest(Request request, String accessKeyId, String secretKeyId, String sessionToken) {

        Log.d("ServiceGenerator", "Signing request: " + request.url().toString());
        String endpoint = request.url().toString().replace(BASE_URL + "v2/", "/v2/");
        Log.d("ServiceGenerator", "Endpoint: " + endpoint);
        if (endpoint.contains("?")) {
            endpoint = endpoint.split("\\?")[0];
            Log.d(tag, "New endpoint: " + endpoint);
        }

        // The TreeMap sorts parameters by name, and queryParameter returns the first value, so a
        // name repeated in the URL is signed once.
        TreeMap<String, String> myParameters = new TreeMap<>();

        if (request.url().queryParameterNames() != null) {
            Log.d(tag, "Query parameters exist");
            for (String key : request.url().queryParameterNames()) {
                // The stored key keeps its spaces, while the name passed to queryParameter has them
                // replaced by %20.
                myParameters.put(key, request.url().queryParameter(key.replace(" ", "%20")));
            }
        }

        // Only the length of the body is written: it can hold the refresh token.
        Log.d(tag + "Body", LoggingInterceptor.requestBodySummary(request));

        //aws v4 signer setup
        AwsV4Signer signer = new AwsV4Signer.SignerBuilder(accessKeyId, secretKeyId, sessionToken)
                .withRegion("us-west-2")
                .withService("execute-api")
                .withMethod(request.method())
                .withCanonicalUri(endpoint)
                .withHeaders(new TreeMap<String, String>())
                .withPayload(bodyToString(request.body()))
                .withQueryParams(myParameters)
                .enableDebug()
                .build();


        // Each non-null header value is set with header(), which replaces any header of the same
        // name already on the request.
        Map<String, String> headers = signer.sign();
        Request.Builder requestHeadersBuilder = request.newBuilder();

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null) {
                continue;
            }
            requestHeadersBuilder.header(key, value);
        }

        Log.d("ServiceGenerator", requestHeadersBuilder.build().url().toString());
        return requestHeadersBuilder.build();
    }

    /**
     * Builds a new v2/ Retrofit on every call, unlike getDefaultRetrofit.
     */
    public static Retrofit getRetrofitV2() {
        return buildRetrofit("v2/");
    }


    /**
     * Used by refreshInterceptor for the refresh call, and like getRetrofitV2 it rebuilds the
     * client each time.
     */
    private static <S> S createApi(Class<S> apiClass) {
        Retrofit retrofit = getRetrofitV2();
        return retrofit.create(apiClass);
    }
    /**
     * Builds a fresh v2/ Retrofit, then reloads the credentials through getService.
     */
    public static ApiService getDefaultService() {
        return getService(ServiceGenerator.getRetrofitV2());
    }
}
