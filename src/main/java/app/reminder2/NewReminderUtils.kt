/*
 * Keeps the user's daily reminder list, stored as a JSON array under the "reminders" preference,
 * and turns it into one pending "NORMAL" alarm through Reminder2Util. scheduleNextReminder parses
 * the list, keeps the enabled entries, finds the nearest future firing time with nextAlarmTime and
 * hands it to scheduleAlarmAt, which first cancels every pending NORMAL reminder so only one stays
 * queued. addReminder, refreshReminders and cancelTodayReminder all end in scheduleNextReminder.
 * The count of enabled reminders saved as "reminders_num" is read back to gate the one-off
 * incomplete-workout check and the skip-today path. The streak and incomplete-workout alarms use
 * their own tags and stored ids, so the NORMAL cancel leaves them pending.
 */
package app.reminder2

import config.AppConfig
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.utils.reminder2.Reminder2Util
import app.alarm.Reminder
import app.datetime.AppPreferences
import app.reminder.ReminderData
import app.reminder.ReminderPrefs
import app.reminder.ReminderSettings
import app.reminder.parseList
import datetime.daysBetween
import datetime.formatDateTime
import feedback2.Logger
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import splits.splitstraining.dothesplits.splitsin30days.utils.EntryComparator
import splits.splitstraining.dothesplits.splitsin30days.utils.newreminder.NotifyReminderReceiver

object NewReminderUtils {

    /**
     * Runs on the IO dispatcher and cancels only stored entries tagged "NORMAL", so the one-off
     * streak and incomplete-workout alarms survive; the log line records their kept ids alongside
     * the cancelled count.
     */
    private suspend fun cancelNormalReminders(context: Context) {
            withContext(Dispatchers.IO) {
                val list = ReminderPrefs.reminderData.parseList()
                val items = list.filter { it.data == "NORMAL" }
                items.forEach {
                    Reminder2Util.cancelReminder(context, it)
                }
                // Logging is wrapped so that a failure while reading the kept ids cannot break the
                // caller's coroutine after the cancels are done.
                try {
                    logging.Logger.log("Reminder Cancel Normal: { cancelled: " + items.size + " , keptStreakId: " + TrainingProgress.getLastStreakInterruptId2() + " , keptIncompleteId: " + TrainingProgress.getLastIncompleteWorkoutId2() + " }")
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }

    // Searches up to a week ahead for the first enabled alarm time that is still to come
    private fun nextAlarmTime(now: Long, alarms: List<Reminder>, skipToday: Boolean): Long? {
        // todayDow is 0-based from Sunday, because Calendar.SUNDAY is 1; it indexes repeatDays.
        // Example: now is Wednesday 10:00, so todayDow is 3, and a daily 09:00 alarm is skipped at
        // offset 0 (09:00 <= now) and returned at offset 1 as Thursday 09:00.
        val todayCal = Calendar.getInstance().apply { timeInMillis = now }
        val todayDow = todayCal.get(Calendar.DAY_OF_WEEK) - 1
        // Offsets 0 to 7 are searched, so today's weekday is looked at twice, as offset 0 and 7.
        for (offset in 0..7) {
            // Seconds and milliseconds are zeroed so each candidate lands exactly on
            // hour:minute:00. The day is shifted by adding to the calendar, which rolls across
            // month and year ends.
            val dayCal = Calendar.getInstance().apply { timeInMillis = now }.apply {
                add(Calendar.DAY_OF_MONTH, offset)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val dayIndex = (todayDow + offset) % 7
            val dayMillis = dayCal.timeInMillis
            val times = alarms.mapNotNull { r ->
                if (r.repeatDays[dayIndex].not()) return@mapNotNull null
                val t = Calendar.getInstance().apply { timeInMillis = dayMillis }.apply {
                    set(Calendar.HOUR_OF_DAY, r.hour)
                    set(Calendar.MINUTE, r.minute)
                }.timeInMillis
                // At offset 0 today's times are dropped when skipToday is set or the time has
                // already passed, so offset 7 is what lets the same weekday fire again next week.
                if (offset == 0 && (skipToday || t <= now)) null
                else if (t >= now) t
                else null
            }
            // Returns the smallest time on the nearest day that has one.
            if (times.isNotEmpty()) return times.minOrNull()
        }
        return null
    }

    /**
     * Returns whatever entries were parsed before a malformed element or bad JSON stopped the
     * loop, so a partly broken string yields a shorter list rather than an error.
     */
    private fun String.parseReminders(): List<Reminder> {
        val list = mutableListOf<Reminder>()
        try {
            val arr = JSONArray(this)
            for (i in 0 until arr.length()) {
                list.add(Reminder(arr.getJSONObject(i)))
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return list
    }

    private fun describeReminder(r: Reminder): CharSequence {
        // Builds a short log form such as "7:05/d[0123456]/on", with the day digits being the
        // enabled repeatDays indexes.
        val days = r.repeatDays.withIndex().filter { it.value }.joinToString("") { it.index.toString() }
        val minStr = String.format("%02d", r.minute)
        val state = if (r.isSelected) "on" else "off"
        return "${r.hour}:${minStr}/d[$days]/$state"
    }

    private fun scheduleAlarmAt(context: Context, time: Long) {
        // Times less than about one second ahead are not scheduled at all, and nothing earlier is
        // cancelled in that case.
        val timeLen = time - System.currentTimeMillis()
        if (timeLen <= 1000) return
        GlobalScope.launch {
            // The cancel runs before startReminder in the same coroutine, so the old NORMAL alarm
            // is gone before the new one is registered and at most one NORMAL alarm is queued from
            // this path.
            cancelNormalReminders(context)
            val data = ReminderData(arriveTime = time, data = "NORMAL")
            Logger.tagged("NewReminder").log("下一个设置通知时间：" + time.formatDateTime())
            try {
                // This block only gathers diagnostic state, notification permission and, on
                // Android 12 or newer, exact-alarm permission, and any failure is swallowed so
                // scheduling still proceeds.
                val managerCompat = androidx.core.app.NotificationManagerCompat.from(context)
                val notifEnabled = managerCompat.areNotificationsEnabled()
                val exactAlarm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val am = context.getSystemService(Context.ALARM_SERVICE) as? android.app.AlarmManager
                    if (am != null) am.canScheduleExactAlarms().toString() else "false"
                } else "n/a"
                logging.Logger.log("Reminder Scheduled: { nextFireAt: " + time.formatDateTime() + " , tz: " + java.util.TimeZone.getDefault().id + " , notifEnabled: " + notifEnabled + " , exactAlarm: " + exactAlarm + " }")
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            Reminder2Util.startReminder(context, data)
        }
    }

    fun cancelAllNotifications(context: Context) {
        try {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancelAll()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun clearReminders(context: Context?) {
        AppPreferences.saveTimedString(context, "reminders", "")
    }

    /**
     * Lists up to two distinct enabled times and then "...". Example: enabled 07:00, 08:30, 09:00
     * give "07:00, 08:30" then count reaches 3 and "..." is appended. A time already in the result
     * is skipped and not counted.
     */
    fun getReminderSummary(context: Context): String {
        val s = AppPreferences.getString3(context, "reminders", "")!!
        // An empty, non-array or "[]" string gives an empty summary without parsing.
        if (!s.contains("[") || s == "[]") return ""
        val result = StringBuilder()
        try {
            val list = mutableListOf<Reminder>()
            val arr = JSONArray(s)
            for (i in 0 until arr.length()) {
                list.add(Reminder(arr.getJSONObject(i)))
            }
            list.sortWith(EntryComparator())
            var count = 0
            for (r in list) {
                if (!r.isSelected) continue
                val timeStr = String.format(java.util.Locale.ENGLISH, "%02d:%02d", r.hour, r.minute)
                if (result.contains(timeStr).not()) {
                    if (count < 2) {
                        if (count == 1) result.append(", ")
                        result.append(timeStr)
                    }
                    count++
                }
                if (count > 2) {
                    result.append("...")
                    break
                }
            }
        } catch (e: org.json.JSONException) {
            e.printStackTrace()
        }
        return result.toString()
    }

    fun initConfig(application: Application) {
        GlobalScope.launch {
            // Reminders are turned on only when AppConfig.isPro is false; both steps run in a
            // background coroutine, so callers return before init finishes.
            ReminderSettings.isEnabled = !AppConfig.isPro
            Reminder2Util.init(application, NotifyReminderReceiver::class.java)
        }
    }

    /**
     * Acts only when exactly one reminder is enabled and at least one day separates the last
     * workout start from now; it then schedules a check 30 minutes ahead.
     */
    fun scheduleIncompleteWorkoutIfNeeded(context: Context) {
        if (AppPreferences.getInt(context, "reminders_num", 0) == 1) {
            if (daysBetween(TrainingProgress.getLastWorkoutStartTime2(), System.currentTimeMillis()) >= 1) {
                val fireAt = System.currentTimeMillis() + 30 * 60 * 1000
                GlobalScope.launch {
                    // The stored id is -1 when no earlier check is pending; otherwise that alarm
                    // is cancelled first, so repeated calls leave one check, whose new id is saved
                    // for the next call.
                    val prevId: Int = TrainingProgress.getLastIncompleteWorkoutId2()
                    if (prevId != -1) Reminder2Util.cancelReminderById(context, prevId)
                    val data = ReminderData(arriveTime = fireAt, data = "INCOMPLETE_WORKOUT_CHECK")
                    Logger.tagged("NewReminder").log("设置 30 分钟后未完成锻炼提醒")
                    val newId: Int = Reminder2Util.startReminder(context, data)
                    TrainingProgress.setLastIncompleteWorkoutId(newId)
                    try {
                        logging.Logger.log("Reminder Incomplete Scheduled: { fireAt: " + fireAt.formatDateTime() + " , prevId: " + prevId + " , newId: " + newId + " }")
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }
        }
    }

    fun scheduleNextReminder(context: Context?, cancelToday: Boolean = false) {
        if (context == null) return
        val s = AppPreferences.getString3(context, "reminders", "")!!
        // A stored value without "[" (cleared or never set) means no reminders, so pending NORMAL
        // alarms are cancelled and reminders_num is left as it was.
        if (s.contains("[").not()) {
            GlobalScope.launch { cancelNormalReminders(context) }
            return
        }
        val list = s.parseReminders()
        val selected = list.filter { it.isSelected }
        try {
            val desc = list.joinToString(",") { describeReminder(it) }
            logging.Logger.log("Reminder List: { total: " + list.size + " , enabled: " + selected.size + " , items: [" + desc + "] , cancelToday: " + cancelToday + " }")
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // With no enabled entries the count is reset to 0 and pending NORMAL alarms are cancelled.
        if (selected.isEmpty()) {
            AppPreferences.saveIntValue(context, "reminders_num", 0)
            GlobalScope.launch { cancelNormalReminders(context) }
            return
        }
        val next = nextAlarmTime(System.currentTimeMillis(), selected, cancelToday)
        // next is null when no enabled entry has any repeat day set; the count is still saved
        // below, and any pending NORMAL alarm stays in place.
        if (next != null) {
            scheduleAlarmAt(context, next)
        }
        AppPreferences.saveIntValue(context, "reminders_num", selected.size)
    }

    fun scheduleStreakInterrupt(context: Context) {
        // Fires one hour ahead and, like the incomplete-workout check, replaces the alarm whose id
        // was saved last time.
        val fireAt = System.currentTimeMillis() + 60 * 60 * 1000
        GlobalScope.launch {
            val prevId: Int = TrainingProgress.getLastStreakInterruptId2()
            if (prevId != -1) Reminder2Util.cancelReminderById(context, prevId)
            val data = ReminderData(arriveTime = fireAt, data = "STREAK_INTERRUPT")
            Logger.tagged("NewReminder").log("设置 1 小时后断连胜提醒")
            val newId: Int = Reminder2Util.startReminder(context, data)
            TrainingProgress.setLastStreakInterruptId(newId)
            try {
                logging.Logger.log("Reminder Streak Scheduled: { fireAt: " + fireAt.formatDateTime() + " , prevId: " + prevId + " , newId: " + newId + " }")
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    fun addReminder(context: Context, time: String?) {
        // Hour and minute stay -1 when time is missing, has no colon or has non-digit parts, and
        // the entry is still saved with those values.
        var hour = -1
        var minute = -1
        if (!time.isNullOrEmpty()) {
            if (time.contains(":")) {
                val parts = time.split(":")
                val h = parts[0]
                val m = parts[1]
                if (h.all { it.isDigit() } && m.all { it.isDigit() }) {
                    hour = h.toInt()
                    minute = m.toInt()
                }
            }
        }
        val current = mutableListOf<Reminder>()
        val existing = AppPreferences.getString3(context, "reminders", "")!!
        // If the stored JSON breaks partway, only the entries read before the error are kept and
        // rewritten with the new one.
        if (existing.contains("[")) {
            try {
                val arr = JSONArray(existing)
                for (i in 0 until arr.length()) {
                    current.add(Reminder(arr.getJSONObject(i)))
                }
            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }
        }
        // A new reminder is enabled and repeats on all seven days; it is appended after the
        // existing entries and the whole array is saved before rescheduling.
        val reminder = Reminder()
        reminder.repeatDays.fill(true)
        reminder.isSelected = true
        reminder.hour = hour
        reminder.minute = minute
        val arr = JSONArray()
        for (r in current) arr.put(r.toJson())
        arr.put(reminder.toJson())
        AppPreferences.saveTimedString(context, "reminders", arr.toString())
        refreshReminders(context)
    }

    fun refreshReminders(context: Context?) {
        scheduleNextReminder(context, false)
    }

    /**
     * Acts only when exactly one reminder is enabled, and then reschedules with today skipped so
     * the next firing is on a later day.
     */
    fun cancelTodayReminder(context: Context, todayDone: Boolean) {
        if (AppPreferences.getInt(context, "reminders_num", 0) == 1) {
            scheduleNextReminder(context, true)
        }
    }
}
