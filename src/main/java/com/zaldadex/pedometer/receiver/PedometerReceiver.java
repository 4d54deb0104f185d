/*
 * Reacts to system and app broadcasts for step counting. Boot, locked boot and time zone changes
 * reschedule reminders on a background thread. Alarm-job broadcasts are handled by their "type"
 * extra, and the fired reminder is then cancelled. A final step either resets the start date after
 * boot when the counter is not kept alive, or refreshes the counter once when a branch asked for
 * it.
 */
package com.zaldadex.pedometer.receiver;

import actions.ActionUtil;

import app.step.settings.DateUtils;
import app.stepcounter.StepUtils;
import app.stepcounter.ReminderScheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class PedometerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    /**
     * Static so it can also run outside onReceive. NotificationService registers a
     * PedometerReceiver for screen, power, battery and user-present broadcasts. Of those, only
     * USER_PRESENT matches a branch here.
     */
    public static void handleIntent(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            // A null action becomes "" so the equals checks and the log never see null.
            action = "";
        }

        boolean shouldKeep = StepUtils.shouldKeepAlive();
        boolean refreshCounter = false;
        boolean needResetNext = false;

        if ("android.intent.action.BOOT_COMPLETED".equals(action) ||
                "android.intent.action.LOCKED_BOOT_COMPLETED".equals(action) ||
                "android.intent.action.TIMEZONE_CHANGED".equals(action)) {
            // reset reminders
            final Context appContext = context.getApplicationContext();
            // Rescheduling runs off the calling thread and uses the application context, which
            // outlives this broadcast.
            new Thread(new Runnable() {
                public void run() {
                    Log.d("updateReminder", "thread start "+ SystemClock.elapsedRealtime());
                    ReminderScheduler.resetReminders(appContext);
                    ReminderScheduler.scheduleDailyAlarm(appContext);
                    Log.d("updateReminder", "thread end "+ SystemClock.elapsedRealtime());
                }
            }).start();

            refreshCounter = true;
            if (shouldKeep) {
                StepUtils.tryInitSteps(context);
            }
        } else if ("android.intent.action.USER_PRESENT".equals(action)) {
            refreshCounter = true;
        }

        Log.d("PedometerReceiver", "onReceive " + action + ", should alive " + shouldKeep+ ",pid: "+android.os.Process.myPid());

        // The action compared here comes from ActionUtil. Type 10 broadcasts the date-changed
        // action and either initialises steps or flags a refresh. Type 16 asks for reminders to be
        // reset. Type 29 refreshes the counter at once.
        if (ActionUtil.INSTANCE.getAction(context, "ACTION_BROADCAST_ALARM_JOB").equals(action)) {
            int reminderType = intent.getIntExtra("type", 0);
            switch (reminderType) {
                case 10:
                    long nextRecord = DateUtils.nextDayStartMillis();
                    long now = System.currentTimeMillis();
                    context.sendBroadcast(new Intent(ActionUtil.INSTANCE.getAction(context, "ACTION_BROADCAST_DATE_CHANGED")).setPackage(context.getPackageName()));
                    if (!shouldKeep) {
                        StepUtils.tryInitSteps(context);
                    } else {
                        refreshCounter = true;
                    }

                    needResetNext = false;
                    break;
                case 16:
                    needResetNext = true;
                    break;
                case 29:
                    StepUtils.refreshCounter(context, null);
                    needResetNext = false;
                    break;
                default:
                    needResetNext = false;
                    break;
            }

            // The fired reminder type is always cancelled first, and the full reset runs only for
            // type 16.
            ReminderScheduler.cancelReminder(context, reminderType);
            if (needResetNext) {
                ReminderScheduler.resetReminders(context);
            }
        }

        // When the counter is kept alive, refreshCounter makes at most one refresh call per
        // broadcast, whichever branches set it.
        if (!shouldKeep) {
            if ("android.intent.action.BOOT_COMPLETED".equals(action) ||
                    "android.intent.action.LOCKED_BOOT_COMPLETED".equals(action)) {
                StepUtils.setStartDate(false);

            }
        } else {
            if (refreshCounter) {
                StepUtils.refreshCounter(context, null);
            }
        }
    }
}
