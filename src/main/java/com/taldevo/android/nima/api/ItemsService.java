/*
 * Provides two static asynchronous requests over a "v2/" Retrofit service, each reporting through
 * caller-supplied callbacks rather than return values. fetchItems asks getPlaceItems for the named
 * ids of a place's items by type. It passes the unwrapped array to callback only on HTTP 200;
 * other statuses and network failures are only logged under the tag "ItemsService".
 * fetchItemReview posts a DishCreateRequest to createDish and hands the resulting IdList to
 * callback, or reports to errorCallback.
 */
package com.taldevo.android.nima.api;

import android.util.Log;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.service.model.DishCreateRequest;
import com.taldevo.android.nima.service.model.DishTypeRequest;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.IdList;
import com.taldevo.android.nima.model.IdsResponse;
import com.taldevo.android.nima.model.NamedId;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

public class ItemsService {
    public static void fetchItems(final DishTypeRequest request, final ResultCallback<NamedId[]> callback) {
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).getPlaceItems(request.type, request.placeId)
                .enqueue(new Callback<DataHolder<NamedId[]>>() {

                    @Override
                    public void onResponse(Call<DataHolder<NamedId[]>> call, Response<DataHolder<NamedId[]>> response) {
                        // Only exactly 200 counts; a 201 or 204 goes to the logging branch, and
                        // callback.onSuccess is not called.
                        if (response.code() == 200) {
                            NamedId[] items = response.body().getData();
                            callback.onSuccess(items);
                        } else {
                            Log.d("ItemsService", "status code problem " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // On failure only the request and message are logged; the caller's
                        // callback gets nothing on this path.
                        Log.d("ItemsService", call.request().toString());
                        Log.d("ItemsService", "Failure Problem: " + t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Posts the request through createDish; the data of a response with a body goes to
     * callback.onSuccess, an error status with none to errorCallback.
     */
    public static void fetchItemReview(final DishCreateRequest request, final ResultCallback<IdList> callback, final ErrorCallback errorCallback) {
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).createDish(request)
                .enqueue(new Callback<IdsResponse>() {

                    @Override
                    public void onResponse(Call<IdsResponse> call, Response<IdsResponse> response) {
                        // The status is not consulted: a body under any status goes on to
                        // onSuccess, and a missing body gives errorCallback null rather than a
                        // Throwable.
                        if (response.body() == null) {
                            errorCallback.onError(null);
                            return;
                        }
                        IdList idList = response.body().getData();
                        callback.onSuccess(idList);
                    }

                    @Override
                    public void onFailure(Call<IdsResponse> call, Throwable t) {
                        Log.d("ItemsService", call.request().toString());
                        Log.d("ItemsService", "Failure Problem: " + t.getLocalizedMessage());
                        // Unlike fetchItems, a transport failure here also reaches the caller
                        // through errorCallback, with its cause.
                        errorCallback.onError(t);
                    }
                });
    }
}
