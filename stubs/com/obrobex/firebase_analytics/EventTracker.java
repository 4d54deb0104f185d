// Stand-in for the vendor's event tracker (com.obrobex.firebase_analytics, not served): events are written to Logcat only.
package com.obrobex.firebase_analytics;

import android.content.Context;
import android.util.Log;

public final class EventTracker {

    private static EventTracker instance;

    private EventTracker() {
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void track(String event) {
        Log.d("EventTracker", event);
    }

    public static void logEvent(Context context, String event, String value) {
        Log.d("EventTracker", event + " " + value);
    }
}
