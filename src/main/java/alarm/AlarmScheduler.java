package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import splits.splitstraining.dothesplits.splitsin30days.utils.reminder.Receiver;

/**
 * Sets the legacy reminder alarms (broadcasts to Receiver) and keeps the set time of the last
 * reminder handled, so one alarm is shown once.
 */
public class AlarmScheduler {
    private static final AlarmScheduler instance = new AlarmScheduler();
    private SharedPreferences prefs;

    public static AlarmScheduler getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("alarm_scheduler", Context.MODE_PRIVATE);
    }

    /** A reminder may show once its set time has come. */
    public boolean isAllowed(Context context, long setTime) {
        return setTime <= System.currentTimeMillis();
    }

    /** A set time is valid while it is newer than the last one handled. */
    public boolean isValid(Context context, long setTime) {
        return setTime > prefs.getLong("last_done", 0L);
    }

    public void markDone(Context context, long setTime) {
        prefs.edit().putLong("last_done", setTime).apply();
    }

    public void schedule(Context context, long time, String action, int requestCode) {
        Intent intent = new Intent(context, Receiver.class);
        intent.setAction(action);
        intent.putExtra("setTime", time);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
}
