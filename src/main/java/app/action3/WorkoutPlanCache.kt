/*
 * Loads a workout's list of days from the asset file that AppConfig.getWorkoutPlans maps to its
 * id, parses it and keeps the result in memory. Results live in two concurrent maps keyed by
 * workout id, and the ignoreRule flag picks the map, because the parser is called with that same
 * flag. getDayActionList reads through the rule-applied map using the held application context and
 * returns one day's action list by index. clearCache empties both maps, so the next load reads and
 * parses the asset again.
 */
package app.action3

import android.content.Context
import androidx.core.content.AppConfig
import androidx.core.util.action.extensions.WorkoutPlanParser
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.DayVo
import app.assets.AssetReader
import app.util.AppContextHolder
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

object WorkoutPlanCache {
    
    private val dayCache = ConcurrentHashMap<Long, ArrayList<DayVo>>()

    /** Same as [dayCache], for lists parsed with ignoreRule set. */
    private val dayCacheIgnoreRule = ConcurrentHashMap<Long, ArrayList<DayVo>>()
    
    
    @JvmStatic
    fun clearCache() {
        dayCache.clear()
        dayCacheIgnoreRule.clear()
    }


    @JvmStatic
    fun loadDayVos(context: Context?, workoutId: Long, ignoreRule: Boolean): ArrayList<DayVo> {
        val result = ArrayList<DayVo>()
        if (context == null) return result


        val cache = if (ignoreRule) dayCacheIgnoreRule else dayCache
        // The stored list instance itself is returned, so changes a caller makes to it show up in
        // later calls; if clearCache runs between the check and the read, an empty list is
        // returned.
        if (cache.containsKey(workoutId)) return cache[workoutId] ?: ArrayList()


        // An id with no asset entry gives an empty list and is not cached, so it is looked up
        // again on every call.
        if (!AppConfig.getWorkoutPlans().containsKey(workoutId)) return result


        try {
            val json = AssetReader.readText(context.assets, AppConfig.getWorkoutPlans().getValue(workoutId))
            val list: ArrayList<DayVo> = WorkoutPlanParser.parseDays(json, ignoreRule)
            // Nothing is cached when reading or parsing throws, so a failed workout is retried on
            // the next call.
            try { cache[workoutId] = list } catch (t: Throwable) { t.printStackTrace() }
            return list
        } catch (t: Throwable) {
            t.printStackTrace()
            return result
        }
    }

    @JvmStatic
    fun getDayActionList(workoutId: Long, day: Int): List<ActionListVo>? {
        val ctx: Context? = AppContextHolder.getContext()
        val list = loadDayVos(ctx, workoutId, false)
        // With 30 parsed days, indexes 0 to 29 return a day, while 30 or -1 return null; an empty
        // result (no context, unknown id, failed parse) always gives null.
        if (day < list.size && day >= 0) {
            val dayVo = list[day]
            return dayVo.dayList
        }
        return null
    }
}
