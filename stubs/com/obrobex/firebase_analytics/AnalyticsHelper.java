// Stand-in for the vendor's Firebase Analytics wrapper (com.obrobex.firebase_analytics, not served): passes events to the FirebaseAnalytics stand-in, nothing leaves the app.
package com.obrobex.firebase_analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void logEvent(Context context, String event) {
        logEvent(context, event, "");
    }

    public static void logEvent(Context context, String event, String value) {
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("item_id", value);
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }

    public static void logScreen(Activity activity, String screenName) {
        if (activity == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", activity.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", params);
    }

    public static void trackScreen(Activity activity, String screenName) {
        logScreen(activity, screenName);
    }
}
