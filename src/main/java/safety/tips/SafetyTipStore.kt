/*
 * Persists the recent-tip list in its own shared preferences file.
 */
package safety.tips

import kotpref.BasePrefs

object SafetyTipStore : BasePrefs() {
    override fun prefName() = "safety_tips_store"
    var recentTipKeys by stringPref("", "safety_tip_recent_3")
}
