/*
 * Sends "auto_analytics" events through Analytics.logEvent. Each uses a fixed parameter as the
 * action and, except for weight, a label joined to an exercise id by an underscore.
 */
package app.analytics;

import android.content.Context;

/**
 * Helpers that log "auto_analytics" events.
 */
public class AnalyticsEvents {

    private static final String EVENT = "auto_analytics";

    private static void send(Context context, String parameter, String value) {
        Analytics.logEvent(context, EVENT, parameter, value);
    }

    public static void logClickInfo(Context context, String info, int exerciseId) {
        String paramValue = info + "_" + exerciseId;
        send(context, "click_info", paramValue);
    }

    public static void logClickVideo(Context context, String videoType, int exerciseId) {
        String paramValue = videoType + "_" + exerciseId;
        send(context, "click_video", paramValue);
    }

    public static void logExerciseJumpOut(Context context, String period, int exerciseId) {
        // Unlike the other labels, this id is shifted up by one: period "start" with exerciseId 4
        // gives "start_5".
        String paramValue = period + "_" + (exerciseId + 1);
        send(context, "exercise_jump_out", paramValue);
    }

    public static void logWeight(Context context, String period) {
        send(context, "weight", period);
    }
}
