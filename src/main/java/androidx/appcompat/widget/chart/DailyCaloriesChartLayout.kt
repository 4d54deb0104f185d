/*
 * Fills the shared daily chart with calories per week day by adding workout calories from
 * WorkoutsRepository to the step calories the caller passes in. When autoFillData is on, initView
 * sets both unit labels and draws the chart at once with zero step calories. Callers can later
 * call updateCaloriesChart with real values, which go through setCaloriesData to setChartData in
 * DailyChartLayout.
 */
package androidx.appcompat.widget.chart

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.room.data.model.WorkoutsInfo
import datetime.weekDayIndex
import datetime.weekStartTime
import resourceids.R
import v4.WorkoutsRepository

class DailyCaloriesChartLayout : DailyChartLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_today_unit).setText(R.string.unit_kcal)
        findViewById<TextView>(R.id.tv_average_unit).setText(R.string.unit_kcal)

        if (!autoFillData) return
        updateCaloriesChart()
    }

    fun updateCaloriesChart(stepCalVals: List<Float> = listOf(0f,0f,0f,0f,0f,0f,0f),
                            targetValue: Float = 0f) {
        val now = System.currentTimeMillis()
        val curDay = now.weekDayIndex()
        val enableStart = getStartDayValue(now)
        this.targetValue = targetValue

        // Data is drawn when any workout is stored or any step calories are positive, so a user
        // with steps but no workouts still sees bars; otherwise an empty chart with zero labels is
        // shown.
        if (WorkoutsRepository.getWorkoutCount() > 0 || stepCalVals.sum() > 0) {
            val weekDaysWorkoutsInfo = WorkoutsRepository.getWeekDaysWorkoutsInfo(now.weekStartTime())
            setCaloriesData(weekDaysWorkoutsInfo, stepCalVals, curDay, enableStart)
        } else {
            findViewById<WorkoutChartView>(R.id.workout_chart).showEmptyChart(enableStart, curDay.toFloat(), curDay)
            findViewById<TextView>(R.id.tv_today_value).text = "0"
            findViewById<TextView>(R.id.tv_average_value).text = "0"
        }
    }

    fun setCaloriesData(weekDaysWorkoutsInfo: List<WorkoutsInfo>, walkingCalVals: List<Float>, dayIndex: Int, enableStartXVal: Float) {
        val yVals = ArrayList<Float>(10)
        for ((index, workoutsInfo) in weekDaysWorkoutsInfo.withIndex()) {
            // walkingCalVals must have at least as many entries as the week list. The sum is
            // computed as a Double, then narrowed to Float; for example, 120 workout kcal plus
            // 30.5 walking kcal gives 150.5.
            yVals.add((workoutsInfo.calories + walkingCalVals[index].toDouble()).toFloat())
        }
        setChartData(yVals, dayIndex, enableStartXVal)
    }
}
