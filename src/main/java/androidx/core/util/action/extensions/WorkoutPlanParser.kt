package androidx.core.util.action.extensions

import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.DayVo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads a plan asset into its days. The plan is a JSON array of days, or an object holding that
 * array under "days". A day is an object with "name" and "dayList" (the DayVo field names), or
 * just the array of its actions; an action object uses the ActionListVo field names.
 */
object WorkoutPlanParser {

    /**
     * Empty or unreadable text gives an empty list. A day without a name is named by its 1-based
     * position. Unless ignoreRule is set, the plan's rule drops actions that can't be played: no
     * action id, or a negative time or rest.
     */
    @JvmStatic
    fun parseDays(json: String?, ignoreRule: Boolean): ArrayList<DayVo> {
        val days = ArrayList<DayVo>()
        if (json.isNullOrBlank()) return days
        try {
            val text = json.trim()
            val array = if (text.startsWith("[")) JSONArray(text) else JSONObject(text).optJSONArray("days")
            array ?: return days
            for (i in 0 until array.length()) {
                val item = array.opt(i)
                val dayObj = item as? JSONObject
                val actionsArray = dayObj?.optJSONArray("dayList") ?: item as? JSONArray
                val name = dayObj?.optString("name").takeUnless { it.isNullOrEmpty() } ?: (i + 1).toString()
                days.add(DayVo(name, parseActions(actionsArray, ignoreRule)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return days
    }

    private fun parseActions(array: JSONArray?, ignoreRule: Boolean): MutableList<ActionListVo> {
        val actions = ArrayList<ActionListVo>()
        array ?: return actions
        for (i in 0 until array.length()) {
            val obj = array.optJSONObject(i) ?: continue
            val action = ActionListVo().apply {
                actionId = obj.optInt("actionId")
                time = obj.optInt("time")
                unit = obj.optString("unit")
                rest = obj.optInt("rest")
                srcActionId = obj.optInt("srcActionId")
            }
            if (!ignoreRule && (action.actionId <= 0 || action.time < 0 || action.rest < 0)) continue
            actions.add(action)
        }
        return actions
    }
}
