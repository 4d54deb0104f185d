/*
 * Workout-count version of the week chart. After the base setup, it labels the average with the
 * workout unit and resets the average, week range and year to the current week. Data still arrives
 * through the inherited setChartValues.
 */
package androidx.appcompat.widget.chart

import resources.R
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import datetime.formatWeekRange
import datetime.getYear

class WeekWorkoutChartLayout : WeekChartLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Runs inside the superclass constructor; the layout is inflated only after super.initChart
     * returns.
     */
    override fun initChart() {
        super.initChart()
        findViewById<TextView>(R.id.tvAverageTitle).text = context.getString(R.string.average_title) + "(" + context.getString(R.string.workout_unit) + ")"
        findViewById<TextView>(R.id.tvAverageValue).text = "-"
        val now = System.currentTimeMillis()
        findViewById<TextView>(R.id.tvWeekRange).text = now.formatWeekRange()
        findViewById<TextView>(R.id.tvYear).text = now.getYear().toString()
    }
}
