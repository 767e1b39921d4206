package com.taldevo.android.nima.api;

import com.taldevo.android.nima.model.DataHolder;
import com.taldevo.android.nima.model.ItemDetails;

import c.c.b.j;
import c.f_2;
import g.d_2;
import g.l;

/**
 * Routes an item-details outcome to success with a single ItemDetails, or to failure otherwise.
 */
public final class ItemDetailsCallback implements d_2<DataHolder<ItemDetails>> {
    final int[] codes;
    final c.c.a.b_2<? super Throwable, f_2> failure;
    final c.c.a.b_2<? super ItemDetails, f_2> success;

    public ItemDetailsCallback(int[] codes, c.c.a.b_2<? super Throwable, f_2> failure, c.c.a.b_2<? super ItemDetails, f_2> success) {
        this.codes = codes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * One message for a missing body, missing data, a non-ItemDetails payload and a null success
     * result.
     */
    private void reportNullResponse() {
        Throwable throwable = new Throwable("Response is null", null);
        failure.a(throwable);
    }

    @Override
    public void a(g.b_2<DataHolder<ItemDetails>> call, l<DataHolder<ItemDetails>> response) {

        j.b((Object) response, (String) "response");
        // unsuccessful responses fail unless their status code is listed in codes
        if (!response.c() && !c.a.b_2.a(codes, response.a().b())) {
            // No message or cause, so a status failure carries less detail than the null-response
            // ones.
            Throwable throwable = new Throwable();
            this.failure.a(throwable);
            return;
        }
        DataHolder<ItemDetails> dataHolder = response.d();
        if (dataHolder == null) {
            reportNullResponse();
            return;
        }
        j.a((Object) dataHolder, (String) "response.body()?.let { i\u2026     return\n            }");
        Object data = dataHolder.getData();
        if (data == null) {
            reportNullResponse();
            return;
        }
        // A payload of another type is nulled so the cast cannot throw; it then ends in
        // reportNullResponse.
        if (!(data instanceof ItemDetails)) {
            data = null;
        }
        ItemDetails itemDetails = (ItemDetails) data;
        // If success.a returns null, failure is still reported afterwards.
        if (itemDetails != null && (f_2) this.success.a(itemDetails) != null) {
            return;
        }
        reportNullResponse();
    }

    @Override
    public void a(g.b_2<DataHolder<ItemDetails>> call, Throwable throwable) {

        j.b((Object) throwable, (String) "t");
        this.failure.a(throwable);
    }
}
