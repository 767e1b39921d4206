package com.taldevo.android.nima.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.NavigationActivity;
import com.taldevo.android.nima.activities.WelcomeActivity;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.support.Stub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private NavigationActivity activity;

    @Before
    public void moreTab() {
        Stub.host();
        // The device has a mail app and a dialer.
        Stub.handles(new Intent(Intent.ACTION_SEND).setType("*/*"),
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-555-0100")));
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        Stub.await(() -> activity.findViewById(R.id.faq) != null);
    }

    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.await(() -> !dialog.isShowing());
    }

    @Test
    public void linksSupportAndVersion() {
        Intent faq = tap(R.id.faq);
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("support.vendor.example", faq.getData().getHost());
        assertEquals("https://vendor.example/blog/", tap(R.id.blog).getData().toString());
        assertEquals("https://vendor.example/privacy", tap(R.id.terms).getData().toString());

        Intent email = tap(R.id.email);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@vendor.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent call = tap(R.id.call);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-555-0100", call.getData().toString());
    }

    @Test
    public void unpairAsksThenClearsTheFirmwareAndLogoutReturnsToWelcome() {
        PreferenceStore.saveString(activity, "firmware_version", "1.4");
        PreferenceStore.saveString(activity, "firmware_serial_number", "A-1234-25678");
        activity.findViewById(R.id.unpair).performClick();
        confirm();
        assertNull(PreferenceStore.getString(activity, "firmware_version", null));
        assertNull(PreferenceStore.getString(activity, "firmware_serial_number", null));

        activity.findViewById(R.id.logout).performClick();
        confirm();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(SessionManager.getCurrentSession());
    }
}
