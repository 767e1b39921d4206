package com.taldevo.android.nima.api;

import c.c.a.b_2;
import c.c.b.j;
import c.f_2;

import com.taldevo.android.nima.model.DataHolder;

import g.d_2;
import g.l;

/**
 * Reports the outcome of a diagnostic log upload; an empty body still counts as success.
 */
public final class DiagnosticLogCallback implements d_2<DataHolder<Void>> {

    private final int[] allowedCodes;
    private final b_2 failure;
    private final b_2 success;

    public DiagnosticLogCallback(
            int[] allowedCodes,
            b_2 failure,
            b_2 success) {
        this.allowedCodes = allowedCodes;
        this.failure = failure;
        this.success = success;
    }

    /**
     * A missing body or missing data calls success with null instead of failure.
     */
    private final void onNullResponse() {
        success.a((f_2) null);
    }

    @Override
    public void a(g.b_2<DataHolder<Void>> call,
                  l<DataHolder<Void>> response) {
        j.b(response, "response");

        // Only a status that fails response.c() and is not in allowedCodes, here anything but 409,
        // reaches failure.
        if (!(response.c() || c.a.b_2.a(allowedCodes, response.a().b()))) {
            failure.a(new Throwable());
        } else {
            DataHolder<Void> body = response.d();
            if (body != null) {
                if (body != null) {

                    j.a(body, "response.body()?.let { i\u2026     return\n            }");

                    Object d = body.getData();
                    if (d != null) {
                        if (d != null) {
                            f_2 data =
                                    d instanceof f_2
                                            ? (f_2) d : null;
                            if (data != null) {
                                // If success returns null, it is called a second time with null.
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
    public void a(g.b_2<DataHolder<Void>> call, Throwable t) {
        j.b(t, "t");
        failure.a(t);
    }
}
