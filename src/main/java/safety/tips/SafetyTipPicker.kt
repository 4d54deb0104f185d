/*
 * Chooses which safety tip to voice for an action and remembers the last three tips played.
 * pickTip prefers a random tip from the action's category pool and otherwise falls back to the
 * general pool, skipping recent tips in both. recordPlayed updates the recent list, which both
 * methods share through SafetyTipStore as comma-separated enum names.
 */
package safety.tips

import android.content.Context
import mi.a_2
import splits.splitstraining.dothesplits.splitsin30days.utils.SafetyTipHelper

object SafetyTipPicker {

    /**
     * Returns null when tips are switched off, when the id is unmapped, or when both pools hold
     * only recent tips.
     */
    fun pickTip(context: Context, actionId: Int): SafetyTip? {
        if (!SafetyTipHelper.shouldShowSafetyTip(context)) {
            a_2.c("SafetyTips").a("pick: skip actionId=$actionId (helper disabled)")
            return null
        }
        val category = ActionCategoryMap.categoryOf(actionId)
        if (category == null) {
            a_2.c("SafetyTips").a("pick: skip actionId=$actionId (not strain)")
            return null
        }
        val recent = loadRecentTips()
        // orEmpty gives an empty pool when the map has no entry for this category, which sends the
        // search straight to the general pool.
        val byCategory = SafetyTip.categoryMap()[category].orEmpty()
        firstNotRecent(byCategory, recent)?.let { tip ->
            a_2.c("SafetyTips").g("pick: actionId=$actionId category=$category -> ${tip.name} (recent=$recent)")
            return tip
        }
        return firstNotRecent(SafetyTip.generalTips(), recent)
            ?.also { tip ->
                a_2.c("SafetyTips").g("pick: actionId=$actionId category=$category exhausted -> common ${tip.name} (recent=$recent)")
            }
            ?: run {
                a_2.c("SafetyTips").l("pick: actionId=$actionId category=$category both pools exhausted, skip (recent=$recent)")
                null
            }
    }

    fun recordPlayed(context: Context, tipKey: SafetyTip) {
        if (!SafetyTipHelper.shouldShowSafetyTip(context)) return
        // Moves the tip to the front and keeps at most three entries. With recent [A, B, C],
        // playing B gives [B, A, C]. Playing D gives [D, A, B, C], and then C is dropped.
        val recent = loadRecentTips().toMutableList()
        recent.remove(tipKey)
        recent.add(0, tipKey)
        while (recent.size > 3) recent.removeAt(recent.lastIndex)
        SafetyTipStore.recentTipKeys = recent.joinToString(",") { it.name }
        a_2.c("SafetyTips").a("record: played=${tipKey.name} recent=$recent")
    }

    // Random tip from the pool that is not among the recently played ones.
    private fun firstNotRecent(pool: List<SafetyTip>, recent: List<SafetyTip>): SafetyTip? {
        if (pool.isEmpty()) return null
        val candidates = pool.filterNot { it in recent }
        return if (candidates.isNotEmpty()) candidates.randomOrNull() else null
    }

    // Recently played tips, newest first, stored as comma-separated names.
    private fun loadRecentTips(): List<SafetyTip> {
        val raw = SafetyTipStore.recentTipKeys
        // Returns early when nothing has been recorded yet.
        if (raw.isEmpty()) return emptyList()
        return raw.split(",")
            .mapNotNull { name -> SafetyTip.values().firstOrNull { it.name == name.trim() } }
    }
}
