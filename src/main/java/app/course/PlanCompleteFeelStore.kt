/*
 * Persists a feel choice for each workout as one JSON object in preferences, and tracks in memory
 * whether today is a first visit. Each read or write parses the whole map, changes one entry and
 * writes it all back. isFirstVisit reflects only what refreshFirstVisit has found so far.
 */
package app.course

import android.content.Context
import app.action3.WorkoutPlanCache
import app.state.WorkoutDao
import datetime.startOfDay
import kotpref.KotStoreModel
import org.json.JSONObject
import splits.training.explore.ExploreLockHelper
import util.CollectionUtils

object PlanCompleteFeelStore : KotStoreModel() {
  override val prefName = "plan_complete_feel_sp"

  // Internal storage of feel selection per workout (by id)
  private var innerFeelSelectionMap by stringPref("feel_selection_map", "")

  private fun loadFeelSelectionMap(): MutableMap<Long, Int> {
    if (innerFeelSelectionMap.isEmpty()) return mutableMapOf()
    return try {
      val obj = JSONObject(innerFeelSelectionMap)
      val map = mutableMapOf<Long, Int>()
      val keys = obj.keys()
      while (keys.hasNext()) {
        val key = keys.next()
        val value = obj.getInt(key)
        map[key.toLong()] = value
      }
      map
    } catch (e: Exception) {
      mutableMapOf()
    }
  }

  private fun saveFeelSelectionMap(map: Map<Long, Int>) {
    try {
      if (map.isEmpty()) {
        innerFeelSelectionMap = ""
        return
      }
      val obj = JSONObject()
      map.forEach { (id, value) -> obj.put(id.toString(), value) }
      innerFeelSelectionMap = obj.toString()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * A null id clears every stored feel; otherwise only that entry is removed.
   */
  fun removeFeel(id: Long? = null) {
    if (id != null) {
      val map = loadFeelSelectionMap()
      map.remove(id)
      saveFeelSelectionMap(map)
    } else {
      innerFeelSelectionMap = ""
    }
  }

  fun getFeel(id: Long): FeelLevel? {
    val map = loadFeelSelectionMap()
    val ordinal = map[id]
    // An ordinal outside FeelLevel's range gives null instead of throwing.
    return ordinal?.let { FeelLevel.values().getOrNull(it) }
  }

  /**
   * Not a preference, so it starts as true again in each new process.
   */
  private var firstVisit = true

  /**
   * 刷新是否首次进入页面。
   * 规则：
   * - 仅统计 ExploreLockHelper.isBuiltinType(category) 为 true 的训练
   * - 统计今日开始时间到现在的记录
   * - 若有记录的计划进度 factor 为 100 且对应计划日的 dayList 不为空，则认为非首次
   */
  fun refreshFirstVisit(context: Context) {
    val endTime = System.currentTimeMillis()
    val startTime = endTime.startOfDay()
    val workouts = WorkoutDao.getWorkoutsBetween(context, startTime, endTime)
    workouts?.filter { ExploreLockHelper.isBuiltinType(it.category) }?.forEach { workout ->
      if (workout.factor == 100.0) {
        val days = WorkoutPlanCache.loadDayVos(context, workout.category, false)
        if (CollectionUtils.isNotEmpty(days)) {
          val dayVo = days[workout.day]
          if (dayVo.dayList.isNotEmpty()) {
            // Stops at the first qualifying workout; nothing in this store sets the flag back to
            // true.
            firstVisit = false
            return
          }
        }
      }
    }
  }

  fun isFirstVisit(): Boolean = firstVisit

  fun putFeel(id: Long, feel: FeelLevel?) {
    val map = loadFeelSelectionMap()
    if (feel != null) {
      // The ordinal is saved, so reordering FeelLevel changes how saved entries read back.
      map[id] = feel.ordinal
    } else {
      map.remove(id)
    }
    saveFeelSelectionMap(map)
  }
}
