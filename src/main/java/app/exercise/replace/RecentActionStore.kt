/*
 * Keeps recent records in one string preference as comma-joined RecentAction strings. recordAction
 * reads the whole list, updates or appends one entry, sorts it by time and writes it back, and
 * both readers reparse the string on each call.
 */
package app.exercise.replace

import kotpref.KotStoreModel

object RecentActionStore : KotStoreModel() {
    private var innerRecentActions by stringPref("recent_cp_action", "")

    override val prefName = "cp_recent_prefs"

    fun recordAction(targetId: Int, actionIndex: Int) {
        try {
            val recentActionList = getRecentActions().toMutableList()
            // Matching on both ids means a repeated pair bumps its existing entry instead of
            // adding a new one; the matched object is changed in place inside the list that gets
            // written.
            val old = recentActionList.firstOrNull { it.actionId == actionIndex && it.targetId == targetId }

            if (old != null) {
                old.count += 1
                old.time = System.currentTimeMillis()
            } else {
                recentActionList.add(RecentAction(targetId, actionIndex, 1))
            }
            if (recentActionList.size > 1) {
                recentActionList.sortWith(RecentActionComparator())  // 降序排列
            }

            if (recentActionList.isEmpty()) return
            innerRecentActions = recentActionList.joinToString(",", transform = { it.toString() })
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }


    fun getRecentActions(): List<RecentAction> {
        // Any piece that fails to parse, including a blank one, becomes EMPTY and is dropped by
        // the filter.
        val split = innerRecentActions.split(",")
        return split.map {
            RecentAction.parse(it)
        }.filterNot { it == RecentAction.EMPTY }
    }

    fun getRecentActionsFor(actionId: Int): List<RecentAction> {
        return getRecentActions().filter {
            // Compares the argument with each record's targetId.
            it.targetId == actionId
        }
    }

    class RecentActionComparator : Comparator<RecentAction> {
        override fun compare(o1: RecentAction, o2: RecentAction): Int {
            // The arguments are swapped so that later times sort first.
            return compareValues(o2.time, o1.time)
        }
    }
}
