package com.taldevo.android.nima.network;

import android.content.Context;
import android.util.Log;

import com.google.b.f_2;
import com.google.b.g_2;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.model.AwsCredentials;
import com.taldevo.android.nima.model.UserResponse;

import e.aa;
import e.ab;
import e.ac;
import e.u;
import e.x;

import g.l;
import g.m;

import io.realm.z;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Builds API services from shared static state, so each build replaces the client builder, base
 * directory and credentials used by every caller.
 */
public class ServiceGenerator {


    private static m defaultRetrofit;
    public static Context context;
    private static final String tag = "d";

    /**
     * Set while a credential refresh runs, so the refresh call made from inside this interceptor
     * does not start another refresh.
     */
    private static boolean reauthenticating = false;

    private static x.a_2 httpClientBuilder;


    // Signs every request; once the session has expired the AWS credentials are refreshed first
    private static final u refreshInterceptor = new u() {

        @Override
        public ac a(u.a_2 chain) throws IOException {
            // Every path below forwards this same request, either signed or as it came in.
            aa request = chain.a();
            AwsCredentials awsAuth = SessionManager.getAwsCredentials();
            // No session can be checked without a context, so the interceptor returns null instead
            // of a response.
            if (context == null) {
                return null;
            }
            // A refresh happens only when the session has expired, credentials were loaded and no
            // refresh is running; otherwise the current credentials sign the request.
            if (!new SessionManager(context).isLoggedIn() &&
                    new SessionManager(context).isSessionExpired() &&
                    ServiceGenerator.awsAuth != null &&
                    !reauthenticating
            ) {
                // give up after the request has already been retried
                if (countPriorResponses(chain.a(request)) >= 2) {
                    reauthenticating = false;
                    return null;
                } else {
                    reauthenticating = true;
                }
                Log.d(tag, "Re-authenticating");
                // Building this service calls buildRetrofit again, which reloads the stored
                // credentials and replaces the static client builder.
                ApiService service = ServiceGenerator.createApi(ApiService.class);
                String email = (String) SessionManager.getStoredCredentials().get("email");
                String deviceId = (String) SessionManager.getStoredCredentials().get("device_id");

                HashMap<String, String> refreshRequest = new HashMap<>();
                refreshRequest.put("refresh_token", awsAuth.getRefresh().getToken());
                refreshRequest.put("email", email);
                refreshRequest.put("device_id", deviceId);

                g.b_2<UserResponse> call = service.refreshToken(refreshRequest);
                UserResponse response = null;
                try {
                    l<UserResponse> resp = call.a();
                    // Only a 200 status replaces the credentials; any other status or an exception
                    // sends the request on unsigned.
                    if (resp.b() == 200) {
                        reauthenticating = false;
                        response = resp.d();
                        ServiceGenerator.awsAuth = response.getUser().getAwsCredentials();
                        // If any of the three new values is missing, the request goes out unsigned
                        // and the new credentials are not saved.
                        if (ServiceGenerator.awsAuth.getAccessKeyId() == null ||
                                ServiceGenerator.awsAuth.getSecretAccessKey() == null ||
                                ServiceGenerator.awsAuth.getSessionToken() == null) {
                            return chain.a(request);
                        }
                        new SessionManager(context);
                        SessionManager.clearSessionRecords();
                        new SessionManager(context).saveSession(null, ServiceGenerator.awsAuth);
                        return chain.a(signRequest(request,
                                ServiceGenerator.awsAuth.getAccessKeyId(),
                                ServiceGenerator.awsAuth.getSecretAccessKey(),
                                ServiceGenerator.awsAuth.getSessionToken()));
                    } else {
                        return chain.a(request);
                    }
                } catch (Exception e) {
                    return chain.a(request);
                }
            } else {
                Log.d(tag, "Proceeding");
                return chain.a(signRequest(
                        request,
                        awsAuth.getAccessKeyId(),
                        awsAuth.getSecretAccessKey(),
                        awsAuth.getSessionToken()
                ));
            }
        }
    };

    private static String endpointDir = "";
    /**
     * Reloads the stored credentials into the static field that the interceptor reads.
     */
    public static ApiService getService(m retrofit) {
        awsAuth = SessionManager.getAwsCredentials();
        if (awsAuth != null) {
            Log.d(tag, "Adding refresh interceptor");
            httpClientBuilder.a(refreshInterceptor);
        }
        return retrofit.a(ApiService.class);
    }

    public static m getDefaultRetrofit() {
        if (defaultRetrofit == null) {
            // Built once for "v2/" and then reused; getRetrofitV2 and getDefaultService build a
            // new one on every call.
            defaultRetrofit = buildRetrofit("v2/");
        }
        return defaultRetrofit;
    }

    private static m.a_2 retrofitBuilder;
    private static AwsCredentials awsAuth;

    public static m buildRetrofit(String endpoint) {
        // Overwritten on every build, so it always holds the directory of the latest build.
        endpointDir = endpoint;

        Log.d("RETRO", "BASE https://api-prod.service.example/");
        Log.d("RETRO", "DIR " + endpointDir);

        f_2 gson =  new g_2()
                .a(new com.google.b.b_2() {
                    @Override
                    public boolean a(com.google.b.c_2 f) {
                        return f.a().equals(z.class);
                    }

                    @Override
                    public boolean a(Class<?> aClass) {
                        return false;
                    }
                })
                .a()
                .b()
                .c();

        // Both limits are 120 seconds.
        httpClientBuilder = new x.a_2()
                .b(120, TimeUnit.SECONDS)
                .a(120, TimeUnit.SECONDS);

        // The logging interceptor goes on before the signing one.
        httpClientBuilder.a().add(new LoggingInterceptor());

        awsAuth = SessionManager.getAwsCredentials();
        // Without stored credentials no signing interceptor is added to this client.
        if (awsAuth != null) {
            Log.d(tag, "Adding signing interceptor");
            httpClientBuilder.a().add(refreshInterceptor);
        } else {
            Log.d(tag, "AWSAuth is null");
        }

        retrofitBuilder =
                new m.a_2()
                        .a("https://api-prod.service.example/" + endpoint)
                        .a(g.a.a.a_2.a(gson));

        x client = httpClientBuilder
                .b();
        return retrofitBuilder.a(client).a();
    }

    /**
     * Returns "" for a null body and "did not work" if writing fails; the result is also the
     * signed payload, so a failed write signs that text.
     */
    private static String bodyToString(ab body) {
        String string;
        try {
            f.c_2 buffer = new f.c_2();
            if (body != null) {
                body.a(buffer);
            } else {
                return "";
            }
            string = buffer.p();
        } catch (Exception e) {
            string = "did not work";
        }
        return string;
    }
    /**
     * Counts 1 for the given response plus one for each non-null step along h(); a chain of three
     * gives 3.
     */
    private static int countPriorResponses(ac response) {
        int count = 1;
        while (true) {
            if ((response = response.h()) != null) {
                count++;
            } else {
                return count;
            }
        }
    }

    /**
     * Signs for us-west-2 and execute-api; the base up to "v2/" becomes "/v2/" and the query is
     * cut off, so ".../v2/brands?x=1" gives "/v2/brands".
     */
    private static aa signRequest(aa request, String accessKeyId, String secretKeyId, String sessionToken) {

        Log.d("ServiceGenerator", "Signing request: " + request.a().toString());
        String endpoint = request.a().toString().replace("https://api-prod.service.example/v2/", "/v2/");
        Log.d("ServiceGenerator", "Endpoint: " + endpoint);
        if (endpoint.contains("?")) {
            endpoint = endpoint.split("\\?")[0];
            Log.d(tag, "New endpoint: " + endpoint);
        }

        // TreeMap keeps the parameters sorted by name, as the canonical query of AWS Signature
        // Version 4 requires.
        TreeMap<String, String> myParameters = new TreeMap<>();

        if (request.a().m() != null) {
            Log.d(tag, "Query parameters exist");
            for (String key : request.a().m()) {
                // The stored key keeps its spaces, while the name passed to c has them replaced by
                // %20.
                myParameters.put(key, request.a().c(key.replace(" ", "%20")));
            }
        }

        Log.d(tag + "Body", bodyToString(request.d()));

        //aws v4 signer setup
        AwsV4Signer signer = new AwsV4Signer.SignerBuilder(accessKeyId, secretKeyId, sessionToken)
                .withRegion("us-west-2")
                .withService("execute-api")
                .withMethod(request.b())
                .withCanonicalUri(endpoint)
                .withHeaders(new TreeMap<String, String>())
                .withPayload(bodyToString(request.d()))
                .withQueryParams(myParameters)
                .enableDebug()
                .build();


        Map<String, String> headers = signer.sign();
        aa.a_2 requestHeadersBuilder = request.e();

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null) {
                continue;
            }
            requestHeadersBuilder.b(key, value);
        }

        Log.d("ServiceGenerator", requestHeadersBuilder.a().a().toString());
        return requestHeadersBuilder.a();
    }

    public static m getRetrofitV2() {
        // Builds a new client on every call, unlike getDefaultRetrofit.
        return buildRetrofit("v2/");
    }


    private static <S> S createApi(Class<S> apiClass) {
        m retrofit = getRetrofitV2();
        return retrofit.a(apiClass);
    }
    public static ApiService getDefaultService() {
        return getService(ServiceGenerator.getRetrofitV2());
    }
}
