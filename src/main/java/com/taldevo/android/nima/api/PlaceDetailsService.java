package com.taldevo.android.nima.api;

import android.util.Log;

import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.service.model.NamePairRequest;
import com.taldevo.android.nima.model.BrandDetail;
import com.taldevo.android.nima.model.DataHolder;

import g.d_2;
import g.l;

public class PlaceDetailsService {

    /**
     * Unpacks allergen and expression from the request into the overload below.
     */
    public static void getPlaceDetails(NamePairRequest namePairRequest, final ResultCallback<BrandDetail> callback, final ErrorCallback errorCallback) {
        getPlaceDetails(namePairRequest.allergen, namePairRequest.expression, callback, errorCallback);
    }

    /**
     * Only status 200 calls callback.onSuccess with the BrandDetail; every other status logs its
     * code.
     */
    public static void getPlaceDetails(String allergen, String expression, final ResultCallback<BrandDetail> callback, final ErrorCallback errorCallback) {
        ServiceGenerator.getService(ServiceGenerator.buildRetrofit("v2/")).getPlaceDetails(allergen, expression)
                .a(new d_2<DataHolder<BrandDetail>>() {
                    @Override
                    public void a(g.b_2<DataHolder<BrandDetail>> call, l<DataHolder<BrandDetail>> response) {
                        if (response.b() == 200) {
                            BrandDetail brandDetail = response.d().getData();
                            callback.onSuccess(brandDetail);
                        } else {
                            Log.d("PlaceDetailsService", "status code problem " + response.b());
                        }
                    }

                    // This path only logs the failure.
                    @Override
                    public void a(g.b_2<DataHolder<BrandDetail>> call, Throwable t) {
                        Log.d("PlaceDetailsService", call.d().toString());
                        Log.d("PlaceDetailsService", "Failure Problem: " + t.getLocalizedMessage());
                    }
                });
    }
}
