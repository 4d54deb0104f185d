/*
 * Keeps the water reminder plan in "water_plan_pref" through kotpref delegates, including units,
 * target and cup indexes, reminder window, interval and mode.
 */
package app.water

import kotpref.BasePrefs

object WaterPlanPrefs : BasePrefs() {
    private const val PREF_NAME = "water_plan_pref"

    override val prefName: String
        get() = PREF_NAME

    var capacityUnit by intPref(0, "capacity_unit")
    var drinkTargetIndex by intPref(4, "target_index")

    /**
     * The default reminder window runs from 8:00 to 22:00, made from these hour and minute pairs.
     */
    var reminderStartHour by intPref(8, "start_hour")
    var reminderStartMinute by intPref(0, "start_minute")
    var reminderEndHour by intPref(22, "end_hour")
    var reminderEndMinute by intPref(0, "end_minute")
    /**
     * The interval is in milliseconds: 60 × 60 × 1000 = 3600000, one hour.
     */
    var reminderInterval by intPref(3600000, "reminder_interval") // 1小时
    var moduleEnable by booleanPref(false, "module_enable", async = true)

    var reminderMode by intPref(0, "reminder_mode")

    //是否已经喝完进入 进一步提醒模式
    var furtherReminder by booleanPref(false, "further_reminder")

    //上次喝水奖励水杯
    var cupIndex by intPref(4, "cup_index")

    //上次喝水时间
    var drinkTime by longPref(0, "drink_time")

    /**
     * Unlike the other index settings, this one defaults to -1.
     */
    var drinkTargetCup by intPref(-1, "drink_target_cup", async = true)

    var reminderTipIndex by intPref(0, "reminder_tip_index")
}
