/*
 * Keeps a JSON list of reminders in ReminderPrefs and keeps alarms, notifications and scheduled
 * tasks in step with it. Starting a reminder first writes it into the stored list. It then
 * restarts the other stored reminders that are still due or repeating, schedules the new one and
 * re-registers an unstored default reminder with id -1. Cancelling removes the entry from storage
 * and clears its alarm, notification and scheduled task. init sets the receiver class and
 * initialises AlarmUtil and NotificationUtil before restoring stored reminders and starting the
 * default one.
 */
package androidx.utils.reminder2

import reminder.alarm.AlarmUtil
import android.content.BroadcastReceiver
import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import notification.NotificationUtil
import app.reminder.ReminderData
import app.reminder.ReminderPrefs
import app.reminder.ReminderSettings
import app.reminder.parseList
import app.reminder.toJson
import reminder.ReminderScheduler

object Reminder2Util {

    private suspend fun cancelSingleReminder(context: Context, reminder: ReminderData) {
        // 1. 从DataStore中移除
        removeFromDataStore(reminder.id)

        // 2. 取消alarm
        AlarmUtil.cancelAlarm(context, reminder.id)

        // 3. 取消通知栏
        NotificationUtil.cancelNotification(context, reminder.id)

        // 4. 取消reminder任务
        ReminderScheduler.cancelReminder(context, reminder.id)
    }

    /**
     * Rewrites the whole stored list without entries of this id; an unknown id leaves the contents
     * unchanged.
     */
    private suspend fun removeFromDataStore(reminderId: Int) = withContext(Dispatchers.IO) {
        val existing = ReminderPrefs.reminderData.parseList()
        val toRemove = existing.filterNot { it.id == reminderId }
        ReminderPrefs.reminderData = toRemove.toJson()
    }

    private suspend fun startSingleReminder(
        context: Context,
        reminder: ReminderData,
        updateNotification: Boolean = true
    ) {

        //重新注册闹钟
        AlarmUtil.scheduleReminder(context, reminder)

        //设置通知
        if (updateNotification) NotificationUtil.showNotification(context, reminder)

        //创建任务
        ReminderScheduler.scheduleReminder(context, reminder)
    }

    suspend fun cancelReminderById(context: Context, reminderId: Int) {
        withContext(Dispatchers.IO) {
            // Every stored entry with the id is cancelled, so duplicates all go; if none match,
            // nothing is cancelled, not even the alarm.
            ReminderPrefs.reminderData.parseList().filter { it.id == reminderId }
                .forEach {
                    cancelSingleReminder(context, it)
                }
        }
    }

    suspend fun cancelReminder(context: Context, reminder: ReminderData) {
        cancelSingleReminder(context, reminder)
    }

    suspend fun init(
        context: Context, aClass: Class<out BroadcastReceiver>
    ) {
        ReminderReceiver.receiverClass = aClass
        AlarmUtil.init(context)
        NotificationUtil.init(context)
        resetOldReminders(context)
        startDefaultReminder(context)
    }

    fun log(message: String) {
        if (ReminderSettings.isEnabled) {
            Log.e("Reminder2_LOG", message)
        }
    }

    suspend fun resetOldReminders(context: Context, reminder: ReminderData? = null) {
        withContext(Dispatchers.IO) {
            val reminders = ReminderPrefs.reminderData.parseList()
            val restarted = mutableListOf<ReminderData>()
            reminders.forEach {
                // Inner-repeat entries are skipped because the default reminder is rebuilt by
                // startDefaultReminder. The entry matching the reminder being started is also
                // skipped, since the caller schedules that one itself.
                if (!it.isInnerRepeat && (it.nextArriveTime > System.currentTimeMillis() || it.isRepeat) &&
                    (reminder == null || !reminder.isSameReminder(it))
                ) {
                    log("resetOldReminders: ${it.id}")
                    // Passing false reschedules without reposting the notification.
                    startSingleReminder(context, it, false)
                    restarted.add(it)
                }
            }
        }
    }

    suspend fun startDefaultReminder(context: Context) {
        val time = System.currentTimeMillis()
        // With innerRepeatMillis at 60000 and the clock at 1000, the first trigger is 61000.
        val triggerTime = time + ReminderSettings.innerRepeatMillis
        // This reminder is never written to ReminderPrefs, so each call builds it afresh.
        val defaultReminder = ReminderData(
            id = -1,
            arriveTime = triggerTime,
            isInnerRepeat = true,
            innerRepeatTime = ReminderSettings.innerRepeatMillis
        )
        startSingleReminder(context, defaultReminder, false)
    }

    /**
     * Returns the stored id, which is newly assigned when the given id was 0.
     */
    suspend fun startReminder(context: Context, reminder: ReminderData): Int {
        // 1. 更新到DataStore
        val finalReminder = updateDataStore(reminder)

        // 2. 重新启动其他未过期的提醒
        resetOldReminders(context, finalReminder)

        // 3. 启动闹钟+通知通道
        startSingleReminder(context, finalReminder)

        // 4. 重新注册默认提醒
        startDefaultReminder(context)

        return finalReminder.id
    }

    private suspend fun updateDataStore(reminder: ReminderData): ReminderData =
        withContext(Dispatchers.IO) {
            val existing = ReminderPrefs.reminderData.parseList()
            // Deleted and cancelled entries are dropped from the rewritten list; index starts past
            // the end so an unmatched reminder is appended.
            val availableReminders = existing.filter { !it.isDeleted && !it.hasCanceled }
            val existList = availableReminders.toMutableList()
            var index = availableReminders.size
            if (existList.isEmpty()) {
                // An id of 0 means unassigned; the passed object itself is given the new id.
                if (reminder.id == 0) reminder.id = ReminderPrefs.nextId()
                existList.add(reminder)
                ReminderPrefs.reminderData = existList.toJson()
                return@withContext reminder
            } else availableReminders.forEachIndexed { i, r ->
                // 移除已过期的非重复提醒；相同的提醒在原位置被替换
                if (r.arriveTime <= System.currentTimeMillis() && !r.isRepeat) {
                    // Expired non-repeating entries are removed and not compared with the new
                    // reminder.
                    existList.remove(r)
                    return@forEachIndexed
                }
                // A matching entry is removed and its position kept so the replacement goes back
                // in its place.
                if (r.isSameReminder(reminder)) {
                    existList.remove(r)
                    index = i
                }
            }
            if (reminder.id == 0) reminder.id = ReminderPrefs.nextId()
            // Removals shift positions, so index is clamped. With three entries, the first expired
            // and the third matching, index is 2 but one entry remains, so the reminder goes in at
            // 1.
            existList.add(index.coerceIn(0, existList.size), reminder)
            ReminderPrefs.reminderData = existList.toJson()
            reminder
        }
}
