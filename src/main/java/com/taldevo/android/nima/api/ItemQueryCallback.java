package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.ItemQuery;

import c.c.b.j;
import c.f_2;
import g.d_2;
import g.l;

/**
 * Routes a query outcome to success with the ItemQuery array, or to failure otherwise.
 */
public final class ItemQueryCallback implements d_2<DataHolder<ItemQuery[]>> {

    final int[] codes;
    final c.c.a.b_2<? super Throwable, f_2> failure;
    final c.c.a.b_2<? super ItemQuery[], f_2> success;
    public ItemQueryCallback(int[] codes, c.c.a.b_2<? super Throwable, f_2> failure, c.c.a.b_2<? super ItemQuery[], f_2> success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * Used alike for a missing body, missing data, a non-ItemQuery[] payload and a null success
     * result.
     */
    private void reportNullResponse() {
        Throwable throwable = new Throwable("Response is null", null);
        failure.a(throwable);
    }

    @Override
    public void a(g.b_2<DataHolder<ItemQuery[]>> call, l<DataHolder<ItemQuery[]>> response) {

        j.b((Object)response, (String)"response");
        // unsuccessful responses fail unless their status code is listed in codes
        if (!response.c() && !c.a.b_2.a(codes, response.a().b())) {
            // A bare Throwable with no message or cause, so it differs from the null-response
            // failures.
            Throwable throwable = new Throwable();
            this.failure.a(throwable);
            return;
        }
        DataHolder<ItemQuery[]> dataHolder = response.d();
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
        // Nulling a foreign type sends it to reportNullResponse instead of a ClassCastException on
        // the cast.
        if (!(data instanceof ItemQuery[])) {
            data = null;
        }
        ItemQuery[] itemQueries = (ItemQuery[])data;
        // When success.a returns null, failure is reported too, after success has already run.
        if (itemQueries != null && (f_2)this.success.a(itemQueries) != null) {
            return;
        }
        reportNullResponse();
    }

    @Override
    public void a(g.b_2<DataHolder<ItemQuery[]>> call, Throwable throwable) {

        j.b((Object)throwable, (String)"t");
        this.failure.a(throwable);
    }

}
