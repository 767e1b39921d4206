package com.taldevo.android.nima.api;

import android.util.Log;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.service.model.DishCreateRequest;
import com.taldevo.android.nima.service.model.DishTypeRequest;
import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.IdList;
import com.taldevo.android.nima.model.IdsResponse;
import com.taldevo.android.nima.model.NamedId;

import g.d_2;
import g.l;

public class ItemsService {
    /**
     * Sends type and placeId to getPlaceItems. Only status 200 reaches callback.onSuccess; 201,
     * 204 and error codes are only logged.
     */
    public static void fetchItems(final DishTypeRequest request, final ResultCallback<NamedId[]> callback) {
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).getPlaceItems(request.type, request.placeId)
                .a(new d_2<DataHolder<NamedId[]>>() {

                    @Override
                    public void a(g.b_2<DataHolder<NamedId[]>> call, l<DataHolder<NamedId[]>> response) {
                        if (response.b() == 200) {
                            NamedId[] items = response.d().getData();
                            callback.onSuccess(items);
                        } else {
                            Log.d("ItemsService", "status code problem " + response.b());
                        }
                    }

                    // Network failures are logged; callback receives nothing on this path.
                    @Override
                    public void a(g.b_2 call, Throwable t) {
                        Log.d("ItemsService", call.d().toString());
                        Log.d("ItemsService", "Failure Problem: " + t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Posts the request through createDish; the data of any response, whatever its status, goes to
     * callback.onSuccess.
     */
    public static void fetchItemReview(final DishCreateRequest request, final ResultCallback<IdList> callback, final ErrorCallback errorCallback) {
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).createDish(request)
                .a(new d_2<IdsResponse>() {

                    @Override
                    public void a(g.b_2<IdsResponse> call, l<IdsResponse> response) {
                        IdList idList = response.d().getData();
                        callback.onSuccess(idList);
                    }

                    // Logs first, then hands the Throwable to errorCallback.
                    @Override
                    public void a(g.b_2<IdsResponse> call, Throwable t) {
                        Log.d("ItemsService", call.d().toString());
                        Log.d("ItemsService", "Failure Problem: " + t.getLocalizedMessage());
                        errorCallback.onError(t);
                    }
                });
    }
}
