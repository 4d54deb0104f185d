/*
 * Forwards a throwable and its context to the ErrorTracker singleton.
 */
package app.analytics;

import tracker.ErrorTracker;

import android.content.Context;

public class CrashReporter {

	public static void logException(final Context context, final Throwable throwable) {
		final ErrorTracker et = ErrorTracker.getInstance();
		et.logException(context, throwable);
	}

}
