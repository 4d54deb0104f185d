/*
 * Configures the weekly drink chart. It sets the title, resets the value to "0" and stamps the
 * current week range and year, all from the current time. It then feeds one float per day of the
 * given week into the inherited setWeekData.
 */
package splits.splitstraining.dothesplits.splitsin30days.drinkwater

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.room.data.model.WeekWorkoutsInfo
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import datetime.formatWeekRange
import datetime.getYear
import splits.splitstraining.dothesplits.splitsin30days.views.chart.CustomWeekChartLayout

class WeekDrinkChartLayout : CustomWeekChartLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    override fun setupChart() {
        super.setupChart()

        // Set the text for this chart
        val tvTitle = findViewById<TextView>(ViewIds.tvChartTitle)!!
        tvTitle.text = context.getString(ResourceIds.drinkChartTitle)

        val tvValue = findViewById<TextView>(ViewIds.tvChartValue)!!
        tvValue.setText("0")

        // The date and year labels both come from this single timestamp, so they always describe
        // the same moment.
        val currentTime = System.currentTimeMillis()

        val tvDate = findViewById<TextView>(ViewIds.tvChartDate)!!
        tvDate.text = currentTime.formatWeekRange()

        val tvYear = findViewById<TextView>(ViewIds.tvChartYear)!!
        tvYear.text = currentTime.getYear().toString()
    }

    override fun getChartLayoutRes(): Int {
        return ResourceIdsUpper.layoutWeekDrinkChart
    }

    /**
     * Each day's count becomes one float value in the list's order. The week's start and end times
     * set the chart's range.
     */
    fun setWorkoutsInfo(weekInfo: WeekWorkoutsInfo) {
        val dailyVolume =
            weekInfo.daysWorkoutsInfo.map { it.count.toFloat() }

        setWeekData(
            weekInfo.workoutsInfo.startTime,
            weekInfo.workoutsInfo.endTime, dailyVolume
        )
    }
}
