/*
 * Keeps reminder-related workout state in a named `SharedPreferences` file through `KotStoreModel`
 * delegates, so the values survive process restarts. Each private property has its own key and a
 * default (0, -1 or 0f), which is what reads return before anything is written. Public set and get
 * functions wrap those properties. The two "today" checks compare stored start and completion
 * timestamps with the current calendar day.
 */
package app.reminder2

import java.util.Calendar
import kotpref.KotStoreModel

object TrainingProgress : KotStoreModel() { // 继承KotStoreModel
    /**
     * All keys below live in this file, so renaming it leaves the previously stored values unread.
     */
    override val prefName: String get() = "new_reminder_data_sp" // 返回定义的SharedPreferences文件名
    /**
     * The generated property setters would clash on the JVM with the public `setX(value)`
     * functions of the same signature. Renaming them through `JvmName` lets both exist.
     */
    @set:JvmName("setLastReminderTimePref") private var lastReminderTime by longPref("last_reminder_time", 0)
    @set:JvmName("setLastStreakInterruptIdPref") private var lastStreakInterruptId by intPref("last_streak_interrupt_id", -1)
    @set:JvmName("setLastIncompleteWorkoutIdPref") private var lastIncompleteWorkoutId by intPref("last_incomplete_workout_id", -1)
    @set:JvmName("setCurContinuousExerciseDayPref") private var curContinuousExerciseDay by intPref("new_reminder_cur_continuous_exercise_day", 0)
    @set:JvmName("setLastExerciseProgressPref") private var lastExerciseProgress by floatPref("new_reminder_last_exercise_progress", 0f)
    @set:JvmName("setLastWorkoutStartTimePref") private var lastWorkoutStartTime by longPref("new_reminder_last_workout_start_time", 0)
    @set:JvmName("setLastWorkoutCompletionTimePref") private var lastWorkoutCompletionTime by longPref("new_reminder_last_workout_complete_time", 0)
    @set:JvmName("setLastIncompleteNotificationTimePref") private var lastIncompleteNotificationTime by longPref("new_reminder_last_incomplete_notification_time", 0)
    // --- 公共接口方法 ---


    /**
     * 设置上次未完成锻炼的ID
     */
    fun setLastIncompleteWorkoutId(workoutId: Int) {
        lastIncompleteWorkoutId = workoutId
    }

    /**
     * 获取上次未完成锻炼的ID
     */
    fun getLastIncompleteWorkoutId2(): Int {
        return lastIncompleteWorkoutId
    }


    /**
     * 设置上次不完整锻炼的进度
     */
    fun setLastExerciseProgress(progress: Float) {
        lastExerciseProgress = progress
    }

    /**
     * 获取上次不完整锻炼的进度
     */
    fun getLastExerciseProgress2(): Float {
        return lastExerciseProgress
    }

    /**
     * Returns the same stored value as `getLastExerciseProgress2`.
     */
    fun getExerciseProgress() : Float{
        return getLastExerciseProgress2()
    }

    /**
     * Returns false when no completion time has been stored, because `isSameDay` rejects 0.
     */
    fun isWorkoutCompletedToday(): Boolean{
        return isSameDay(getLastWorkoutCompletionTime2())
    }
    fun isWorkoutStartedToday(): Boolean{
        return isSameDay(getLastWorkoutStartTime2())

    }

    /**
     * 设置上次连续中断提醒的ID
     */
    fun setLastStreakInterruptId(reminderId: Int) {
        lastStreakInterruptId = reminderId
    }

    /**
     * 获取上次连续中断提醒的ID
     */
    fun getLastStreakInterruptId2(): Int {
        return lastStreakInterruptId
    }

    /**
     * 设置上次提醒的时间
     */
    fun setLastReminderTime(time: Long) {
        lastReminderTime = time
    }

    /**
     * 获取上次提醒的时间
     */
    fun getLastReminderTime2(): Long {
        return lastReminderTime
    }

    /**
     * Compares year and day-of-year in the device's default time zone at the moment of the call. A
     * completion at 23:50 checked at 00:10 the next day gives false, and 31 December against 1
     * January differs in year.
     */
    private fun isSameDay(timestamp2: Long): Boolean {
        // 处理时间戳无效或为0的情况
        if (timestamp2 <= 0) {
            // 如果 timestamp2 无效，通常认为它不是今天的时间
            return false
        }

        // 获取当前时间的日历实例
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        val currentDayOfYear = now.get(Calendar.DAY_OF_YEAR)

        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = timestamp2

        val year2 = calendar2.get(Calendar.YEAR)
        val day2 = calendar2.get(Calendar.DAY_OF_YEAR)

        // 比较年份和一年中的天数以判断是否为同一天
        return currentYear == year2 && currentDayOfYear == day2
    }

    /**
     * 设置当前连续锻炼天数
     * @param curContinuousExerciseDay 当前连续锻炼天数
     */
    fun setCurContinuousExerciseDay(curContinuousExerciseDay: Int) {
        // `this` is needed because the parameter shadows the stored property. Without it the
        // assignment would target the parameter and not be stored.
        this.curContinuousExerciseDay = curContinuousExerciseDay
    }

    /**
     * 获取最新锻炼连续天数
     */
    fun getCurContinuousExerciseDay2(): Int {
        return curContinuousExerciseDay
    }

    /**
     * 设置完成锻炼时间
     * @param time 时间戳
     */
    fun setLastWorkoutCompletionTime(time: Long) {
        lastWorkoutCompletionTime = time
    }

    /**
     * 获取完成锻炼时间
     * @return 返回完成锻炼时间
     */
    fun getLastWorkoutCompletionTime2(): Long {
        return lastWorkoutCompletionTime
    }

    /**
     * 设置上次开始锻炼时间
     */
    fun setLastWorkoutStartTime(time: Long) {
        lastWorkoutStartTime = time
    }

    /**
     * 获取上次开始锻炼时间
     * @return 返回上次开始锻炼时间
     */
    fun getLastWorkoutStartTime2(): Long {
        return lastWorkoutStartTime
    }

    /**
     * 设置上次不完整提醒时间
     */
    fun setLastIncompleteNotificationTime(time: Long) {
        // Only stores the value. Nothing in this object reads it except the matching getter.
        lastIncompleteNotificationTime = time
    }

    /**
     * 获取上次不完整提醒时间
     * @return 返回上次不完整提醒时间
     */
    fun getLastIncompleteNotificationTime2(): Long {
        return lastIncompleteNotificationTime
    }
}
