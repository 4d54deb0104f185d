/*
 * Shows one week of calories in the week chart and, when detailVisible is on, a panel that splits
 * the selected day into workout, walking and total calories. initChart sets the title with its
 * kcal unit, a placeholder average, the current week range and the year, then registers a
 * selection listener on the chart. setCaloriesInfo turns a WeekWorkoutsInfo into one value per day
 * and passes those values, with the week's start and end times, to setChartValues. The listener
 * reads the three per-day lists held in fields.
 */
package androidx.appcompat.widget.chart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.room.data.model.WeekWorkoutsInfo
import androidx.room.data.model.WorkoutsInfo
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnValueSelectedListener
import datetime.formatWeekRange
import datetime.getYear
import numberformat.formatFloat
import resourceids.R

class WeekCaloriesChartLayout : WeekChartLayout {
    private var detailVisible = false
    /**
     * Each list holds one value per week day, with day 1 at index 0; both constructors start them
     * as seven zeros.
     */
    private var totalCalVals: List<Float>
    private var walkingCalVals: List<Float>
    private var workoutCalVals: List<Float>

    constructor(context: Context?) : super(context) {
        totalCalVals = listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
        walkingCalVals = listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
        workoutCalVals = listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        totalCalVals = listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
        walkingCalVals = listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
        workoutCalVals = listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    }

    override fun initChart() {
        super.initChart()
        findViewById<TextView>(R.id.tv_title).text =
            context.getString(R.string.calories) +
                    "(" + context.getString(R.string.unit_kcal) + ")"
        findViewById<TextView>(R.id.tv_average_value).text = "-"

        val current = System.currentTimeMillis()
        findViewById<TextView>(R.id.tv_week_range).text = current.formatWeekRange()
        findViewById<TextView>(R.id.tv_year).text = current.getYear().toString()
        // The panel starts hidden unless detailVisible is set, and the listener hides it again on
        // selections that have nothing to show.
        if (detailVisible) {
            findViewById<ConstraintLayout>(R.id.layout_detail).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.layout_detail).visibility = View.GONE
        }
        findViewById<WorkoutChartView>(R.id.workout_chart).setOnValueSelectedListener(object : OnValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                e ?: return
                // The panel stays hidden when details are off or this week has no workout
                // calories, for example when workoutCalVals is all zeros.
                if (!detailVisible || workoutCalVals.isEmpty() || workoutCalVals.sum() <= 0) {
                    findViewById<ConstraintLayout>(R.id.layout_detail).visibility = View.GONE
                    return
                }
                findViewById<ConstraintLayout>(R.id.layout_detail).visibility = View.VISIBLE
                // The entry's x is the 1-based day, so x = 3 reads index 2 of each list. Every
                // value shows 0 when zero, <1 when below 1 (negatives included), and otherwise a
                // whole number, followed by the kcal unit.
                val calories = workoutCalVals[e.x.toInt() - 1]
                findViewById<TextView>(R.id.tv_workout_calories).text =
                    (if (calories == 0f) {
                        "0"
                    } else if (calories < 1) {
                        "<1"
                    } else {
                        calories.formatFloat(0)
                    }) + " " + context.getString(R.string.unit_kcal)

                val totalCal = totalCalVals[e.x.toInt() - 1]
                findViewById<TextView>(R.id.tv_total_calories).text =
                    (if (totalCal == 0f) {
                        "0"
                    } else if (totalCal < 1) {
                        "<1"
                    } else {
                        totalCal.formatFloat(0)
                    }) + " " + context.getString(R.string.unit_kcal)

                val walkingCal = walkingCalVals[e.x.toInt() - 1]
                findViewById<TextView>(R.id.tv_walking_calories).text =
                    (if (walkingCal == 0f) {
                        "0"
                    } else if (walkingCal < 1) {
                        "<1"
                    } else {
                        walkingCal.formatFloat(0)
                    }) + " " + context.getString(R.string.unit_kcal)

            }

            // Clearing the selection leaves the panel as it was.
            override fun onNothingSelected() {
            }
        })
    }

    fun setCaloriesInfo(weekInfo: WeekWorkoutsInfo) {
        val daysWorkoutsInfo = weekInfo.daysWorkoutsInfo
        val values = ArrayList<Float>(10)
        for (dayWorkoutsInfo: WorkoutsInfo in daysWorkoutsInfo) {
            values.add(dayWorkoutsInfo.calories.toFloat())
        }

        // Only each day's calories are passed on; the week's start and end come from the summary
        // WorkoutsInfo of weekInfo.
        setChartValues(weekInfo.workoutsInfo.startTime, weekInfo.workoutsInfo.endTime, values)
    }
}
