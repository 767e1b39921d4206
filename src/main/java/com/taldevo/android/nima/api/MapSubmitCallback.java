package com.taldevo.android.nima.api;

import c.c.a.b_2;
import c.c.b.j;
import c.f_2;

import com.taldevo.android.nima.model.DataHolder;

import g.d_2;
import g.l;

/**
 * Reports the outcome of a submit call; status codes in allowedCodes count as successful.
 */
public final class MapSubmitCallback implements d_2<DataHolder<Void>> {

    private final int[] allowedCodes;
    private final b_2 failure;
    private final b_2 success;

    public MapSubmitCallback(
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
    public void a(g.b_2<DataHolder<Void>> call,
                  l<DataHolder<Void>> response) {
        j.b(response, "response");

        // A status that fails response.c() and is not listed in allowedCodes goes to failure as a
        // Throwable with no message.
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
                            // Only data that is an f_2 reaches success; anything else is reported
                            // to failure as a null response.
                            f_2 data =
                                    d instanceof f_2
                                            ? (f_2) d : null;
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
    public void a(g.b_2<DataHolder<Void>> call, Throwable t) {
        j.b(t, "t");
        failure.a(t);
    }
}
