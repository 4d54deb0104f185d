/*
 * Posts the app's single reminder notification and schedules its snooze. Building a Reminder wraps
 * the context with LocaleHelper and creates any missing channels. showNotification picks a tip
 * from exercise history and language, saves it and posts under id 0 with a later button that
 * broadcasts to Receiver. Receiver answers by calling scheduleLaterReminder, which removes
 * notification 0 and sets a later_show alarm; when it fires, Receiver calls showNotification with
 * later set.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils.reminder;

import res.ArrayRes;
import res.DrawableRes;
import res.StringRes;
import res.ColorRes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.auth.AuthHelpersKtKt;
import app.datetime.AppPreferences;
import app.datetime.DateUtils;
import app.language.LocaleHelper;

import java.util.Calendar;

import alarm.AlarmScheduler;

import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity;
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity;
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils;
import splits.splitstraining.dothesplits.splitsin30days.utils.EventReporter;
import splits.splitstraining.dothesplits.splitsin30days.utils.EventType;

import tracking.ReminderUtils;

import events.PushEvent;

public class Reminder {
    /**
     * Snooze delay in milliseconds: 600000 is ten minutes. It is a mutable static, so changing it
     * affects every later scheduleLaterReminder call.
     */
    public static int reminderDelayMillis = 600000;
    /**
     * Holds the context from LocaleHelper.wrapContext; every string, preference and system service
     * below is read through it.
     */
    private Context context;

    public Reminder(Context context) {
        this.context = LocaleHelper.wrapContext(context);
        createNotificationChannels();
    }

    /**
     * Default text is notification_tip, or notification_tip2 with the day count once the last
     * workout is three or more days old. In English, once a first-use day is stored, that text is
     * replaced: notification_missed_days_tip for a gap of three or more days, else
     * notification_two_days_tip when first use was two days ago, else a random tip. Example:
     * English, first use two days ago and no workout saved gives notification_two_days_tip; French
     * with the last workout five days ago gives notification_tip2 with "5".
     */
    private String getReminderText() {
        String lanCode = this.context.getResources().getConfiguration().locale.getLanguage();
        long firstUseTime = AppPreferences.getLong2(this.context, "first_use_day", (Long) 0L);
        long lastExerciseTime = AppPreferences.getLong2(this.context, "last_exercise_time", (Long) 0L);
        String tips = this.context.getString(StringRes.notification_tip);
        int days = 0;
        // A stored 0 means no workout is recorded, so the gap is measured only when a time exists.
        if (lastExerciseTime > 0) {
            days = DateUtils.daysBetween(lastExerciseTime, System.currentTimeMillis());
            if (days >= 3) {
                tips = this.context.getString(StringRes.notification_tip2, new Object[]{"" + days});
            }
        }
        if (!TextUtils.isEmpty(lanCode) && TextUtils.equals(lanCode.toLowerCase(), "en")) {
            if (firstUseTime > 0) {
                // days is recomputed because the first block sets it only for a positive
                // lastExerciseTime; the check below keeps a 0 time from counting as a gap.
                days = DateUtils.daysBetween(lastExerciseTime, System.currentTimeMillis());
                int flag = DateUtils.daysBetween(firstUseTime, System.currentTimeMillis());
                if (lastExerciseTime > 0 && days >= 3) {
                    tips = this.context.getString(StringRes.notification_missed_days_tip, new Object[]{"" + days});
                } else if (flag == 2) {
                    tips = this.context.getString(StringRes.notification_two_days_tip);
                } else {
                    tips = getRandomTip();
                }
            }
        }
        return tips;
    }

    private String getRandomTip() {
        String[] allTips = this.context.getResources().getStringArray(ArrayRes.notifications);
        // The array length is the bound passed to AppUtils.randomInt, and its result is used
        // directly as the index.
        return allTips[AppUtils.randomInt(allTips.length)];
    }

    /**
     * Runs only on API 26 and up. Each channel is created only when missing, so repeated calls
     * leave existing channels as they are. normal uses importance 4 with vibration and the default
     * sound; exercise uses importance 3 and is silent.
     */
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    if (manager.getNotificationChannel("normal") == null) {
                        NotificationChannel channel = new NotificationChannel("normal", this.context.getString(StringRes.app_name), 4);
                        channel.enableVibration(true);
                        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        manager.createNotificationChannel(channel);
                    }
                    if (manager.getNotificationChannel("exercise") == null) {
                        NotificationChannel workoutChannel = new NotificationChannel("exercise", this.context.getString(StringRes.app_name), 3);
                        workoutChannel.enableVibration(false);
                        workoutChannel.setSound(null, null);
                        manager.createNotificationChannel(workoutChannel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void reportPushShow() {
        String pUid = AuthHelpersKtKt.getUserId();
        EventReporter.report(new PushEvent(pUid), "exp1110", "push_show", EventType.NORMAL_EVENT);
    }

    private PendingIntent createContentIntent() {
        Intent intent = new Intent(this.context, SplashActivity.class);
        intent.putExtra(HomeActivity.EXTRA_IS_QUICK_START, false);
        intent.putExtra("from_notification", true);
        intent.setPackage(this.context.getPackageName());
        // Request code 0 is shared, so each call replaces the extras of the existing intent.
        return PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void cancelAllNotifications() {
        try {
            NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelNotification() {
        try {
            NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 is the id that showNotification posts with.
            nm.cancel(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleLaterReminder() {
        NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(0);
        Calendar calendar = Calendar.getInstance();
        // Dropping seconds and milliseconds puts the alarm on a whole minute: at 14:03:27.5 the
        // time becomes 14:03:00.000 and the alarm is set for 14:13:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long requestTime = calendar.getTimeInMillis() + reminderDelayMillis;
        // The alarm id is reminders_num plus 2049, 2050 when the preference is unset, which keeps
        // it above 2048, the later button's request code, for any non-negative count.
        AlarmScheduler.getInstance().schedule(this.context, requestTime, "splits.splitstraining.dothesplits.splitsin30days.reminder.later_show", AppPreferences.getInt(this.context, "reminders_num", 1) + 2049);
    }

    public void showNotification(Boolean later) {
        // Rechecked here, so a channel removed since construction is created again before posting
        // to normal.
        createNotificationChannels();
        ReminderUtils.prepare(this.context);
        // The show time and, below, the chosen tip are saved before posting; Receiver's later
        // action clears the tip.
        AppPreferences.saveTimedLong(this.context, "last_show_reminder", System.currentTimeMillis());
        NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "normal");
        NotificationCompat.BigTextStyle mNotifyStyle = new NotificationCompat.BigTextStyle();
        PendingIntent contentPendingIntent = createContentIntent();
        builder.setSmallIcon(DrawableRes.ic_stat_name);
        builder.setContentTitle(this.context.getString(StringRes.app_name));
        mNotifyStyle.setBigContentTitle(this.context.getString(StringRes.app_name));
        builder.setColor(ContextCompat.getColor(this.context, ColorRes.colorTheme));
        builder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), DrawableRes.ic_launcher_foreground));
        String content = getReminderText();
        AppPreferences.saveTimedString(this.context, "curr_reminder_tip", content);
        mNotifyStyle.bigText(content);
        builder.setStyle(mNotifyStyle);
        builder.setContentText(content);
        // DEFAULT_ALL gives sound, vibration and lights; PRIORITY_HIGH below is for pre-26 devices.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentPendingIntent);
        Intent laterIntent = new Intent(this.context, Receiver.class);
        laterIntent.setAction("splits.splitstraining.dothesplits.splitsin30days.reminder.later");
        laterIntent.putExtra("id", 2048);
        laterIntent.setPackage(this.context.getPackageName());
        // Request code 2048 with FLAG_UPDATE_CURRENT keeps one later PendingIntent and refreshes
        // its extras on each show.
        PendingIntent laterPendingIntent = PendingIntent.getBroadcast(this.context, 2048, laterIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(0, this.context.getString(StringRes.notification_later), laterPendingIntent);
        // The close button reuses the content intent, so it opens SplashActivity just like tapping
        // the notification.
        builder.addAction(0, this.context.getString(StringRes.notification_close), contentPendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Posting under id 0 replaces any reminder still on screen.
        nm.notify(0, builder.build());
        // Snoozed shows are not reported as push_show, just as Receiver skips push_send for them.
        if (!later.booleanValue()) {
            reportPushShow();
        }
    }
}
