/*
 * Draws a week chart of step counts, whose labels show the word for step, a duration of 0, and the
 * current week's range and year. Values arrive either from a `WeekWorkoutsInfo` through
 * `setWorkoutsInfo` or from stored daily step records through `refreshChart`, and both paths end
 * in `setWeekData` with a start time, an end time and one value per day.
 */
package splits.splitstraining.dothesplits.splitsin30days.step

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.room.data.model.WeekWorkoutsInfo
import app.step.settings.DateUtils
import app.step.settings.StepInfoStore
import datetime.endOfWeek
import datetime.formatWeekRange
import datetime.startOfWeek
import datetime.weekRanges
import datetime.getYear
import res.R
import splits.splitstraining.dothesplits.splitsin30days.views.chart.CustomWeekChartLayout

class WeekStepChartLayout : CustomWeekChartLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun setupChart() {
        // Base setup runs first, and the labels are then overwritten with this chart's texts.
        super.setupChart()
        findViewById<TextView>(R.id.tvChartMetricsDescription)!!.setText(context.getString(R.string.step))
        findViewById<TextView>(R.id.tvChartDuration)!!.setText("0")

        val time = System.currentTimeMillis()
        findViewById<TextView>(R.id.tvChartDate)!!.setText(time.formatWeekRange())
        findViewById<TextView>(R.id.tvChartYear)!!.setText(getYear(time).toString())
    }

    override fun getChartLayoutRes(): Int {
        return R.layout.stat_chart_week
    }

    /**
     * Adds one value per entry of `daysWorkoutsInfo` in list order, while the chart span comes
     * from the week's own start and end times.
     */
    fun setWorkoutsInfo(weekInfo: WeekWorkoutsInfo) {
        val yValues = ArrayList<Float>()
        weekInfo.daysWorkoutsInfo.forEach {
            yValues.add(it.count.toFloat())
        }
        setWeekData(weekInfo.workoutsInfo.startTime, weekInfo.workoutsInfo.endTime, yValues)
    }

    /**
     * Draws the current week from the stored days, one value per day of the week; a day that
     * can not be read counts 0.
     */
    fun refreshChart() {
        val weekStart = System.currentTimeMillis().startOfWeek()
        // Each day's millisecond range is turned into date keys before the store is queried, and
        // that day's records are summed.
        val values = weekStart.weekRanges().map { range ->
            StepInfoStore.queryInfosBetween(
                context, DateUtils.millisToDateKey(range.startTime), DateUtils.millisToDateKey(range.endTime)
            )?.sumOf { it.totalSteps }?.toFloat() ?: 0f
        }
        setWeekData(weekStart, weekStart.endOfWeek(), values)
    }
}
