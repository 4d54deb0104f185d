/*
 * Stores rating-prompt state in the kotpref file "RatePref": whether the user rated, whether the
 * rating was five stars, and an int that defaults to -1. The functions wrap these properties or
 * raw int keys in the same file. getIntPref returns 0 for an absent key, and setRateCount writes
 * to a separate SharePreferenceUtil store.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import com.cylalor.thirtydaylib.utils.SharePreferenceUtil
import kotpref.BasePrefs
import kotpref.Kotpref

object RatePrefs : BasePrefs() {
    override val prefName = "RatePref"

    var hasRateUs: Boolean by booleanPref(false, "has_rate_us")

    var hasRateUsWith5Star: Boolean by booleanPref(false, "has_rate_us_with_5_star")

    var canShowSatisfiedAskDialog: Int by intPref(-1, "can_show_satisfied_ask_dialog", false, true)

    fun isRated(): Boolean = hasRateUs

    fun setRated(value: Boolean) {
        hasRateUs = value
    }

    fun setRatedHigh(value: Boolean) {
        hasRateUsWith5Star = value
    }

    /** The older rating-prompt counter, kept by SharePreferenceUtil. */
    fun setRateCount(count: Int) = SharePreferenceUtil(Kotpref.context).setRateCount(count)

    fun setIntPref(key: String, value: Int) = saveIntValue(key, value, true)
    fun getIntPref(key: String): Int = readIntValue(key, 0)
}
