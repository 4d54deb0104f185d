package tracking;

import android.content.Context;

import app.datetime.AppPreferences;
import app.reminder2.NewReminderUtils;

/**
 * The legacy reminder's hand-offs: stores what it tracks and has the built reminder stack set the
 * next regular reminder.
 */
public class ReminderUtils {
    public static void put(Context context, String key, String value) {
        AppPreferences.saveTimedString(context, key, value);
    }

    /** Before a reminder shows, the next one is set, as the built receiver does after showing. */
    public static void prepare(Context context) {
        NewReminderUtils.INSTANCE.scheduleNextReminder(context, false);
    }

    public static void refresh(Context context) {
        NewReminderUtils.INSTANCE.refreshReminders(context);
    }
}
