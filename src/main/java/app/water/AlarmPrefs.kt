/*
 * Stores alarm timing and count values in the "alarm_pref" preferences file through kotpref
 * delegates, each defaulting to zero.
 */
package app.water

import kotpref.BasePrefs

object AlarmPrefs : BasePrefs() {
    private const val PREF_NAME = "alarm_pref"

    /**
     * Sets the file name that all delegates below read and write.
     */
    override val prefName: String
        get() = PREF_NAME

    var targetAlarmDrink by longPref(0L, "target_alarm_drink")
    var installAlarmDrink by longPref(0L, "install_alarm_drink")
    var triggeredAlarmDrink by longPref(0L, "triggered_alarm_drink")
    var alertShowTime by longPref(0L, "alert_show_time")
    var alertShowCount by intPref(0, "alert_show_count")
    var targetNotificationTime by longPref(0, "target_notification_time")

    // 目标app 闹钟 时间
    var targetAlertTime by longPref(0L, "target_alert_time")
}
