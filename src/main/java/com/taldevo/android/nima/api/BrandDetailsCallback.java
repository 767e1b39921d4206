package com.taldevo.android.nima.api;

import c.c.a.b_2;
import c.c.b.j;
import c.f_2;

import com.taldevo.android.nima.model.BrandDetails;
import com.taldevo.android.nima.model.DataHolder;

import g.d_2;
import g.l;

/**
 * Passes the brand details of a response to success; status codes in allowedCodes
 * count as successful.
 */
public final class BrandDetailsCallback
                implements d_2<DataHolder<BrandDetails>> {

    private final int[] allowedCodes;
    private final b_2 failure;
    private final b_2 success;

    public BrandDetailsCallback(
            int[] allowedCodes,
            b_2 failure,
            b_2 success) {
        this.allowedCodes = allowedCodes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * Reports a missing body or missing data to failure as "Response is null".
     */
    private final void onNullResponse() {
        Throwable t = new Throwable("Response is null", null);
        failure.a(t);
    }

    @Override
    public void a(g.b_2<DataHolder<BrandDetails>> call,
                  l<DataHolder<BrandDetails>> response) {
        j.b(response, "response");

        // A status that fails response.c() and is not listed in allowedCodes goes to failure as a
        // Throwable with no message.
        if (!(response.c() || c.a.b_2.a(allowedCodes, response.a().b()))) {
            failure.a(new Throwable());
        } else {
            DataHolder<BrandDetails> body = response.d();
            if (body != null) {
                if (body != null) {

                    j.a(body, "response.body()?.let { i\u2026     return\n            }");

                    Object d = body.getData();
                    if (d != null) {
                        if (d != null) {
                            // Data that is not a BrandDetails is treated like missing data.
                            BrandDetails data =
                                    d instanceof BrandDetails
                                            ? (BrandDetails) d : null;
                            if (data != null) {
                                // If success returns null, onNullResponse runs as well, so failure
                                // is called after success.
                                if (((f_2) success.a(data)) != null) {
                                    return;
                                }
                            }
                            this.onNullResponse();
                            return;
                        }
                    }

                    this.onNullResponse();
                    return;
                }
            }

            this.onNullResponse();
        }
    }

    @Override
    public void a(g.b_2<DataHolder<BrandDetails>> call, Throwable t) {
        j.b(t, "t");
        failure.a(t);
    }
}
