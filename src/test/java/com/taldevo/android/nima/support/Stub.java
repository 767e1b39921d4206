/*
 * Gives each test a fresh start of the app's static state, plus helpers that reach the server
 * through the app's own code. url() starts one StubServer when the nima.api.url property is unset
 * and stores its address there, so later calls in the JVM reuse it; host() adds the static resets
 * and the Bluetooth binding. The helpers that wait do so through await(), which steps the main
 * looper until a condition holds or ten seconds of wall time pass.
 */
package com.taldevo.android.nima.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.LoginActivity;
import com.taldevo.android.nima.api.PostReadingsRequest;
import com.taldevo.android.nima.api.ReadingsService;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.model.NimaDevice;
import com.taldevo.android.nima.bluetooth.BluetoothLeService;
import com.taldevo.android.nima.fragments.RestaurantsMapFragment;
import com.taldevo.android.nima.network.ServiceGenerator;
import com.taldevo.android.nima.types.state.TestResult;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import stubserver.StubServer;

/**
 * The stub REST server for tests and the start command: one per JVM, on 127.0.0.1, named by the
 * base-URL setting before the app first reads it.
 */
public final class Stub {
    private static StubServer server;

    private Stub() {
    }

    /**
     * Starts the server if need be and does the host's part of binding: bindService hands back the
     * app's own BluetoothLeService, as Android would.
     */
    public static String host() {
        String url = url();
        // ButterKnife keeps "a click is in progress" in a static flag that the main looper clears
        // after each click; a test that ended before the looper ran would leave it set.
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // A null target works because these fields are static; a field that is not there makes
            // getDeclaredField throw, which surfaces as the IllegalStateException below.
            enabled.setBoolean(null, true);
            // A new process starts without the client the app built and kept for later calls.
            java.lang.reflect.Field retrofit = ServiceGenerator.class.getDeclaredField("defaultRetrofit");
            retrofit.setAccessible(true);
            retrofit.set(null, null);
            // Nor with the receivers that earlier screens registered for the app's own broadcasts.
            java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            // With mInstance null, the next LocalBroadcastManager.getInstance builds a new manager
            // with no receivers.
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BluetoothLeService.class);
        // setupService creates the service and runs its onCreate; the shadow then answers every
        // bindService for an equal intent with this component and the binder from onBind.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, BluetoothLeService.class), service.onBind(intent));
        return url;
    }

    /** Logs the demo user in through the log-in screen, so that later requests are signed. */
    public static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_et_email)).setText("demo@nima.example");
        ((EditText) login.findViewById(R.id.activity_login_et_password)).setText("Secret#123");
        login.findViewById(R.id.activity_login_btn).performClick();
        // Sign-in counts as done once the log-in screen starts its next activity;
        // getNextStartedActivity then takes that intent off its queue.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    /** The signed-in person's tests as the server holds them. */
    public static DeviceReading[] serverReadings() {
        AtomicReference<DeviceReading[]> found = new AtomicReference<>();
        // The error callback does nothing, so a failed request leaves found null and the call ends
        // in await's AssertionError after ten seconds.
        new ReadingsService().getReadings(r -> {
            found.set(r);
            return Unit.INSTANCE;
        }, e -> Unit.INSTANCE);
        await(() -> found.get() != null);
        return found.get();
    }

    public static synchronized String url() {
        // The property is the once-only guard, and synchronized keeps two threads from both seeing
        // null and starting two servers.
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

    /**
     * Runs the main looper until the condition holds, as answers arrive from the server; the app's
     * clock moves on 50 ms a turn, so delayed work runs too.
     */
    public static void await(BooleanSupplier condition) {
        // The limit is wall-clock time, while each turn moves the looper clock on 50 ms and then
        // sleeps 20 ms so work on other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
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

    /**
     * Whether the screen's own layout gives the view room that a person sees, once its screen is
     * laid out and any scroll view holding it has brought it on screen.
     */
    public static boolean onScreen(View view) {
        // The first idle lets a pending layout run so getWidth and getHeight are real; the second
        // lets the scroll, requested as immediate rather than animated, take effect.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        // isShown needs the view and every ancestor visible and attached; getGlobalVisibleRect is
        // false when no part of the view lies inside its parents' clipped bounds.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * Posts, for the signed-in person, tests with one result that the sensor A-1234-15678 ended at
     * the given seconds of its clock, which read now; returns them.
     */
    public static ArrayList<DeviceReading> postReadings(TestResult result, int now, int... ends) {
        NimaDevice sensor = new NimaDevice();
        sensor.serialNumber = "A-1234-15678";
        ArrayList<DeviceReading> readings = new ArrayList<>();
        for (int end : ends) {
            // All readings share now, so each end places a test against that one clock reading;
            // e.g. now 1000 with ends 900 and 940 posts tests that ended 100 and 60 seconds
            // earlier.
            readings.add(new DeviceReading(result, now, end, sensor));
        }
        AtomicBoolean done = new AtomicBoolean();
        new ReadingsService().postReadings(new PostReadingsRequest(readings), u -> {
            done.set(true);
            return Unit.INSTANCE;
        }, e -> Unit.INSTANCE);
        // As in serverReadings, a failed post sets nothing, so this waits out the full ten seconds
        // and throws.
        await(done::get);
        return readings;
    }

    /** Lets answers still on their way arrive, for a check that nothing more comes. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition is wall-clock only, so await runs looper turns for about half a second,
        // moving the looper clock on 50 ms each turn.
        await(() -> System.currentTimeMillis() > end);
    }

    /** The map keeps the last search in static fields, which a new process starts without. */
    public static void clearMapSearch() {
        try {
            // A name with no such declared field throws NoSuchFieldException, rethrown as
            // IllegalStateException.
            for (String field : new String[]{"allergen", "searchKeyword", "searchPlaceName", "searchLocation", "visibleBounds"}) {
                java.lang.reflect.Field f = RestaurantsMapFragment.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device has an app for each of these intents (mail, dialer, browser). */
    public static void handles(Intent... intents) {
        for (Intent intent : intents) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            // The names need not exist: the shadow package manager returns this ResolveInfo for an
            // equal intent, so a lookup of that intent finds a handler.
            info.activityInfo.packageName = "handler";
            info.activityInfo.name = "Handler";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
        }
    }
}
