package com.taldevo.android.nima.api;

import c.c.b.j;

import com.taldevo.android.nima.model.DataHolder;

import g.d_2;
import g.l;

/**
 * Handles a submit call whose outcome nobody listens to.
 */
public final class MapSubmitVoidCallback implements d_2<DataHolder<Void>> {

    /**
     * An empty array from MapSubmitApi means no extra accepted status codes.
     */
    private final int[] allowedCodes;

    public MapSubmitVoidCallback(
            int[] allowedCodes) {
        this.allowedCodes = allowedCodes;
    }

    private final void onNullResponse() {
        Throwable t = new Throwable("Response is null", null);
    }

    @Override
    public void a(g.b_2<DataHolder<Void>> call,
                  l<DataHolder<Void>> response) {
        j.b(response, "response");

        // Every path ends here without a listener being called; the checks only decide which
        // return is taken.
        if (!(response.c() || c.a.b_2.a(allowedCodes, response.a().b()))) {
            new Throwable();
        } else {
            DataHolder<Void> body = response.d();
            if (body != null) {
                if (body != null) {

                    j.a(body, "response.body()?.let { i\u2026     return\n            }");

                    Object d = body.getData();
                    if (d != null) {
                        if (d != null) {
                            Void data =
                                    d instanceof Void
                                            ? (Void) d : null;
                            if (data != null) {
                                return;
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
        // The failure is not passed on to anyone.
        j.b(t, "t");

    }
}
