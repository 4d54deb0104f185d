/*
 * Calories version of the week chart. Beyond the base setup, it labels the average in calorie
 * units and tints the data and shadow legend icons. It also listens for bar selection and fills a
 * detail panel with the chosen day's current, previous and target calories. Those figures come
 * from three seven-slot lists, indexed by the selected entry's day position. setCaloriesInfo sends
 * a week's per-day calories through the base setChartValues.
 */
package androidx.appcompat.widget.chart

import A7.Entry
import C7.Highlight
import resources.R
import G7.OnValueSelectedListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.room.data.model.WeekWorkoutsInfo
import datetime.formatWeekRange
import datetime.getYear
import number.format

open class WeekCaloriesChartLayout2 : WeekChartLayout {
    /**
     * These three lists run in parallel, one slot per weekday, and all start as zeros; the
     * selection listener reads each one at the selected entry's day position minus one.
     */
    private var previousCalories = listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private var targetCalories = listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    private var calories = listOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    /**
     * Controls the detail panel both at setup and on every selection; while it is false, the panel
     * stays hidden.
     */
    private var hasCalorieData = false

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Runs from the superclass constructor, before this class's field initializers, so
     * hasCalorieData is still false here and the panel starts hidden. The listener reads the
     * fields later, at selection time, after they have been assigned.
     */
    override fun initChart() {
        super.initChart()
        // Shows the average title followed by the calorie unit in parentheses; the value stays "-"
        // until setChartValues replaces it.
        findViewById<TextView>(R.id.tvAverageTitle).text = context.getString(R.string.average_title) + "(" + context.getString(R.string.calories_unit) + ")"
        findViewById<TextView>(R.id.tvAverageValue).text = "-"
        val now = System.currentTimeMillis()
        findViewById<TextView>(R.id.tvWeekRange).text = now.formatWeekRange()
        findViewById<TextView>(R.id.tvYear).text = now.getYear().toString()

        if (hasCalorieData) {
            findViewById<ConstraintLayout>(R.id.layoutSelectedDetail).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.layoutSelectedDetail).visibility = View.GONE
        }

        updateDataIcon()
        updateShadowIcon()

        findViewById<WorkoutChartView>(R.id.workoutChartView).setOnValueSelectedListener(object : OnValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                if (e != null) {
                    // Hides the panel when the flag is off, the list is empty, or the week's total
                    // is zero or less, so a week of all zeros shows no detail.
                    if (!hasCalorieData || calories.isEmpty() || calories.sum() <= 0f) {
                        findViewById<ConstraintLayout>(R.id.layoutSelectedDetail).visibility = View.GONE
                    } else {
                        findViewById<ConstraintLayout>(R.id.layoutSelectedDetail).visibility = View.VISIBLE
                        // Entry x values are 1-based day positions in the week
                        val calories = calories[e.x.toInt() - 1].let {
                            if (it == 0f) { "0"
                            } else if (it < 1) { "<1"
                            } else { it.format(0) }
                        }
                        findViewById<TextView>(R.id.tvCalories).text = calories + " " + context.getString(R.string.calories_unit)
                        // Same lookup and formatting as above, first for the previous list and
                        // then for the target list.
                        val previousCalories = previousCalories[e.x.toInt() - 1].let {
                            if (it == 0f) { "0"
                            } else if (it < 1) { "<1"
                            } else { it.format(0) }
                        }
                        findViewById<TextView>(R.id.tvPreviousCalories).text = previousCalories + " " + context.getString(R.string.calories_unit)
                        val targetCalories = targetCalories[e.x.toInt() - 1].let {
                            if (it == 0f) { "0"
                            } else if (it < 1) { "<1"
                            } else { it.format(0) }
                        }
                        findViewById<TextView>(R.id.tvTargetCalories).text = targetCalories + " " + context.getString(R.string.calories_unit)
                    }
                }
            }

            // Clearing the selection leaves the panel as it was.
            override fun onNothingSelected() {}
        })
    }

    /**
     * Open hook called from initChart; shadowColor and dataColor already hold their final values
     * there, because the superclass sets them before it calls initChart.
     */
    open fun updateShadowIcon() {
        findViewById<ImageView>(R.id.ivShadowLegend).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivShadowLegend).setColorFilter(shadowColor)
    }

    open fun updateDataIcon() {
        findViewById<ImageView>(R.id.ivDataLegend).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivDataLegend).setColorFilter(dataColor)
    }

    /**
     * Converts each day's calories to Float in list order, and that order becomes the chart's day
     * order.
     */
    fun setCaloriesInfo(weekInfo: WeekWorkoutsInfo) {
        setChartValues(weekInfo.workoutsInfo.startTime, weekInfo.workoutsInfo.endTime, weekInfo.daysWorkoutsInfo.map { it.calories.toFloat() })
    }
}
