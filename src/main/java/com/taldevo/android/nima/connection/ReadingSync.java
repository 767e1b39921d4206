/*
 * Talks to the v2 web service. fetchValue asks for firmware matching a device part and norm,
 * stores the first record in Realm and reports its version as a number. deleteReviews and
 * deleteReadings send id lists for removal and only log the outcome. All calls go through
 * Retrofit's enqueue, so results arrive later through callbacks.
 */
package com.taldevo.android.nima.connection;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.taldevo.android.nima.model.FirmwareListResponse;
import com.taldevo.android.nima.model.IdList;
import com.taldevo.android.nima.network.ServiceGenerator;

import io.realm.Realm;

import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadingSync {

    private static final String TAG = "ReadingSync";

    private BluetoothAdapter bluetoothAdapter = null;

    /**
     * Static, so shared by every instance; it is changed only when a record arrives. A failed or
     * empty fetch leaves it as it was, while an unparsable version resets it to -1.
     */
    public static double latestValue = -1;
    public static boolean busy = false;

    private Realm realm;
    private Context context;

    public interface ResultCallback {
        void onResult(double value);
    }

    public ReadingSync(Context context) {
        this.context = context;

        // Realm must be initialised with a context before getDefaultInstance can be called, so
        // this order is required.
        Realm.init(context);
        realm = Realm.getDefaultInstance();
    }

    public static String extractDeviceName(byte[] advertisedData) {
        byte[] deviceName = new byte[12];
        // Takes the 12 bytes at offsets 14 to 25; input shorter than 26 bytes throws
        // ArrayIndexOutOfBoundsException, and the bytes are decoded with the platform default
        // charset.
        System.arraycopy(advertisedData, 14, deviceName, 0, 12);
        return new String(deviceName);
    }

    /**
     * Reports the parsed version, or -1 on a non-200 status, a missing or empty data array, or a
     * network failure.
     */
    public static void fetchValue(String devicePart, String norm, final ResultCallback callback) {
        Call<FirmwareListResponse> validateReading =
                ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).getFirmware(devicePart, norm);
        validateReading.enqueue(new Callback<FirmwareListResponse>() {
            @Override
            public void onResponse(Call<FirmwareListResponse> call, Response<FirmwareListResponse> response) {
                if (response.code() == 200) {
                    // A default Realm is opened inside the callback, as this static method has no
                    // access to the instance field.
                    Realm realm = Realm.getDefaultInstance();
                    FirmwareListResponse result = response.body();
                    if (result != null && result.getData() != null && result.getData().length > 0) {
                        // Only the first record of the response is copied into Realm, inside its
                        // own write transaction.
                        realm.beginTransaction();
                        realm.copyToRealm(result.getData()[0]);
                        realm.commitTransaction();
                        Log.d(TAG, "status code OK " + response.code());
                        Log.d(TAG, "bytes: " + result.getData()[0].getBinary().getData().length);

                        if (result != null) {
                            // "1.2" gives 1.2; a version text that is not a decimal number, for
                            // example "1.2.3", gives -1, as no version does.
                            try {
                                latestValue = Double.parseDouble(result.getData()[0].getVersion());
                            } catch (NumberFormatException e) {
                                latestValue = -1;
                            }
                            // Returning here keeps the fallback -1 below from reaching the
                            // callback a second time.
                            callback.onResult(latestValue);
                            return;
                        }
                    }
                } else {
                    Log.d(TAG, "status code problem " + response.code());
                }
                // Reached on a non-200 status or when the body has no records.
                callback.onResult(-1);
            }

            @Override
            public void onFailure(Call<FirmwareListResponse> call, Throwable t) {
                Log.d(TAG, call.request().toString());
                Log.d(TAG, "Failure Problem: " + t.getLocalizedMessage());
                callback.onResult(-1);
            }
        });
    }

    /**
     * A null array throws NullPointerException in the copy loop, and an empty one sends an empty
     * list. The answer is only logged, so callers get no signal of success.
     */
    public void deleteReviews(String[] syncedReviewIds) {
        IdList request = new IdList();
        ArrayList<String> list = new ArrayList<>();
        for (String item : syncedReviewIds) {
            list.add(item);
        }
        request.setIds(list);

        Call removeReviews =
                ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).deleteReviews(request);
        removeReviews.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                // Any status other than 200 counts as failed; nothing else is done with the
                // response.
                Log.d(TAG, response.code() == 200 ? "deleteReviews() -> successful response" : "deleteReviews() -> failed response");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d(TAG, call.request().url().toString());
                Log.d(TAG, t.getLocalizedMessage());
                Log.d(TAG, "deleteReviews() -> failed call");

            }
        });
    }

    /**
     * Same flow as deleteReviews, but against the readings endpoint.
     */
    public void deleteReadings(String[] syncedNormalizedValues) {
        IdList request = new IdList();
        ArrayList<String> list = new ArrayList<>();
        for (String item : syncedNormalizedValues) {
            list.add(item);
        }
        request.setIds(list);

        Call removeReadings =
                ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).deleteReadings(request);
        removeReadings.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                Log.d(TAG, response.code() == 200 ? "deleteReadings() -> successful response" : "deleteReadings() -> failed response");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d(TAG, call.request().url().toString());
                Log.d(TAG, "Failure Problem: " + t.getLocalizedMessage());
                Log.d(TAG, "deleteReadings() -> failed call");

            }
        });
    }
}
