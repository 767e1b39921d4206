/*
 * Drives the app from a cold start and reads back its screen. launch() resolves this package's
 * MAIN/LAUNCHER activity, starts it, then drains the application's queue of started intents,
 * starting each that names a component, so it returns the last activity reached. start() idles the
 * main looper after each setup so that intents posted during it are queued before the next read,
 * and describe() walks the view tree depth-first, in child order.
 */
package com.taldevo.android.nima.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part of starting the app, as a launcher does: it resolves the MAIN/LAUNCHER
 * activity from the manifest, starts it, and follows the activities it starts in turn.
 */
public final class Launcher {
    private Launcher() {
    }

    /** Starts the launcher activity and returns the activity the app ends up showing. */
    public static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // queryIntentActivities gives an empty list when nothing matches, so a manifest without
        // the launcher filter fails here with a clear message rather than an index error below.
        if (found.isEmpty()) {
            throw new IllegalStateException("The manifest declares no launcher activity.");
        }
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity current = start(main);
        // Only intents that name an activity are followed; a permission request names none.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                current = start(next);
            }
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Without idling, work the activity posts during setup, such as a deferred startActivity,
        // would not have run when launch() reads the next started intent.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The visible texts and buttons of a screen, one line each, in layout order. */
    public static List<String> describe(Activity activity) {
        List<String> lines = new ArrayList<>();
        describe(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    private static void describe(View view, List<String> lines) {
        // Only VISIBLE passes: INVISIBLE and GONE both skip the view together with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button extends TextView, so one branch serves both; e.g. a Log in button gives
            // [button] Log in, while a TextView with empty text adds nothing.
            lines.add((view instanceof Button ? "[button] " : "[text] ") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), lines);
            }
        }
    }
}
