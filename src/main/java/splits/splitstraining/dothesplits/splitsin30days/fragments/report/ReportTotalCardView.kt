/*
 * Fills a card with workout totals: the count with a singular or plural caption, calories rounded
 * by roundDouble, and duration formatted by AppUtils.formatTime. bindTotals sets all four texts at
 * once and can be called again to refresh them.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ids.ResourceIds
import app.ui.binding.DetailBinding
import extensions.roundDouble
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils

class ReportTotalCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = DetailBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindTotals(workoutCount: Int, totalCalories: Double, totalDuration: Long) {
        binding.textThree.text = workoutCount.toString()

        // Counts of 0 and 1 both take the singular caption, unlike the history card, which uses
        // singular only for exactly 1.
        binding.textFour.text = if (workoutCount <= 1) {
            context.getString(ResourceIds.totalCountSingular)
        } else {
            context.getString(ResourceIds.totalCountPlural)
        }

        binding.textOne.text = totalCalories.roundDouble().toString()

        binding.textTwo.text = AppUtils.formatTime(totalDuration, false)
    }
}
