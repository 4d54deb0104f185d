/*
 * Handles reminder broadcasts. It reads a ReminderData JSON from the "reminderData" extra, logs
 * the arrival, and stops if the app cannot post notifications. A reminder with no type only
 * reschedules the regular reminder. A typed reminder is checked for duplicates by arrival time
 * and, in single-reminder mode, for the late-evening cutoff, then dispatched to a sender. Each
 * sender decides from today's TrainingProgress state whether to notify and which text to pick from
 * ReminderTexts. It then records a "push_send" event and shows the notification through
 * ReminderNotifier. The "reminders_num" preference steers both the time check and the choice of
 * message.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils.newreminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.RequiresPermission
import androidx.core.app.NotificationManagerCompat
import app.datetime.AppPreferences
import app.reminder.ReminderData
import app.reminder2.NewReminderUtils
import app.reminder2.ReminderNotifier
import app.reminder2.ReminderText
import app.reminder2.ReminderTexts
import app.reminder2.TrainingProgress
import datetime.formatDateTime
import eventlog.EventLogger
import logger.Logger
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import java.util.Calendar

class NotifyReminderReceiver : BroadcastReceiver() {
    companion object

    @RequiresPermission(value = "android.permission.POST_NOTIFICATIONS")
    override fun onReceive(
        context: Context?, intent: Intent?
    ) {
        if (context == null) return
        if (intent == null) return
        val json = intent.getStringExtra("reminderData")
        val rd = ReminderData().loadJson(json)
        val reminderSource = rd.reminderSource
        Logger.withTag("NewReminder").log("onReceive: $reminderSource  ${rd.data}")
        val needCheckTime: Boolean

        // Event logging is wrapped separately so a failure while formatting or logging cannot stop
        // the reminder from being handled.
        try {
            EventLogger.log(
                "Reminder Fired: { " + "type: ${rd.data}" + " , " + "arriveAt: ${
                    rd.arriveTime.formatDateTime()
                }" + " , " + "source: $reminderSource" + " , " + "reminderNum: ${
                    AppPreferences.getInt(context, "reminders_num", 0)
                }" + " }"
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The source code is "2" for reminders whose source is "fcm" and "1" for every other
        // source; it is forwarded in analytics payloads and to the notifier.
        val source = if (reminderSource == "fcm") "2" else "1"

        try {
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                EventLogger.log(
                    "Reminder Skip: { " + "reason: notif_disabled" + " , " + "type: ${rd.data}" + " }"
                )
                // Returning here also skips the rescheduling below, so no next regular reminder is
                // set up while notifications are disabled.
                return
            }

            val type = rd.data
            if (type.isEmpty()) { //没有type时重新安排常规提醒
                // An untyped reminder shows nothing and bypasses the duplicate and time checks; it
                // only sets up the next regular reminder.
                NewReminderUtils.scheduleNextReminder(context)
            } else {
                val trackTime = rd.arriveTime
                val progress = TrainingProgress
                // Any arrival time not later than the stored last reminder time is treated as
                // already handled and dropped.
                if (trackTime <= progress.getLastReminderTime2()) {
                    return
                }
                // The arrival time is stored before the quiet-hour check and the type dispatch, so
                // it is recorded even when no notification is shown afterwards.
                progress.setLastReminderTime(trackTime)
                //只有在单个reminder且为断连胜或未完成锻炼检查时，才判断是否需要时间限制
                needCheckTime = AppPreferences.getInt(
                    context, "reminders_num", 0
                ) == 1 && (type == "STREAK_INTERRUPT" || type == "INCOMPLETE_WORKOUT_CHECK")
                Logger.withTag("NewReminder").log("是否需要检查时间限制：$needCheckTime")
                if (needCheckTime) {
                    val calendar = Calendar.getInstance()
                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                    val minute = calendar.get(Calendar.MINUTE)
                    if (isAfterQuietHour(hour, minute)){
                        Logger.withTag("NewReminder").log("当前时间超过22:00 ，不发送通知")
                        return
                    }
                }
                // An unrecognised type falls through without notifying; only NORMAL schedules a
                // follow-up reminder after it is handled.
                when (type) {
                    "NORMAL" -> {
                        Logger.withTag("NewReminder").log("常规通知")
                        sendNormalReminder(context, source) //1 发送通知
                        NewReminderUtils.scheduleNextReminder(context) //2 再发次定时常规通知
                    }

                    "STREAK_INTERRUPT" -> sendStreakInterruptReminder(context, source)
                    "INCOMPLETE_WORKOUT_CHECK" -> {
                        sendIncompleteReminder(context, source) //3发送未完成通知
                    }
                }

            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    private fun isAfterQuietHour(hour: Int, minute: Int): Boolean {
        // Because `minute >= 0` always holds, this is true for every time from 22:00 through
        // 23:59, for example 22:00 and 23:45, and false for 21:59 or 06:00.
        return hour > 22 || hour == 22 && minute >= 0
    }

    private fun sendNormalReminder(
        context: Context, source: String
    ) {
        // Values above 1 enable the completed and unfinished messages below; exactly 1 lets a
        // streak-interrupt reminder be scheduled.
        val repeatReminder = AppPreferences.getInt(context, "reminders_num", 0)
        Logger.withTag("NewReminder").log("是否是多个reminder：${repeatReminder > 1}")
        val progress = TrainingProgress
        val startToday = progress.isWorkoutStartedToday()
        Logger.withTag("NewReminder").log("当天是否开始锻炼: $startToday")
        val finishedToday = progress.isWorkoutCompletedToday()
        Logger.withTag("NewReminder").log("当天是否完成锻炼: $finishedToday")
        // Progress is only read mid-workout; in every other case it stays 0f because no branch
        // that uses it can run then.
        val trainProgress = if (startToday && !finishedToday) {
            progress.getExerciseProgress()
        } else {
            0f
        }
        Logger.withTag("NewReminder").log("训练进度: $trainProgress")
        // No branch matches when the workout has started and reminders_num is 1 or less, so no
        // notification is sent; for example, with count 1 and a workout started but not finished,
        // the method returns silently.
        when {
            //当天已完成锻炼，发送鼓励再次锻炼通知
            finishedToday && repeatReminder > 1 -> {
                sendCompletedReminder(context, source)
            }
            //未完成锻炼发送未完成通知锻炼通知
            startToday && !finishedToday && repeatReminder > 1 -> {
                sendUnfinishedReminder(context, trainProgress, source)
            }
            //当天没开始锻炼
            !startToday -> {
                //发送默认通知
                sendDefaultReminder(context, source)
                //如果只有一条提醒通知并且需要发送断连胜，则额外发送断连胜定时通知
                if (repeatReminder == 1 && progress.getCurContinuousExerciseDay2() != 0) {
                    // This extra schedule is made only when exactly one reminder is configured and
                    // the current streak from getCurContinuousExerciseDay2 is nonzero.
                    NewReminderUtils.scheduleStreakInterrupt(context)
                }
            }
        }
    }

    private fun sendStreakInterruptReminder(context: Context, source: String) {
        Logger.withTag("NewReminder").log("接收到断连胜通知，检查是否需要发送断连胜提醒")
        val progress = TrainingProgress
        // A workout started today suppresses the streak-interrupt message, whether or not it was
        // finished.
        if (progress.isWorkoutStartedToday()) {
            Logger.withTag("NewReminder").log("用户已经开始锻炼，不发送断连胜提醒")
        } else {
            sendStreakReminder(context, progress.getCurContinuousExerciseDay2(), source)
        }
    }


    /**
     * 发送鼓励通知
     */
    private fun sendCompletedReminder(context: Context, source: String) {
        val text = ReminderTexts.pickEncouragement(context)
        Logger.withTag("NewReminder").log("展示已完成锻炼 鼓励再次锻炼通知")
        // The payload is "<type>&<text id>&<source>"; type 1 is shared with sendDefaultReminder, 2
        // marks streak-interrupt and 3 marks unfinished-workout messages.
        AppEventSender.sendEvent("push_send", "1&" + text.id + "&" + source)
        ReminderNotifier.showReminder(context, text, reminderType = "1", reminderSource = source)
    }

    /**
     * 发送未完成通知
     */
    private fun sendUnfinishedReminder(context: Context, trainProgress: Float, source: String) {
        val text = ReminderTexts.pickByProgress(context, trainProgress)
        Logger.withTag("NewReminder").log("展示未完成锻炼通知")
        AppEventSender.sendEvent("push_send", "3&" + text.id + "&" + source)
        ReminderNotifier.showReminder(context, text, progressValue = trainProgress, reminderType = "3", reminderSource = source)
    }

    /**
     * 发送默认通知
     */
    private fun sendDefaultReminder(context: Context, source: String) {
        val streak = TrainingProgress.getCurContinuousExerciseDay2()
        val text: ReminderText
        // A streak of 2 or more picks a streak message; 0 or 1 falls back to the interval-based
        // text, and in both cases the streak is still passed to the notifier.
        if (streak >= 2) { // 连胜，发送连胜通知
            Logger.withTag("NewReminder").log("连胜 >=2 通知样式")
            text = ReminderTexts.pickContinuousStreak(context, streak)
        } else {
            Logger.withTag("NewReminder").log("多天未锻炼或者兜底通知样式")
            // 多天未锻炼或者兜底通知
            text = ReminderTexts.pickByInterval(context)
        }
        AppEventSender.sendEvent("push_send", "1&" + text.id + "&" + source)
        ReminderNotifier.showReminder(context, text, streak, reminderType = "1", reminderSource = source)
    }

    /**
     * 断连胜通知
     */
    private fun sendStreakReminder(context: Context, streak: Int, source: String) {
        val text = ReminderTexts.pickInterruptStreak(context, streak)
        Logger.withTag("NewReminder").log("展示断连胜通知")
        AppEventSender.sendEvent("push_send", "2&" + text.id + "&" + source)
        ReminderNotifier.showReminder(context, text, streak, reminderType = "2", reminderSource = source)
    }

    private fun sendIncompleteReminder(context: Context, source: String) {
        Logger.withTag("NewReminder").log("接收到未完成锻炼通知，检查是否需要发送未完成提醒")

        val progress = TrainingProgress
        // The reminder is sent only in the in-between state of started but not completed today.
        if (!progress.isWorkoutStartedToday() || progress.isWorkoutCompletedToday()){
            // 用户未开始锻炼或已完成锻炼，不需要发送未完成提醒
            Logger.withTag("NewReminder").log("用户未开始锻炼或已完成锻炼，不发送未完成锻炼提醒")
        } else {
            val progressValue = progress.getExerciseProgress()
            // The send time is recorded just before the notification is shown, and only on this
            // path where one is actually sent.
            progress.setLastIncompleteNotificationTime(System.currentTimeMillis())
            sendUnfinishedReminder(context, progressValue, source)
        }
    }
}
