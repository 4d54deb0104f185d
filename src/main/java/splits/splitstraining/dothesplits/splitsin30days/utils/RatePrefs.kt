package splits.splitstraining.dothesplits.splitsin30days.utils

import kotpref.BasePrefs

object RatePrefs : BasePrefs() {
    override val prefName = "RatePref"

    var hasRateUs: Boolean by booleanPref(false, "has_rate_us")

    var hasRateUsWith5Star: Boolean by booleanPref(false, "has_rate_us_with_5_star")

    /**
     * Reads as -1 until a value is saved.
     */
    var canShowSatisfiedAskDialog: Int by intPref(-1, "can_show_satisfied_ask_dialog", false, true)

    fun setIntPref(key: String, value: Int) = saveIntValue(key, value, true)
    /**
     * A key that was never saved reads as 0.
     */
    fun getIntPref(key: String): Int = readIntValue(key, 0)
}
