package app.logging;

import com.google.firebase.analytics.FirebaseAnalytics;

import android.content.Context;
import android.os.Bundle;

/**
 * Sends analytics events to Firebase Analytics; Analytics decides what is sent.
 */
public final class EventLogger {

	/**
	 * Logs category as the event name with one parameter, action = label.
	 */
	public static void logEvent(Context context, String category, String action, String label) {
		Bundle params = new Bundle();
		if (action != null) {
			params.putString(action, label);
		}
		logBundle(context, category, params);
	}

	public static void logBundle(Context context, String eventName, Bundle params) {
		if (context == null || eventName == null) {
			return;
		}
		FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
	}
}
