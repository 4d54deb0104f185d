/*
 * Describes a source of a workout's days, its day count and current day, with a way to reload
 * them.
 */
package thirtyday.progress

import androidx.lifecycle.data.vo.DayVo

interface DayDataSource {
    fun getWorkoutId(): Long
    fun getDayCount(): Int
    fun indexOf(day: DayVo): Int
    fun getDays(): List<DayVo>
    fun getCurrentDay(): Int
    fun refresh()
}
