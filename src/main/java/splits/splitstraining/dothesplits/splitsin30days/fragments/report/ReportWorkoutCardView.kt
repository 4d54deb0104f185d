/*
 * Shows a week's workout time as a chart, an average label and a total. setWeekWorkouts picks
 * either the empty state or bindWorkouts, which passes end times and hour values to the chart and
 * then reads the average the chart computed to fill the label. Clicks anywhere on the card reach
 * one listener set from outside.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.WorkoutDurationBinding
import app.workout.WorkoutsInfo2
import click.setOnThrottledClick
import datetime.minutesToHours
import extensions.formatElapsedTime
import java.util.Locale
import format.RoundingUtils

class ReportWorkoutCardView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = WorkoutDurationBinding.inflate(LayoutInflater.from(context), this, true)

    private var cardClickListener: (() -> Unit)? = null

    init {
        setupClickListener()
    }

    private fun bindWorkouts(workoutsInfo: List<WorkoutsInfo2>, dayIndex: Int) {
        val endTimes = workoutsInfo.map { it.endTime }
        val timesInHours = workoutsInfo.map { it.time.minutesToHours() }
        // indexOfFirst gives -1 when no entry has a count above 0; coerceIn turns -1 or 0 into 1
        // and caps at 7, so a first active entry at index 3 passes 3.
        val hasWorkouts = workoutsInfo.indexOfFirst { it.count > 0 }

        binding.durationChart.setChartData(
            endTimes,
            timesInHours,
            null,
            dayIndex.toFloat(),
            hasWorkouts.coerceIn(1, 7).toFloat(),
            dayIndex.toFloat()
        )

        // Must come after setChartData, since mAverageValue is read from the chart once it holds
        // the new data.
        updateAverageLabel(binding.durationChart.mAverageValue)

        // Total time is summed in seconds and formatted from milliseconds
        binding.valueText.text = (workoutsInfo.sumOf { it.time } * 1000L).formatElapsedTime(
            context
        ).lowercase(Locale.ROOT)
    }

    private fun setupClickListener() {
        binding.root.setOnThrottledClick { view ->
            cardClickListener?.invoke()
        }
    }

    private fun updateAverageLabel(average: Float) {
        // An average of exactly 0 hides the value and its label; 0.4 shows "<1", and 2.6 is
        // formatted with 0 decimals.
        if (average == 0f) {
            binding.caloriesText.text = "0"

            binding.caloriesText.visibility = View.INVISIBLE
            binding.labelText.visibility = View.INVISIBLE
        } else {
            if (average >= 1) {
                binding.caloriesText.text = RoundingUtils.format(average.toDouble(), 0)
            } else {
                binding.caloriesText.text = "<1"
            }

            binding.caloriesText.visibility = View.VISIBLE
            binding.labelText.visibility = View.VISIBLE
        }
    }

    private fun setEmptyView(dayIndex: Int) {
        // Gives the same hidden label state as a zero average, and sets the total to "0".
        binding.durationChart.setEmptyData(dayIndex)

        binding.caloriesText.visibility = View.INVISIBLE
        binding.caloriesText.text = "0"

        binding.labelText.visibility = View.INVISIBLE
        binding.valueText.text = "0"
    }

    fun setWeekWorkouts(weekWorkouts: List<WorkoutsInfo2>, dayIndex: Int) {
        if (weekWorkouts.isEmpty()) {
            setEmptyView(dayIndex)
        } else {
            bindWorkouts(weekWorkouts, dayIndex)
        }
    }

    fun setOnCardClickListener(listener: () -> Unit) {
        cardClickListener = listener
    }

}
