/*
 * Routes analytics events to an optional Sink and to EventLogger. logEvent always feeds
 * Events.sink when one is set, but reaches EventLogger only when no Gate is installed or the gate
 * allows it. logEventWithParams is gated the same way and sends a Bundle. Keys are cut to 40
 * characters and string values to 100.
 */
package app.analytics;

import app.annotations.ExposedAnnotation;
import app.logging.EventLogger;

import android.content.Context;
import android.os.Bundle;

public class Analytics {

    private static Gate gate;

    public static void logItem(Context context, String paramValue, String itemType) {
        logEvent(context, paramValue, "item_id", itemType);
    }

    public static void logEvent(Context context, String category, String action, String label) {
        // The sink ignores the gate and gets the category untruncated.
        if(Events.sink != null) {
            Events.sink.track(category, truncateKey(action), truncateValue(label));
        }
        if (gate == null || gate.isAllowed()) {
            EventLogger.logEvent(context, category, action, label);
        }
    }

    @ExposedAnnotation
    public static void logEventWithParams(Context context, String eventName, String[] paramKeys, Object[] paramValues) {
        if (gate == null || gate.isAllowed()) {
            Bundle params = new Bundle();
            // Only String and Long values are kept; other types are dropped. paramValues must be
            // at least as long as paramKeys. If either array is null, the event is still logged
            // with an empty Bundle.
            if (paramKeys != null && paramValues != null) {
                for (int i = 0; i < paramKeys.length; ++i) {
                    if (paramValues[i] instanceof String) {
                        params.putString(truncateKey(paramKeys[i]), truncateValue(((String) paramValues[i])));
                    } else if (paramValues[i] instanceof Long) {
                        params.putLong(truncateKey(paramKeys[i]), ((Long) paramValues[i]));
                    }
                }
            }
            EventLogger.logBundle(context, eventName, params);
        }
    }

    @ExposedAnnotation
    public static void logSimpleEvent(Context context, String eventName, String paramValue) {
        // Becomes logEvent with eventName as category, "item_id" as action and paramValue as
        // label.
        logItem(context, eventName, paramValue);
    }

    public static void setGate(Gate gate) {
        Analytics.gate = gate;
    }

    public static String truncateKey(String key) {
        // A 45-character key keeps its first 40 characters, shorter keys pass through unchanged,
        // and null stays null.
        return key == null ? null : key.substring(0, Math.min(40, key.length()));
    }

    public static String truncateValue(String value) {
        return value == null ? null : value.substring(0, Math.min(100, value.length()));
    }

    public interface Gate {
        boolean isAllowed();
    }
}
