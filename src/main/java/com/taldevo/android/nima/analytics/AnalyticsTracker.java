/*
 * Turns analytics calls into Android log lines tagged "Analytics", one line per call in the form
 * "category: event". The string fields name the events and categories that callers pass in.
 * trackEvent does the writing; logEvent and sendEvent only forward to it, just as trackLogin
 * forwards to identify and release forwards to flush. Every method accepts a Context but none
 * reads it.
 */
package com.taldevo.android.nima.analytics;

import android.content.Context;
import android.util.Log;

import com.taldevo.android.nima.model.User;

/**
 * Records the app's analytics events. The analytics service itself is a host that is not part of
 * this app, so each event is written to the log under this tag.
 */
public class AnalyticsTracker {
    private static final String TAG = "Analytics";

    /**
     * These names are static, while the names below are instance fields, so a caller needs a
     * tracker object to reach those.
     */
    public static final String CATEGORY_BRAND_DETAIL = "Brand Detail";
    public static final String EVENT_NO_RESULTS = "No Results";
    public static final String EVENT_FLAG_REVIEW = "Tap Flag Review";
    public static final String EVENT_OPEN_ITEM = "Tap Product";
    public static final String EVENT_PRODUCTS_TAB = "Tap Products Tab";
    public static final String EVENT_REVIEWS_TAB = "Tap Reviews Tab";

    /**
     * Instance constants, so each tracker carries its own copies; some text repeats a static name,
     * as "No Results" here and in EVENT_NO_RESULTS.
     */
    public final String packagedFoodsCategory = "Packaged Foods";
    public final String noResultsEvent = "No Results";
    public final String brandClickEvent = "Tap Brand";
    public final String itemClickEvent = "Tap Item";
    public final String brandsTabEvent = "Tap Brands Tab";
    public final String itemsTabEvent = "Tap Items Tab";
    public final String brandsCancelEvent = "Cancel Brands Search";
    public final String itemsCancelEvent = "Cancel Items Search";
    public final String brandsSearchEvent = "Search Brands";

    public final String settingsCategory = "Settings";
    public final String deviceCategory = "Device";
    public final String cityGuidesEvent = "Tap City Guides";
    public final String communityStoriesEvent = "Tap Community Stories";
    public final String blogEvent = "Tap Blog";
    public final String orderCapsulesEvent = "Tap Order Capsules";
    public final String manageSubscriptionEvent = "Tap Manage Subscription";
    public final String buyNimaEvent = "Tap Buy Nima";
    public final String faqEvent = "Tap FAQ";
    public final String emailEvent = "Tap Email Support";
    public final String callEvent = "Tap Call Support";
    public final String missionEvent = "Tap Mission";
    public final String termsEvent = "Tap Terms";
    public final String privacyEvent = "Tap Privacy";
    public final String unpairEvent = "Tap Unpair";
    public final String deviceUnpairedEvent = "Device Unpaired";
    public final String logoutEvent = "Tap Logout";
    public final String itemsSearchEvent = "Search Items";

    public void trackEvent(Context context, String event, String category) {
        // The arguments arrive as event then category, but the line puts the category first:
        // trackEvent(ctx, "Tap Blog", "Settings") writes "Settings: Tap Blog".
        Log.i(TAG, category + ": " + event);
    }

    public void logEvent(Context context, String event, String category) {
        trackEvent(context, event, category);
    }

    public void sendEvent(Context context, String event, String category) {
        trackEvent(context, event, category);
    }

    public void identify(Context context, User user) {
        // A null user logs "User: null" rather than throwing; otherwise only the value from getId
        // is written.
        Log.i(TAG, "User: " + (user == null ? null : user.getId()));
    }

    public void trackLogin(Context context, User user) {
        identify(context, user);
    }

    public void flush(Context context) {
        // Nothing is held between calls, so flush only records that it was called.
        Log.i(TAG, "flush");
    }

    public void release(Context context) {
        flush(context);
    }
}
