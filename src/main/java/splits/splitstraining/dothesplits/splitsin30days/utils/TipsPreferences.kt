/*
 * Stores the integer tipsDay, default 0, under key "tips_day" in the "tips_pref" preferences.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import kotpref.BasePrefs

object TipsPreferences : BasePrefs() {

    override fun prefName(): String = "tips_pref"

    var tipsDay: Int by intPref(0, "tips_day")
}
