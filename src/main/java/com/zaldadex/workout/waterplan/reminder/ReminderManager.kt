/*
 * Schedules, checks and shows water-drinking reminders at slots spaced by
 * WaterPlanPrefs.reminderInterval inside a daily window. start and scheduleNextReminder arm one
 * alarm and one job for the slot from computeNextReminderTime. When these fire, the receivers and
 * the job service call checkReminder, which finds the current slot with getLastReminderTime and
 * shows one notification per slot unless the target is met. WaterPlanPrefs holds settings and the
 * last drink time, and AlarmPrefs holds per-slot state shared between these calls.
 */
package com.zaldadex.workout.waterplan.reminder

import actions.ActionUtil
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.zaldadex.workout.waterplan.data.WaterRecordSetRecord
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.language.LocaleHelper
import logging.Logger
import reminderutil.AlarmHelper
import reminderutil.JobHelper
import reminderutil.TimeUtil
import watermodule.R
import watermodule.WaterModule
import app.water.AlarmPrefs
import app.water.DrinkRateConfig
import app.water.WaterPlanPrefs

class ReminderManager(private val context: Context, private val intervalFactors: DrinkRateConfig) {
    private val tag = "ReminderManager"
    fun getContext(): Context {
        return context
    }

    /**
     * Does nothing unless the module is enabled and reminderMode is non-zero. Otherwise it arms
     * the next alarm and registers both receivers. Only while installAlarmDrink is still 0, it
     * stores the current slot, which may be -1 outside the window, as the mark for checkReminder's
     * grace period.
     */
    fun start() {
        if (!WaterPlanPrefs.moduleEnable) {
            Logger.tagged(tag).debug("drink module not enabled")
            return
        }
        if (WaterPlanPrefs.reminderMode == 0) {
            Logger.tagged(tag).debug("drink reminder not enabled")
            return
        }
        scheduleNextReminder()
        DrinkReceiver.register(context)
        LockScreenReceiver.register(context)
        val initTime = getLastReminderTime()
        if (AlarmPrefs.installAlarmDrink == 0L) {
            AlarmPrefs.installAlarmDrink = initTime
        }
    }

    /**
     * Stores the drink time and the current slot, then reschedules so computeNextReminderTime can
     * see the new drink time and push the next reminder back.
     */
    fun onDrinkLogged() {
        val drinkTime = System.currentTimeMillis()
        WaterPlanPrefs.drinkTime = drinkTime
        AlarmPrefs.targetAlertTime = getLastReminderTime()
        scheduleNextReminder()
    }

    /**
     * Keeps at most one pending alarm and job: both are cancelled first, and a new pair is set
     * only if the computed time is still in the future. A disabled module leaves existing alarms
     * untouched, while reminderMode 0 only cancels.
     */
    fun scheduleNextReminder() {
        if (!WaterPlanPrefs.moduleEnable) return
        if (WaterPlanPrefs.reminderMode == 0) {
            cancelAlarm()
            JobHelper.cancel(context, 1000)
            return
        }

        cancelAlarm()
        JobHelper.cancel(context, 1000)

        val nextTimeMillis = computeNextReminderTime()
        if (nextTimeMillis > System.currentTimeMillis()) {
            // Extras are not part of intent identity, so cancelAlarm's rebuilt intent still
            // matches this PendingIntent by request code 100, action and package.
            val intent = Intent(ActionUtil.getAction(context, "alarm_drink")).apply {
                putExtra("extra_trigger_time", nextTimeMillis)
                setPackage(context.packageName)
            }
            val pendingIntent = PendingIntent.getBroadcast(
                context, 100, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // The alarm and job 1000 target the same time, and both paths end in checkReminder,
            // whose per-slot bookkeeping stops a second trigger from notifying again.
            AlarmHelper.set(context, nextTimeMillis, pendingIntent)
            JobHelper.schedule(context, nextTimeMillis, 1000, ComponentName(context, DrinkJobService::class.java))
            Calendar.getInstance().timeInMillis = nextTimeMillis
        }
    }

    private fun cancelAlarm() {
        val intent = Intent(ActionUtil.getAction(context, "alarm_drink")).apply { setPackage(context.packageName) }
        val pendingIntent = PendingIntent.getBroadcast(
            context, 100, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        AlarmHelper.cancel(context, pendingIntent)
    }

    /**
     * Returns the next slot at or after now. Before the window start it returns the start, and
     * past the window end it returns tomorrow's start. Otherwise it returns the first
     * start-plus-multiple-of-interval that is not earlier than now. For example, with a 9:00-21:00
     * window, a 2 h interval and now at 10:30, the loop gives 9:00 and then 11:00.
     */
    private fun computeNextReminderTime(): Long {
        val startTime = getStartTime()
        val endTime = getEndTime()
        val startTime1: Long
        val endTime1: Long

        // Windows shorter than six hours fall back to 8:00 - 22:00
        if (endTime - startTime < 6L * 3600 * 1000) {
            startTime1 = TimeUtil.timeOfDay(8, 0)
            endTime1 = TimeUtil.timeOfDay(22, 0)
        } else {
            startTime1 = startTime
            endTime1 = endTime
        }
        val reminderInterval = WaterPlanPrefs.reminderInterval
        val curTimeMillis = System.currentTimeMillis()
        if (curTimeMillis <= startTime1) {
            return startTime1
        } else {
            if (curTimeMillis > endTime1) {
                return TimeUtil.nextDayMillis(startTime1)
            }
        }
        var tempTimeMillis = startTime1
        while (tempTimeMillis < curTimeMillis) {
            tempTimeMillis += reminderInterval.toLong()
        }

        // A drink shortly before the next slot pushes the reminder back one interval
        val drinkTime = WaterPlanPrefs.drinkTime
        // The drink counts if it lies in [slot - interval * beforeRate, slot). With the 11:00 slot
        // above and beforeRate 0.5, a drink at 10:45 falls in [10:00, 11:00), so 11:00 is saved as
        // targetAlertTime and 13:00 is returned.
        if ((tempTimeMillis - reminderInterval * intervalFactors.beforeRate).toLong() <= drinkTime
            && drinkTime < tempTimeMillis
        ) {
            Logger.tagged(tag)
                .debug("Drink at:" + TimeUtil.formatTime(drinkTime) + " delay reminder one interval")
            AlarmPrefs.targetAlertTime = tempTimeMillis
            tempTimeMillis += reminderInterval.toLong()
        }

        // A postponed or last slot beyond the window end rolls over to the next day's start.
        return if (tempTimeMillis > endTime1) {
            TimeUtil.nextDayMillis(startTime1)
        } else tempTimeMillis
    }

    /**
     * Posts the reminder as notification 100, so each reminder replaces the previous one and
     * cancelNotification removes it. reminderMode 1 uses the silent '_mute' channel. Other modes
     * use '_high' when isReminder is true and the plain channel otherwise.
     */
    fun showReminderNotification(isReminder: Boolean) {
        val log = Logger.tagged(tag)
        log.debug("show drink reminder notification")
        val reminderMute = WaterPlanPrefs.reminderMode == 1
        var prefix = if (reminderMute) "_mute" else ""
        if (!reminderMute) {
            prefix = if (isReminder) "_high" else ""
        }
        // Separate channel ids are needed because a channel's importance and sound are fixed once
        // created; createNotificationChannel creates an id only when it is absent.
        val channelId = context.packageName + ".notification_channel_drink" + prefix
        createNotificationChannel(channelId, reminderMute, isReminder)

        val isRtl = LocaleHelper.isRtlLanguage(context)
        val layoutId = if (isRtl) R.layout.notification_drink_rtl else R.layout.notification_drink
        val largeLayout = RemoteViews(context.packageName, layoutId)
        largeLayout.setTextViewText(R.id.tv_title, context.getString(TimeUtil.reminderTitleRes()))
        largeLayout.setTextViewText(R.id.tv_content, context.getString(R.string.drink_notification_content))
        largeLayout.setTextViewText(R.id.btn_drink, context.getString(R.string.drink_notification_button))

        val intent1 = Intent(ActionUtil.getAction(context, "action_add_drink_button")).apply { setPackage(context.packageName) }
        // Request codes 1000 and 1001, with different actions, give the button and the
        // notification body separate PendingIntents.
        val pendingIntent1 = PendingIntent.getActivity(
            context, 1000, intent1, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        largeLayout.setOnClickPendingIntent(R.id.btn_drink, pendingIntent1)

        val actionIntent = Intent(ActionUtil.getAction(context, "action_add_drink")).apply { setPackage(context.packageName) }
        val actionPendingIntent = PendingIntent.getActivity(
            context, 1001, actionIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val smallLayout = RemoteViews(context.packageName, R.layout.notification_drink_small)
        smallLayout.setTextViewText(R.id.tv_small_title, context.getString(R.string.drink_notification_small))

        val builder = NotificationCompat.Builder(context, channelId)
        // From Android 12 the small layout is the collapsed view and the large one the expanded
        // view inside the system decoration; earlier versions show the large layout directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setCustomContentView(smallLayout)
            builder.setCustomBigContentView(largeLayout)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        } else {
            builder.setCustomContentView(largeLayout)
        }
        builder.setSmallIcon(R.drawable.ic_drink_notification)
        val lastReminderTime = getLastReminderTime()
        builder.setWhen(lastReminderTime)
        builder.setContentIntent(actionPendingIntent)

        if (!reminderMute) {
            val sound = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.drink_sound)
            builder.setSound(sound)
        }
        try {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.notify(100, builder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createNotificationChannel(channelId: String, isMute: Boolean, isHigh: Boolean) {
        try {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            if (nm != null && nm.getNotificationChannel(channelId) == null) {
                // 2, 3 and 4 are NotificationManager's IMPORTANCE_LOW, IMPORTANCE_DEFAULT and
                // IMPORTANCE_HIGH, and mute takes precedence over high.
                val importance = when {
                    isMute -> 2
                    isHigh -> 4
                    else -> 3
                }
                val attr = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .build()
                val channel = NotificationChannel(channelId, context.getString(R.string.drink_channel_name), importance).apply {
                    enableVibration(true)
                    if (!isMute) {
                        setSound(Uri.parse("android.resource://" + context.packageName + "/" + R.raw.drink_sound), attr)
                    }
                }
                nm.createNotificationChannel(channel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Skips users still within one interval of installAlarmDrink and times outside the window
     * (slot -1). A slot that differs from targetAlarmDrink is a new slot. For that slot the
     * per-slot state, including targetNotificationTime, is reset, so the slot can notify once.
     */
    fun checkReminder() {
        if (!WaterPlanPrefs.moduleEnable) {
            Logger.tagged(tag).debug("drink module not enabled")
            return
        }
        if (WaterPlanPrefs.reminderMode == 0) {
            Logger.tagged(tag).debug("drink reminder not enabled")
            return
        }
        val initTime = AlarmPrefs.installAlarmDrink
        val firstReminderTime = initTime + WaterPlanPrefs.reminderInterval
        Logger.tagged(tag)
            .debug("curTime = " + TimeUtil.formatTime(System.currentTimeMillis()) + ", firstReminderTime = " + TimeUtil.formatTime(firstReminderTime) + ", interval = " + WaterPlanPrefs.reminderInterval)
        if (System.currentTimeMillis() < firstReminderTime) {
            Logger.tagged(tag).debug("new user, no need to check")
            return
        }

        val lastTimeMillis = getLastReminderTime()
        if (lastTimeMillis == -1L) {
            Logger.tagged(tag).debug("no valid reminder")
            return
        }
        val showTargetAlarmMillis = AlarmPrefs.targetNotificationTime
        if (lastTimeMillis != AlarmPrefs.targetAlarmDrink) {
            AlarmPrefs.apply {
                alertShowCount = 0
                targetAlarmDrink = lastTimeMillis
                triggeredAlarmDrink = lastTimeMillis
                targetNotificationTime = 0
            }
        } else {
            Logger.tagged(tag).debug("reminder already handled")
        }
        try {
            // Runs on the main dispatcher, while the target query moves to Default inside
            // queryTargetFinished. With furtherReminder on, the total is not checked and reminders
            // continue after the target is met.
            GlobalScope.launch(Dispatchers.Main) {
                var finished = false
                if (!WaterPlanPrefs.furtherReminder) {
                    finished = queryTargetFinished()
                }

                if (finished) {
                    Logger.tagged(tag).debug("target finished")
                } else {
                    if (lastTimeMillis == AlarmPrefs.targetNotificationTime) return@launch
                    showReminderNotification(true)
                    AlarmPrefs.targetNotificationTime = lastTimeMillis
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True when the value queried from WaterRecordSetRecord is at least targetCount, so reaching
     * the target exactly counts as finished.
     */
    private suspend fun queryTargetFinished(): Boolean = withContext(Dispatchers.Default) {
        val agt = WaterRecordSetRecord.instance.query(context)
        val target = WaterModule.instance.get(context).targetCount()
        Logger.tagged(tag).debug("Current:$agt Target:$target")
        agt >= target
    }

    private fun getStartTime(): Long {
        return TimeUtil.timeOfDay(WaterPlanPrefs.reminderStartHour, WaterPlanPrefs.reminderStartMinute)
    }

    private fun getEndTime(): Long {
        return TimeUtil.timeOfDay(WaterPlanPrefs.reminderEndHour, WaterPlanPrefs.reminderEndMinute)
    }

    /**
     * Returns the latest slot at or before now, or -1 when now is outside the open window. It
     * steps back from the window end: with 9:00-21:00, a 2 h interval and now at 14:30, it goes
     * 21:00, 19:00, 17:00, 15:00, 13:00. computeNextReminderTime steps forward from the start, so
     * both give the same slots only when the window length is a multiple of the interval.
     */
    fun getLastReminderTime(): Long {
        val startTime = getStartTime()
        val endTime = getEndTime()
        val startTime1: Long
        val endTime1: Long

        if (endTime - startTime < 6L * 3600 * 1000) {
            startTime1 = TimeUtil.timeOfDay(8, 0)
            endTime1 = TimeUtil.timeOfDay(22, 0)
        } else {
            startTime1 = startTime
            endTime1 = endTime
        }
        val reminderInterval = WaterPlanPrefs.reminderInterval
        val curTimeMillis = System.currentTimeMillis()
        if (curTimeMillis <= startTime1) return -1
        if (curTimeMillis >= endTime1) return -1
        var tempTimeMillis = endTime1
        while (tempTimeMillis > curTimeMillis) {
            tempTimeMillis -= reminderInterval.toLong()
        }
        return if (tempTimeMillis >= startTime1) tempTimeMillis else -1
    }

    fun cancelNotification() {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(100)
    }
}
