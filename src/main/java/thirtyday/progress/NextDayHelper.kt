/*
 * Works out progress through a workout plan: how many days remain, which day to show next, and the
 * mapping between levels and workout ids 300, 301 and 302. Progress comes from
 * TdTools.getExerciseProgress as a map keyed "workoutId-dayIndex-1000", and the day list comes
 * from WorkoutPlanCache. getNextDay reads each day's progress through getDayProgress. Every call
 * reloads both sources, so each result reflects the stored state at that moment.
 */
package thirtyday.progress

import android.content.Context
import androidx.lifecycle.data.vo.DayVo
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo
import feedback2.Logger

object NextDayHelper {
    /**
     * 获取固定排期天数上限
     */
    fun getDayLimit(): Int = app.ids.AppResources.DrawableRes.DAY_LIMIT

    /**
     * 统计计划总天数中，用户已完成的天数，并返回剩余未完成天数。
     * @param context 上下文
     * @param workoutId 当前训练计划ID
     * @return 剩余未完成天数
     */
    fun countRemainingDays(context: Context, workoutId: Long): Int {
        val progressMap = TdTools.getExerciseProgress(context)
        var dayCount = app.action3.WorkoutPlanCache.loadDayVos(context, workoutId, false).size // 计划总天数
        // 统计已完成天数
        for (key in progressMap.keys) {
            val vo = progressMap[key]
            // Each entry of this workout at 100 or more subtracts one. For example, 30 days with
            // 12 finished entries gives 18, and maxOf keeps the result from dropping below zero.
            if (vo != null && vo.level == workoutId && vo.progress >= 100) {
                dayCount--
            }
        }
        return maxOf(dayCount,0)
    }

    /**
     * 获取下一个应该显示的天数（核心逻辑）
     * @param context 上下文
     * @param workoutId 当前训练计划ID
     * @return 下一个应该显示的天数
     */
    fun getNextDay(context: Context, workoutId: Long): Int {
        // 获取用户进度状态
        val progressMap = TdTools.getExerciseProgress(context)

        var nextDay = 0

        val mList = app.action3.WorkoutPlanCache.loadDayVos(context, workoutId, false)

        // A lastDay of -1 or less means no day is recorded, and the result then stays 0.
        var lastDay = TdTools.getLastDayFor(context, splits.training.explore.ExploreLockHelper.typeIndex(workoutId))
        val validDays : Int = minOf(30, mList.size) // 有效天数最多为30天

        if (lastDay > -1) {
            // If lastDay is at or past validDays, the loop never runs and lastDay is returned
            // unchanged.
            nextDay = lastDay
            // Scans forward from lastDay for the first day under 100. For example, with lastDay 5
            // and days 5 and 6 finished, the result is 7.
            for (i in lastDay until validDays) {
                val item = mList[i]
                // 检查progressMap中对应这一天的progress是否>=100
                if (getDayProgress(workoutId, item, progressMap) < 100) {
                    nextDay = i
                    break
                } else if (i == validDays - 1) {
                    val lastItem = mList!![i]
                    // 检查progressMap中对应这一天的progress是否>=100
                    if (getDayProgress(workoutId, lastItem, progressMap) >= 100) {
                        // Every day from lastDay to the end is finished, so the search wraps to
                        // day 0 and takes the first unfinished day. If all days are finished, the
                        // result stays 0.
                        nextDay = 0
                        for (j in 0 until validDays) {
                            val actualItem = mList!![j]
                            // 检查progressMap中对应这一天的progress是否>=100
                            if (getDayProgress(workoutId, actualItem, progressMap) < 100) {
                                nextDay = j
                                break
                            } else if (j == validDays - 1) {
                                val lastActualItem = mList!![j]
                                getDayProgress(workoutId, lastActualItem, progressMap)
                                break
                            }
                        }
                    }
                }
            }
        }

        Logger.log("[NextDay] getNextDay: workoutId=" + workoutId + ", lastDay=" + TdTools.getLastDayFor(context, splits.training.explore.ExploreLockHelper.typeIndex(workoutId)) + ", result=" + nextDay)
        return nextDay
    }

    /**
     * 获取Day对象的完成进度
     */
    fun getDayProgress(workoutId: Long, item : DayVo, progressMap: Map<String, ExerciseProgressVo>) : Int {
        //[401-0-1000][401-1-1000][401-2-1000]
        var key = workoutId.toString() + "-" + (item.name.toInt() - 1) + "-" + 1000
        // The key turns the 1-based day name "3" of workout 401 into "401-2-1000". A name that is
        // not a number makes toInt throw, and a missing key reads as 0 progress.
        if (progressMap.containsKey(key)) {
            return progressMap[key]!!.progress
        }
        return 0
    }

    /**
     * 获取当前level对应的workoutId
     */
    fun getWorkoutIdForType(context: Context, type: Int): Long {
        // Any type other than 1 or 2 falls back to 300, which mirrors getLevelFromWorkoutId below.
        return when (type) {
            1 -> 301L
            2 -> 302L
            else -> 300L
        }
    }

    /**
     * 获取默认等级
     */
    fun getDefaultLevel() : Int {
        return app.ids.AppResources.DrawableRes.DEFAULT_LEVEL
    }

    /**
     * 根据workoutId获取level
     */
    fun getLevelFromWorkoutId(workoutId: Long): Int {
        // Any id outside 301 and 302 gives level 0. Feeding that level back to getWorkoutIdForType
        // therefore returns 300.
        return when (workoutId) {
            301L -> 1   // 301 -> level 1
            302L -> 2 // 302 -> level 2
            else -> 0  // 默认level 0 -> workoutId 300
        }
    }
}
