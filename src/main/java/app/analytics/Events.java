/*
 * Named shortcuts that turn app events into Analytics calls. The static sink here also gets every
 * Analytics.logEvent call whenever it is non-null.
 */
package app.analytics;

import android.content.Context;

public class Events {
    /**
     * When null, events go only to EventLogger, and then only as the gate permits.
     */
    public static Sink sink;

	public static void logClick(Context context, String paramValue) {
		Analytics.logSimpleEvent(context, "click", paramValue);
	}

	public static void logMonthSubClick(Context context) {
		Analytics.logEventWithParams(context, "click_month_sub", new String[]{}, new Object[]{});
	}

	public static void logYearSubClick(Context context) {
		Analytics.logEventWithParams(context, "click_year_sub", new String[]{}, new Object[]{});
	}

	public static void logCustomEvent(Context context, String paramValue, String customImage) {
		Analytics.logItem(context, paramValue, customImage);
	}

	public static void logPageView(Context context, String paramValue) {
		Analytics.logSimpleEvent(context, "PV", paramValue);
	}

	public static void logExerciseQuit(Context context, String paramValue) {
		Analytics.logSimpleEvent(context, "exercise_quit", paramValue);
	}

	public static void logLevelStart(Context context, int e, long t, int i) {
		// Packs three numbers into decimal groups: e=3, t=12, i=5 give 3012005. The groups stay
		// distinct while t and i are below 1000. The value is boxed as a Long, so it is stored
		// with putLong.
		long paramValue = e * 1000000 + t * 1000 + i;
		Analytics.logEventWithParams(context, "level_start", new String[]{"level_name"}, new Object[]{paramValue});
	}
 
	public static void logExerciseStart(Context context, String paramValue) {
		Analytics.logSimpleEvent(context, "exercise_start", paramValue);
	}

}
