package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.FoodItem;

import c.c.b.j;
import c.f_2;
import g.d_2;
import g.l;

/**
 * Routes an items outcome to success with the FoodItem array, or to failure otherwise.
 */
public final class ItemsCallback implements d_2<DataHolder<FoodItem[]>> {
    final int[] codes;
    final c.c.a.b_2<? super Throwable, f_2> failure;
    final c.c.a.b_2<? super FoodItem[], f_2> success;

    public ItemsCallback(int[] codes, c.c.a.b_2<? super Throwable, f_2> failure, c.c.a.b_2<? super FoodItem[], f_2> success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * Shared by a missing body, missing data, a non-FoodItem[] payload and a null success result.
     */
    private void reportNullResponse() {
        Throwable throwable = new Throwable("Response is null", null);
        failure.a(throwable);
    }

    @Override
    public void a(g.b_2<DataHolder<FoodItem[]>> call, l<DataHolder<FoodItem[]>> response) {

        j.b((Object)response, (String)"response");
        // unsuccessful responses fail unless their status code is listed in codes
        if (!response.c() && !c.a.b_2.a(codes, response.a().b())) {
            // No message or cause, unlike the null-response failures below.
            Throwable throwable = new Throwable();
            this.failure.a(throwable);
            return;
        }
        DataHolder<FoodItem[]> dataHolder = response.d();
        if (dataHolder == null) {
            reportNullResponse();
            return;
        }
        j.a((Object)dataHolder, (String)"response.body()?.let { i\u2026     return\n            }");
        Object data = dataHolder.getData();
        if (data == null) {
            reportNullResponse();
            return;
        }
        // Any other payload type is nulled so the cast below cannot throw.
        if (!(data instanceof FoodItem[])) {
            data = null;
        }
        FoodItem[] foodItems = (FoodItem[])data;
        // A null return from success.a also falls through to reportNullResponse, after success has
        // run.
        if (foodItems != null && (f_2)this.success.a(foodItems) != null) {
            return;
        }
        reportNullResponse();
    }

    @Override
    public void a(g.b_2<DataHolder<FoodItem[]>> call, Throwable throwable) {
        j.b((Object)throwable, (String)"t");
        this.failure.a(throwable);
    }

}
