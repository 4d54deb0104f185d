/*
 * Fills the shared daily chart with workout time per week day, read from WorkoutsRepository for
 * the week that contains now. When autoFillData is on, initView loads the data at once.
 * updateWorkoutChart can be called again with a target and hands one value per day through
 * setWorkoutData to setChartData.
 */
package androidx.appcompat.widget.chart

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.room.data.model.WorkoutsInfo
import datetime.minutesToHours
import datetime.weekDayIndex
import datetime.weekStartTime
import resourceids.R
import v4.WorkoutsRepository

class DailyWorkoutChartLayout : DailyChartLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun initView() {
        super.initView()
        if (!autoFillData) return
        updateWorkoutChart()
    }

    fun updateWorkoutChart(targetValue: Float = 0f) {
        val now = System.currentTimeMillis()
        val curDay = now.weekDayIndex()
        val enableStart = getStartDayValue(now)
        this.targetValue = targetValue
        // Unlike the calorie chart, only stored workouts decide whether the chart gets data; with
        // none, an empty chart with zero labels is drawn.
        if (WorkoutsRepository.getWorkoutCount() > 0) {
            val startOfWeek = now.weekStartTime()
            val weekDaysWorkoutsInfo = WorkoutsRepository.getWeekDaysWorkoutsInfo(startOfWeek)
            setWorkoutData(weekDaysWorkoutsInfo, curDay, enableStart)
        } else {
            findViewById<WorkoutChartView>(R.id.workout_chart).showEmptyChart(enableStart, curDay.toFloat(), curDay)
            findViewById<TextView>(R.id.tv_today_value).text = "0"
            findViewById<TextView>(R.id.tv_average_value).text = "0"
        }
    }

    fun setWorkoutData(weekWorkoutsInfo: List<WorkoutsInfo>, dayIndex: Int, enableStartXVal: Float) {
        val yVals = ArrayList<Float>(10)
        for (workoutsInfo: WorkoutsInfo in weekWorkoutsInfo) {
            // Each day's time goes through minutesToHours, so the bars and both labels are in that
            // converted unit.
            yVals.add(workoutsInfo.time.minutesToHours())
        }

        setChartData(yVals, dayIndex, enableStartXVal)
    }
}
