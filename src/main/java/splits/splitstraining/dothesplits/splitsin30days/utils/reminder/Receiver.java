/*
 * Handles reminder alarm broadcasts off the main thread and turns them into notifications through
 * Reminder. A regular reminder action must pass the AlarmScheduler checks for its setTime. It is
 * then marked done, reported as push_send and shown. The later_show action, scheduled by
 * Reminder.scheduleLaterReminder, skips those checks and the push_send report. The later action,
 * sent by the notification's later button, dismisses the notification, schedules that later_show
 * alarm and clears the stored tip. Nothing is shown when the app's notifications are disabled or
 * AdState reports suppression.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils.reminder;

import app.analytics.Analytics;

import tracking.ReminderUtils;

import events.PushEvent;

import ads.AdState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.auth.AuthHelpersKtKt;
import app.datetime.AppPreferences;

import java.text.SimpleDateFormat;

import alarm.AlarmScheduler;

import splits.splitstraining.dothesplits.splitsin30days.utils.EventReporter;
import splits.splitstraining.dothesplits.splitsin30days.utils.EventType;

public class Receiver extends BroadcastReceiver {

    /**
     * Package-level bridge, so the anonymous Runnable in onReceive can reach the private report
     * method through Receiver.this.
     */
    static void trackReminderSuccess(Receiver receiver, Context context, String type) {
        receiver.reportReminderSuccess(context, type);
    }

    static void trackPushSend(Receiver receiver) {
        receiver.reportPushSend();
    }

    private void reportReminderSuccess(Context context, String type) {
        // Logs reminder_success with the intent's type extra, which is null when the alarm carried
        // no type.
        Analytics.logEventWithParams(context, "reminder_success", new String[]{"type"}, new Object[]{type});
    }

    private void reportPushSend() {
        String pUid = AuthHelpersKtKt.getUserId();
        // Sends push_send with the current user id, under the same "exp1110" label and event type
        // that Reminder uses for push_show.
        EventReporter.report(new PushEvent(pUid), "exp1110", "push_send", EventType.NORMAL_EVENT);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(final Context context, final Intent receivedIntent) {
        // The work runs on a new thread, so onReceive returns at once and the AlarmScheduler and
        // preference calls stay off the main thread.
        new Thread(new Runnable() {
            public void run() {
                if (context == null || receivedIntent == null) {
                    return;
                }
                String type;
                String action = receivedIntent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                boolean hasChannel;

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // When the user has turned off the app's notifications, every action is dropped,
                // the later action included.
                hasChannel = notificationManager.areNotificationsEnabled();
                if (hasChannel) {
                    // AlarmScheduler is initialised before any of its checks or schedule calls
                    // below.
                    AlarmScheduler.getInstance().init(context);
                    // The plain reminder action and later_show both enter here by suffix; the
                    // later action ends in .later, so it matches neither and falls to the else-if.
                    if (action.endsWith("splits.splitstraining.dothesplits.splitsin30days.reminder") || action.endsWith("splits.splitstraining.dothesplits.splitsin30days.reminder.later_show")) {
                        boolean isLaterShow = action.endsWith("splits.splitstraining.dothesplits.splitsin30days.reminder.later_show");
                        if (AdState.INSTANCE.isSuppressed()) {
                            return;
                        }
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // setTime falls back to 0 when the extra is missing, and it is read only
                        // by the checks for a regular reminder.
                        long setTime = receivedIntent.getLongExtra("setTime", 0);
                        type = receivedIntent.getStringExtra("type");
                        // A snoozed reminder skips isAllowed, isValid and markDone, so markDone
                        // and push_send follow only a regular reminder that passes both checks.
                        if (!isLaterShow) {
                            if (!AlarmScheduler.getInstance().isAllowed(context, setTime)) {
                                return;
                            }
                            if (!AlarmScheduler.getInstance().isValid(context, setTime)) {
                                return;
                            }
                            AlarmScheduler.getInstance().markDone(context, setTime);
                            Receiver.trackPushSend(Receiver.this);
                        }
                        ReminderUtils.put(context, "reminderType", type);
                        Receiver.trackReminderSuccess(Receiver.this, context, type);
                        Reminder reminder = new Reminder(context);
                        // isLaterShow becomes showNotification's later flag, which makes it skip
                        // the push_show report.
                        reminder.showNotification(Boolean.valueOf(isLaterShow));
                    } else if (action.endsWith("splits.splitstraining.dothesplits.splitsin30days.reminder.later")) {
                        Reminder reminder = new Reminder(context);
                        reminder.scheduleLaterReminder();
                        try {
                            // Clearing curr_reminder_tip drops the tip that showNotification saved
                            // for the dismissed notification.
                            AppPreferences.saveTimedString(context, "curr_reminder_tip", "");
                            String lanCode = context.getResources().getConfiguration().locale.getLanguage();
                            ReminderUtils.refresh(context);
                        } catch (Exception e) {
                            // A failure here is only printed; the later alarm is already scheduled
                            // by then.
                            e.printStackTrace();
                        }
                    }
                } else {
                    return;
                }
            }
        }).start();
    }
}
