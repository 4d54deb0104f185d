package safety.tips

import B2.g_2

object SafetyTipStore : g_2() {
    override fun h() = "safety_tips_store"
    /**
     * Comma-separated tip names, newest first, at most three; empty means none.
     */
    var recentTipKeys by K("safety_tip_recent_3", "")
}
