/*
 * Schedules and cancels wake-ups keyed by an integer type. setAlarm arms a broadcast PendingIntent
 * whose request code is the type, and also a JobScheduler job whose id is jobIdBase plus the type.
 * cancelReminder removes both of these. resetReminders and scheduleDailyAlarm work out a delay
 * from the reminder preferences or from the next day start, and pass it to setAlarm.
 * scheduleQuickAlarm only arms a 30-second alarm for type 29.
 */
package app.stepcounter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.AlarmManagerCompat;

import actions.ActionUtil;
import app.step.settings.DateUtils;
import app.step.settings.StepPreferences;
import com.zaldadex.pedometer.service.CheckJobService;

import java.util.Calendar;

public class ReminderScheduler
{
	/**
	 * Job ids are this base plus the type, so type 15 maps to job 115; cancelJob and setAlarm must
	 * use the same formula.
	 */
	public static int jobIdBase = 110;

	public static void cancelReminder(Context context, int type)
	{
		cancelAlarm(context, type);
		cancelJob(context, type);
	}

	public static void cancelAlarm(Context context, int type) {
		try {
			// The request code (the type) and the intent's action and package must match those
			// used when scheduling, or cancel finds nothing; any exception is printed so the
			// caller keeps going.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, type, createAlarmIntent(context, type), PendingIntent.FLAG_IMMUTABLE
			);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cancelJob(Context context, int type) {
		try {
			JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			int jobId = jobIdBase + type;
			jobScheduler.cancel(jobId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The "type" extra tells the receiver which reminder fired; extras are ignored when
	 * PendingIntents are matched, so the request code is what keeps the types apart.
	 */
	public static Intent createAlarmIntent(Context context, int type) {
		Intent intent = new Intent();
		intent.setPackage(context.getPackageName());
		intent.setAction(ActionUtil.INSTANCE.getAction(context, "ACTION_BROADCAST_ALARM_JOB"));
		intent.putExtra("type", type);
		return intent;
	}

	public static void setAlarm(Context context, int type, long delay) {
		Log.i("ReminderUtils", "setAlarm type=" + type + " delay=" + delay / 1000 + "s");

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				type, createAlarmIntent(context, type),
				PendingIntent.FLAG_IMMUTABLE);
		// This is wall-clock time, because the alarm below uses RTC_WAKEUP.
		long triggerAtMillis = System.currentTimeMillis() + delay;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		try {
			// Cancelling first, then cancelling the job, means a repeated call replaces the
			// earlier schedule instead of adding a second one.
			alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int jobId = jobIdBase + type;
		cancelJob(context, type);
		try {
			// Below API 31 exact alarms are always attempted; from 31 on they depend on
			// canScheduleExactAlarms, and otherwise the inexact setAndAllowWhileIdle is used,
			// which may fire later.
			if (android.os.Build.VERSION.SDK_INT < 31) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
			} else if (alarmManager.canScheduleExactAlarms()){
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
			} else {
				alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ComponentName serviceComponent = new ComponentName(context, CheckJobService.class);
		JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		// The backup job runs between delay and delay plus 30 seconds; with a delay of 60000 ms it
		// runs 60 to 90 seconds after scheduling, with no network needed.
		JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceComponent)
				.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
				.setMinimumLatency(delay)
				.setOverrideDeadline(delay + 30000);
		JobInfo jobInfo = builder.build();
		try {
			scheduler.schedule(jobInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void scheduleQuickAlarm(Context context) {
		if (context == null) {
			return;
		}

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 29,
				createAlarmIntent(context, 29), StepUtils.getPendingFlags());
		long triggerAtMillis = System.currentTimeMillis() + 30 * 1000;

		AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		try {
			alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This only clears any job for type 29; no job is scheduled here, so the quick path
		// depends on the alarm alone.
		cancelJob(context, 29);
		try {
			if (android.os.Build.VERSION.SDK_INT < 31) {
				// Type 0 is the value of AlarmManager.RTC_WAKEUP, so this branch matches the ones
				// below.
				AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, 0, triggerAtMillis, pendingIntent);
			} else if (alarmManager.canScheduleExactAlarms()){
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
			} else {
				alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Types 15, 27 and 16 are cleared, but only 15 (from settings) and 16 (24 hours ahead) are
	 * scheduled again.
	 */
	public static void resetReminders(Context context) {
		cancelReminder(context, 15);
		cancelReminder(context, 27);
		cancelReminder(context, 16);
		scheduleReminderFromSettings(context,
				"key_reminder_switch", true,
				"key_reminder_day", 127L,
				"key_reminder_time", 830, 15);
		setAlarm(context, 16, 24 * 3600 * 1000L);
	}

	public static void scheduleDailyAlarm(Context context) {
		cancelReminder(context, 10);
		long millis = DateUtils.nextDayStartMillis();
		setAlarm(context, 10, millis - System.currentTimeMillis());
	}

	public static void scheduleReminderFromSettings(
			Context context, String switchKey,
			boolean switchDefault, String dayKey, long dayDefault,
			String timeKey, int timeDefault, int tickType) {
		// When the switch is off or no day is set, the method returns without scheduling anything.
		if (!StepPreferences.INSTANCE.getReminderSwitch()) {
			return;
		}

		long dayMask = StepPreferences.INSTANCE.getReminderDay();
		if (dayMask == 0) {
			return;
		}

		long timeVal = StepPreferences.INSTANCE.getReminderTime();
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_WEEK);

		// The time is stored as HHMM, so 830 becomes hour 8 and minute 30.
		calendar.set(Calendar.HOUR_OF_DAY, (int) (timeVal / 100));
		calendar.set(Calendar.MINUTE, (int) (timeVal % 100));
		calendar.set(Calendar.SECOND, 0);

		long triggerTime = calendar.getTimeInMillis();
		long currentTime = System.currentTimeMillis();
		// When today's time has already passed, only the next day is checked against the mask; if
		// that day is not in the mask, no reminder is set.
		if (triggerTime < currentTime) {
			day += 1;
			if (StepUtils.isDayInWeekMask(context, day, dayMask)) {
				long nextTrigger = DateUtils.addDaysMillis(calendar, 1);
				setAlarm(context, tickType, nextTrigger - currentTime);
			}
		} else {
			// At 07:00 with time 830, the trigger is 08:30 today and the delay is 5,400,000 ms.
			if (StepUtils.isDayInWeekMask(context, day, dayMask)) {
				setAlarm(context, tickType, triggerTime - currentTime);
			}
		}
	}
}
