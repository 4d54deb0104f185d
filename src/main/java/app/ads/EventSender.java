/*
 * Static helper that wraps a category, action and label in a StatEvent and hands it, with the
 * caller's context, to SinkHolder.instance.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class EventSender {

         public static void sendEvent(@NonNull String category,
                                 @NonNull String action,
                                 @NonNull String label,
                                 @NonNull Context context) {

        StatEvent event = new StatEvent(category, action, label);
        SinkHolder.instance.send(event, context);
    }
}
