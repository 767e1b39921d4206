package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.Brand;
import com.taldevo.android.nima.model.DataHolder;

import c.c.b.j;
import c.f_2;
import g.d_2;
import g.l;

/**
 * Routes a brands call outcome to success with the Brand array, or to failure in every other case.
 */
public final class BrandsCallback implements d_2<DataHolder<Brand[]>> {

    final int[] codes;
    final c.c.a.b_2<? super Throwable, f_2> failure;
    final c.c.a.b_2<? super Brand[], f_2> success;
    public BrandsCallback(int[] codes, c.c.a.b_2<? super Throwable, f_2> failure, c.c.a.b_2<? super Brand[], f_2> success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * Missing body, missing data, wrong payload type and a null success result all share this one
     * message.
     */
    private void reportNullResponse() {
        Throwable throwable = new Throwable("Response is null", null);
        failure.a(throwable);
    }

    @Override
    public void a(g.b_2<DataHolder<Brand[]>> call, l<DataHolder<Brand[]>> response) {

        j.b((Object)response, (String)"response");
        // unsuccessful responses fail unless their status code is listed in codes
        if (!response.c() && !c.a.b_2.a(codes, response.a().b())) {
            // Carries no message or cause, unlike the null-response failures.
            Throwable throwable = new Throwable();
            this.failure.a(throwable);
            return;
        }
        DataHolder<Brand[]> dataHolder = response.d();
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
        // Other payload types become null, so the cast below cannot throw.
        if (!(data instanceof Brand[])) {
            data = null;
        }
        Brand[] brands = (Brand[])data;
        // A null return from success.a also reaches reportNullResponse, after success has already
        // run.
        if (brands != null && (f_2)this.success.a(brands) != null) {
            return;
        }
        reportNullResponse();
    }

    @Override
    public void a(g.b_2<DataHolder<Brand[]>> call, Throwable throwable) {

        j.b((Object)throwable, (String)"t");
        this.failure.a(throwable);
    }

}
