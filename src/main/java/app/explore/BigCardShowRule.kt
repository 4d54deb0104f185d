/*
 * Picks which pooled id a category's big card shows, keeping one choice per calendar day and
 * cycling through the pool without repeats. State lives in private SharedPreferences under keys
 * suffixed with the category type, so each category rotates on its own; pickPoolId reads that
 * state, decides, and writes it back through saveShownState.
 */
package app.explore

import android.content.Context
import android.content.SharedPreferences
import java.util.Calendar

object BigCardShowRule {
    private const val SP_NAME = "explore_big_card_show_rule"
    private const val KEY_LAST_TIME = "last_time_"
    private const val KEY_SHOWED_SET = "showed_set_"
    private const val KEY_SHOWN_ID = "shown_id_"

    /**
     * Compares year and day of year in the device's default time zone; a stored time of 0 means
     * nothing has been shown yet.
     */
    private fun isSameDay(timestamp: Long): Boolean {
        if (timestamp <= 0) return false
        val cal1 = Calendar.getInstance().apply { timeInMillis = timestamp }
        val cal2 = Calendar.getInstance()
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    private fun saveShownState(
        sp: SharedPreferences,
        categoryType: Int,
        shownId: Long,
        showed: Set<Long>
    ) {
        sp.edit()
            .putLong(KEY_LAST_TIME + categoryType, System.currentTimeMillis())
            .putLong(KEY_SHOWN_ID + categoryType, shownId)
            .putString(KEY_SHOWED_SET + categoryType, showed.joinToString(","))
            .apply()
    }

    /**
     * 为大卡片选择要显示的资源ID。
     * - 同一天内：固定展示上次选中的ID（仍在池中时）
     * - 否则：从池中选第一个未展示过的；若都展示过则清空重新开始并选池中第一个
     * 返回 null 表示池为空。
     */
    fun pickPoolId(context: Context, categoryType: Int, poolIds: List<Long>): Long? {
        if (poolIds.isEmpty()) return null
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

        val lastTime = sp.getLong(KEY_LAST_TIME + categoryType, 0)
        val shownId = sp.getLong(KEY_SHOWN_ID + categoryType, -1)
        val showedStr = sp.getString(KEY_SHOWED_SET + categoryType, "") ?: ""
        // The set is stored comma-joined, and an empty string splits to one blank piece that
        // toLongOrNull drops.
        val showed = showedStr.split(",").mapNotNull { it.toLongOrNull() }.toMutableSet()

        if (shownId >= 0 && isSameDay(lastTime) && shownId in poolIds) {
            return shownId
        }

        // Pool order decides the pick. With pool [5, 7] and showed {5}, 7 is picked and {5, 7} is
        // saved; once both are shown, the set resets and 5 is picked again.
        val unshown = poolIds.filter { it !in showed }
        val selectedId = when {
            unshown.isNotEmpty() -> unshown.first()
            else -> {
                showed.clear()
                val newId = poolIds.first()
                showed.add(newId)
                newId
            }
        }
        showed.add(selectedId)
        saveShownState(sp, categoryType, selectedId, showed)
        return selectedId
    }
}
