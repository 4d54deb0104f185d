/*
 * Feeds a day list, current day and progress for the active level through the DayDataSource
 * interface. refresh(), also run from init, reloads the saved progress map, level and day list,
 * then applies edited action overrides. Only after that does it recompute the next day index and
 * the average progress, because both read dayList and progressMap. indexOf turns a day into a
 * progress-map key built from the workout id and the zero-based day.
 */
package splits.splitstraining.dothesplits.splitsin30days.adapter.provider

import android.content.Context
import androidx.lifecycle.data.vo.DayVo
import app.action3.WorkoutPlanCache
import app.exercise.replace.EditedWorkoutStore
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo
import extensions.copyDays
import feedback2.Logger
import thirtyday.progress.DayDataSource
import thirtyday.progress.NextDayHelper

class DefaultDayItemDataProvider(private val context: Context) : DayDataSource {

    /**
     * Zero-based index of the day to train next; refresh sets it to 0 when the level changes.
     */
    private var nextDayIndex: Int = 0
    private var level: Int = 0
    private var progressMap: Map<String, ExerciseProgressVo>? = null
    private var dayList: List<DayVo>? = null
    private var remainingDays: Int = 0
    private var averageProgress: Float = 0f

    init {
        refresh()
    }

    private fun updateNextDayIndex() {
        // 上次运动到第几天了？
        nextDayIndex = TdTools.getLastDay(context)
        // Scans from the last trained day up to at most 30 days for the first one below 100%.
        // Example: lastDay 5, days 5 and 6 complete, day 7 at 40% gives 7.
        if (nextDayIndex > -1) {
            // 判断当天是否完成
            val limitCount = Math.min(30, dayList!!.size)
            for (index in nextDayIndex until limitCount) {
                val progress = indexOf(dayList!![index])
                if (progress < 100) {
                    nextDayIndex = index
                    break
                }
                // Only reached when no earlier day broke out; if the final day is also complete,
                // restart the search from day 0, or fall back to 0 if every day is done.
                if (index == limitCount - 1 && indexOf(dayList!![index]) >= 100) {
                    // 所有天数已经完成，归为从头练习
                    nextDayIndex = 0
                    // 从头开始寻找未完成的天数
                    for (j in 0 until limitCount) {
                        if (indexOf(dayList!![j]) < 100) {
                            nextDayIndex = j
                            break
                        }
                        if (j == limitCount - 1 && indexOf(dayList!![j]) >= 100) {
                            nextDayIndex = 0
                        }
                    }
                }
            }
        } else {
            nextDayIndex = 0
        }
        Logger.log(
            "[NextDay] updateNextDayIndex: level=${level}, lastDay=${
                TdTools.getLastDay(
                    context
                )
            }, itemsSize=${dayList?.size}, result=$nextDayIndex"
        )
    }

    /**
     * remainingDays starts at the day count and drops once per finished matching entry. Example:
     * 30 days with entries at 100 and 50 give average 5.0 and remainingDays 29.
     */
    private fun computeAverageProgress() {
        val total = dayList!!.size
        remainingDays = total
        averageProgress = 0f
        for (key in progressMap!!.keys) {
            val dayVo = progressMap!![key]
            // Only entries whose level field equals the current level's workout id are counted.
            if (dayVo != null && dayVo.level == NextDayHelper.getWorkoutIdForType(context, level)) {
                averageProgress += dayVo.progress
                if (dayVo.progress >= 100) {
                    remainingDays--
                }
            }
        }
        averageProgress /= total.toFloat()
    }

    override fun getWorkoutId(): Long =
        NextDayHelper.getWorkoutIdForType(context, getDayCount())

    override fun getDayCount(): Int {
            // For level 3, the stored last level position is used in place of the level.
            return if (level == 3) {
                TdTools.getLastLevelPos(context)
            } else {
                level
            }
        }

    override fun indexOf(item: DayVo): Int {
        // Example: workout id 12 and day name "3" give key "12-2-1000"; the name must parse as an
        // integer.
        val key =
            NextDayHelper.getWorkoutIdForType(context, level).toString() + "-" + (Integer.parseInt(
                item.name
            ) - 1) + "-1000"
        return if (progressMap!!.containsKey(key)) {
            val vo = progressMap!![key]
            vo!!.progress
        } else {
            0
        }
    }

    override fun getDays(): List<DayVo> =
        dayList!!

    override fun getCurrentDay(): Int =
        nextDayIndex

    override fun refresh() {
        progressMap = TdTools.getExerciseProgress(context)
        val nextDay = TdTools.getLevelPos(context)
        // Compared before level is overwritten so the old value is still available.
        val levelChanged = level != nextDay
        level = nextDay
        val nextWorkoutId = NextDayHelper.getWorkoutIdForType(context, nextDay)
        dayList = copyDays(WorkoutPlanCache.loadDayVos(context, nextWorkoutId, false))
        dayList?.let { days ->
            // 合并编辑覆盖
            val overrides = EditedWorkoutStore.getAllActions(nextWorkoutId, days.size)
            for ((idx, actions) in overrides) {
                // Override indices past the loaded day count are ignored; matching days get their
                // actions replaced in place.
                if (idx < days.size) {
                    days[idx].dayList?.apply {
                        clear()
                        addAll(actions)
                    }
                }
            }
        }
        // 等级变化或索引无效时重置
        if (nextDayIndex == -1 || levelChanged) {
            nextDayIndex = 0
        }
        updateNextDayIndex()
        computeAverageProgress()
    }
}
