/*
 * Inflates a workout chart layout, shows an empty current-week state at construction and replaces
 * it with a week's data through setWorkoutsInfo. That method feeds per-day labels and values into
 * the chart, then reads the chart's average back for caloriesLabel. It puts the week range in
 * paceLabel and the formatted sum of day times in distanceLabel.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.binding.WorkoutChartBinding
import datetime.formatWeekRange
import datetime.minutesToHours
import datetime.weekDayIndex
import extensions.formatElapsedTime
import format.RoundingUtils
import app.ids.ResourceIds
import app.workout.WeekWorkoutsInfo2
import java.util.Locale
import splits.splitstraining.dothesplits.splitsin30days.views.chart.WorkoutDurationChartView

/**
 * Card showing the weekly workout duration chart.
 */
class WeekWorkoutDurationCardView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private val binding: WorkoutChartBinding = WorkoutChartBinding.inflate(
            LayoutInflater.from(context), this, true
        )

    /**
     * Passes the count straight to the chart's setVisibleBarCount.
     */
    fun animateChart(int: Int = 500) { 
        binding.durationChart.setVisibleBarCount(int)
    }

    private fun showEmptyState() {
        val now = System.currentTimeMillis()
        val currentDay = now.weekDayIndex()
        binding.durationChart.setEmptyData(currentDay)
        binding.durationLabel.text =
            context.getString(ResourceIds.durationTitle)
        binding.caloriesLabel.text = "-"
        binding.paceLabel.text = now.formatWeekRange()
    }
    /**
     * Reads mAverageValue, so it must run after setChartData. Zero shows "0" and values of 1 or
     * more are formatted with no decimals. Anything else below 1, including negatives, shows "<1".
     */
    private fun updateAverage() {
        val average = binding.durationChart.mAverageValue
        binding.caloriesLabel.text = if (average == 0f) {
            "0"
        } else if (average >= 1) {
            RoundingUtils.format(average.toDouble(), 0)
        } else {
            "<1"
        }
    }

    fun setWorkoutsInfo(weekInfo: WeekWorkoutsInfo2) {
        val labels = weekInfo.daysWorkoutsInfo.map { it.endTime }
        val times = weekInfo.daysWorkoutsInfo.map { it.time.minutesToHours() }
        val startTime = weekInfo.workoutsInfo.startTime
        val endTime = weekInfo.workoutsInfo.endTime
        // First day with workouts, kept within 1..7
        val endIndex = (weekInfo.daysWorkoutsInfo).indexOfFirst { it.count > 0 }.coerceIn(1, 7)
        binding.paceLabel.text = startTime.formatWeekRange()
        val now = System.currentTimeMillis()
        // Only when now falls inside the week is today's index passed to the chart; otherwise only
        // the xOffset is given.
        if (startTime <= now && now <= endTime) {
            val currentIndex = now.weekDayIndex()
            binding.durationChart.setChartData(
                labels, times, null, currentIndex.toFloat(), endIndex.toFloat(), currentIndex.toFloat()
            )
        } else {
            binding.durationChart.setChartData(labels, times, null, xOffset = endIndex.toFloat())
        }
        updateAverage()
        val totalMinutes = weekInfo.daysWorkoutsInfo.sumOf { it.time }
        // Sums every day's time, scales it by 1000 and formats it. It is lowercased with
        // Locale.ROOT so the result does not follow the device's locale casing rules.
        val text = (totalMinutes * 1000L).formatElapsedTime(context).lowercase(Locale.ROOT)
        binding.distanceLabel.text = text
    }

    init {
        showEmptyState()
    }
}
