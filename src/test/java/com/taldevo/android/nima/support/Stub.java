package com.taldevo.android.nima.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The stub REST server for tests and the start command: one per JVM, on 127.0.0.1, named by the
 * base-URL setting before the app first reads it.
 */
public final class Stub {
    private static StubServer server;

    private Stub() {
    }

    public static synchronized String url() {
        String url = System.getProperty("nima.api.url");
        if (url == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                throw new IllegalStateException("The stub server did not start.", e);
            }
            url = server.baseUrl();
            System.setProperty("nima.api.url", url);
        }
        return url;
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for the app.");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
