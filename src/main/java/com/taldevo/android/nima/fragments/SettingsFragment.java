/*
 * Builds the settings screen. onCreateView inflates the layout, binds each row to a field and
 * attaches click handlers that log an analytics event in the settings category, then open a web
 * page, the profile screen, an email draft or the dialer. Unpair and logout go through
 * ConfirmDialog with the confirm and dismiss callback classes, and the confirm actions call back
 * into the static unpairedFor and logoutFor bridges. Firmware version and serial are read from
 * PreferenceStore through the activity stored in onAttach, so onAttach must run before the view is
 * built. One AnalyticsTracker is held statically and shared by all instances and by
 * CallSupportListener.
 */
package com.taldevo.android.nima.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.activities.MyProfileActivity;
import com.taldevo.android.nima.analytics.AnalyticsTracker;
import com.taldevo.android.nima.connection.AppUtils;
import com.taldevo.android.nima.connection.SessionManager;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.utils.ConfirmDialog;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingsFragment extends Fragment {

    /**
     * Static factory whose create() returns a new fragment with no arguments bundle. The null
     * fills the factory constructor's marker parameter, which that constructor ignores.
     */
    public static final SettingsFragmentFactory FACTORY = new SettingsFragmentFactory(null);

    /**
     * Static, so every fragment instance shares this one tracker, and other classes reach it
     * through getAnalytics(). Event and category names are read from its fields.
     */
    private static AnalyticsTracker analytics = new AnalyticsTracker();
    /**
     * Set only in onAttach by casting the context, and null until then. updateVersionInfo uses it
     * to read preferences, and the email handler passes it as the context.
     */
    private Activity activity;
    /**
     * These row views are public and are assigned in onCreateView. They point at the current view
     * hierarchy only after that method has run.
     */
    public TextView cityGuides;
    public TextView communityStories;
    public TextView blog;
    public TextView orderCapsules;
    public TextView manageSubscription;
    public TextView buyNima;
    public TextView faq;
    public TextView email;
    public TextView call;
    public TextView appVersion;
    public TextView yourProfile;
    public LinearLayout yourProfileLayout;
    public TextView yourProfileHeading;
    public TextView firmwareVersion;
    public TextView unpair;
    public TextView logout;
    public TextView mission;
    public TextView terms;
    public TextView privacy;

    /**
     * Receives onUnpaired after the local firmware details are cleared. It may be null, and
     * unpairing still clears the preferences in that case.
     */
    private SettingsFragmentListener listener;
    private HashMap viewCache;


    public final void setListener(SettingsFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Callback the host sets through setListener to learn that the user confirmed an unpair.
     */
    public interface SettingsFragmentListener {

        void onUnpaired(SettingsFragment fragment);
    }

    /**
     * Runs after the user confirms unpairing. It logs a settings unpair event and a
     * device-category unpaired event, saves null over both firmware keys, refreshes the labels,
     * and only then notifies the listener.
     */
    private void handleUnpaired(Context context){
        analytics.logEvent(context, analytics.unpairEvent, analytics.settingsCategory);
        analytics.logEvent(context, analytics.deviceUnpairedEvent, analytics.deviceCategory);
        // Both keys are cleared because updateVersionInfo shows the firmware line only when
        // version and serial are both non-null.
        PreferenceStore.saveString(context, "firmware_version", null);
        PreferenceStore.saveString(context, "firmware_serial_number", null);
        // The labels are refreshed before the listener call, so the screen already shows the
        // not-connected text when onUnpaired runs.
        this.updateVersionInfo();
        // Copying the field to a local means the null check and the call use the same reference.
        SettingsFragment.SettingsFragmentListener listener = this.listener;
        if(listener != null) {
            listener.onUnpaired(this);
        }
    }

    /**
     * Logs the logout event first, then creates a SessionManager on the given context and calls
     * its logout with that context. The event is therefore recorded whatever logout then does.
     */
    private void performLogout(Context context){
        analytics.logEvent(context, analytics.logoutEvent, analytics.settingsCategory);
        (new SessionManager(context)).logout(context);
    }

    /**
     * Shows a confirm dialog with a localized title and body. It does nothing when getContext
     * returns null, which happens while the fragment is not attached. The confirm action captures
     * this context and fragment, and the dismiss action is a shared no-op.
     */
    private void openUnpairDialog(){
        Context context = this.getContext();
        if(context != null) {
            ConfirmDialog dialog = new ConfirmDialog();
            String title = this.getString(R.string.alertDialog_unpair_title);
            String body = this.getString(R.string.alertDialog_unpair_body);
            dialog.showConfirmDialog(context, title, body, new UnpairConfirmAction(context, this), UnpairDismissAction.INSTANCE);
        }

    }

    /**
     * Follows the same steps as openUnpairDialog, using the logout strings and LogoutConfirmAction
     * as the confirm callback.
     */
    private void openLogoutDialog(){
        Context context = this.getContext();
        if(context != null) {
            ConfirmDialog dialog = new ConfirmDialog();
            String title = this.getString(R.string.alertDialog_logout_title);
            String body = this.getString(R.string.alertDialog_logout_body);
            dialog.showConfirmDialog(context, title, body, new LogoutConfirmAction(context, this), LogoutDismissAction.INSTANCE);
        }
    }

    /**
     * Fills the app version label from a format string with a hard-coded version argument, then
     * fills the firmware label. For example, version "1.0" and serial "A1" both fill
     * pref_firmware_version. If either key is absent or null, the not-connected string is shown
     * instead.
     */
    private void updateVersionInfo() {
        this.appVersion.setText(this.getResources().getString(R.string.pref_app_version, "2.3.8"));
        // Reads through the stored activity, so onAttach must have run first. The null defaults
        // make an absent key behave like a cleared one.
        String version = PreferenceStore.getString(activity, "firmware_version", null);
        String serial = PreferenceStore.getString(activity, "firmware_serial_number", null);
        if(version != null && serial != null) {
            this.firmwareVersion.setText(this.getResources().getString(R.string.pref_firmware_version, version, serial));
        } else {
            this.firmwareVersion.setText(this.getResources().getString(R.string.pref_firmware_version_not_connected));
        }

    }

    /**
     * These static bridges expose private state and methods to the callback classes and the
     * anonymous listeners in this package.
     */
    public static final Activity activityOf(SettingsFragment fragment) {
        return fragment.activity;
    }

    public static final AnalyticsTracker getAnalytics() {
        return analytics;
    }

    public static final void unpairedFor(SettingsFragment fragment, Context context) {
        fragment.handleUnpaired(context);
    }

    public static final void logoutFor(SettingsFragment fragment, Context context) {
        fragment.performLogout(context);
    }

    public static final void showUnpairDialog(SettingsFragment fragment) {
        fragment.openUnpairDialog();
    }

    public static final void showLogoutDialog(SettingsFragment fragment) {
        fragment.openLogoutDialog();
    }

    /**
     * Empties the view cache only when one exists, so a null cache is skipped.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, so cached views are not held past the view's
        // lifetime.
        this.clearViewCache();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity. Any other context throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_settings, container, false);

        this.cityGuides = (TextView) v.findViewById(R.id.city_guides);
        this.communityStories = (TextView) v.findViewById(R.id.community_stories);
        this.blog = (TextView) v.findViewById(R.id.blog);
        this.orderCapsules = (TextView) v.findViewById(R.id.order_capsules);
        this.manageSubscription = (TextView) v.findViewById(R.id.manage_subscription);
        this.buyNima = (TextView) v.findViewById(R.id.buy_nima);
        this.faq = (TextView) v.findViewById(R.id.faq);
        this.email = (TextView) v.findViewById(R.id.email);
        this.call = (TextView) v.findViewById(R.id.call);
        this.yourProfile = (TextView) v.findViewById(R.id.your_profile);
        this.yourProfileHeading = (TextView) v.findViewById(R.id.your_profile_heading);
        this.yourProfileLayout = (LinearLayout) v.findViewById(R.id.your_profile_layout);
        this.appVersion = (TextView) v.findViewById(R.id.app_version);
        this.firmwareVersion = (TextView) v.findViewById(R.id.firmware_version);
        this.unpair = (TextView) v.findViewById(R.id.unpair);
        this.logout = (TextView) v.findViewById(R.id.logout);
        this.mission = (TextView) v.findViewById(R.id.mission);
        this.terms = (TextView) v.findViewById(R.id.terms);
        this.privacy = (TextView) v.findViewById(R.id.privacy);

        // The profile heading and row start hidden, and nothing in this class makes them visible
        // again.
        this.yourProfileHeading.setVisibility(View.GONE);
        this.yourProfileLayout.setVisibility(View.GONE);

        // Each link handler logs its own event in the settings category first, then starts an
        // ACTION_VIEW intent for a fixed page and leaves the choice of app to the system.
        this.cityGuides.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.cityGuidesEvent, analytics.settingsCategory);

                Uri uri = Uri.parse("https://vendor.example/?s=city%20guide");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        this.communityStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.communityStoriesEvent, analytics.settingsCategory);

                Uri uri = Uri.parse("https://vendor.example/community-stories/");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        this.blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.blogEvent, analytics.settingsCategory);

                Uri uri = Uri.parse("https://vendor.example/blog/");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        // This is the only row that opens an in-app screen, and the only handler that logs no
        // event.
        this.yourProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(getContext(), MyProfileActivity.class);
                startActivity(intent);
            }
        });

        // The order capsules, manage subscription and buy rows log different events but open the
        // same page.
        this.orderCapsules.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.orderCapsulesEvent, analytics.settingsCategory);

                Uri uri = Uri.parse("https://vendor.example/individuals");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        this.manageSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.manageSubscriptionEvent, analytics.settingsCategory);

                Uri uri = Uri.parse("https://vendor.example/individuals");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        this.buyNima.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.buyNimaEvent, analytics.settingsCategory);

                Uri uri = Uri.parse("https://vendor.example/individuals");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        this.faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.faqEvent, analytics.settingsCategory);

                // The FAQ link carries utm query parameters that tag where the visit came from.
                Uri uri = Uri.parse("https://support.vendor.example/?utm_source=vendorapp&utm_content=android");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        this.email.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.emailEvent, analytics.settingsCategory);
                // Builds a one-recipient array and a fixed subject. The remaining two sendEmail
                // arguments are null, and the stored activity supplies the context.
                String[] recipients = new String[]{"support@vendor.example"};
                AppUtils.sendEmail(recipients, "Android App Help", null, null, activity);
            }
        });

        // The call row uses the shared stateless listener instance instead of an inner class.
        this.call.setOnClickListener(CallSupportListener.INSTANCE);
        // The version labels are filled only here, after findViewById has bound appVersion and
        // firmwareVersion. Calling this earlier would dereference null fields.
        this.updateVersionInfo();

        // Unpair and logout only open a confirmation dialog, so no state changes until the user
        // confirms.
        this.unpair.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                showUnpairDialog(SettingsFragment.this);
            }
        });
        this.logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                showLogoutDialog(SettingsFragment.this);
            }
        });
        this.mission.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.missionEvent, analytics.settingsCategory);

                Uri uri = Uri.parse("https://vendor.example/vendor-mission-products-company-history/");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        this.terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.termsEvent, analytics.settingsCategory);

                Uri uri = Uri.parse("https://vendor.example/privacy");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        this.privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                analytics.logEvent(it.getContext(), analytics.privacyEvent, analytics.settingsCategory);

                Uri uri = Uri.parse("https://vendor.example/privacy");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        return v;

    }
    /**
     * create() builds a plain fragment with no arguments, so callers pass nothing in. The listener
     * must be set separately through setListener.
     */
    public static final class SettingsFragmentFactory {
        private SettingsFragmentFactory() {
        }

        public SettingsFragmentFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final SettingsFragment create() {
            return new SettingsFragment();
        }
    }
}
