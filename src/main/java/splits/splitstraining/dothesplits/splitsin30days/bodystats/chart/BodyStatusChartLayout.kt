package splits.splitstraining.dothesplits.splitsin30days.bodystats.chart

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.ChartLayoutBinding
import splits.splitstraining.dothesplits.splitsin30days.velnerix.BodyStatsRecordDialog
import velnerix.BodyPart
import velnerix.BodyStat
import java.util.Locale

/**
 * The chart card of a body part: the current value as its summary, the history as a line chart and
 * the dates of its first, middle and last records under it. Tapping a record opens it for editing;
 * once the edit is saved the data-changed listener runs.
 */
class BodyStatusChartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ChartLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var onDataChanged: (() -> Unit)? = null

    init {
        binding.chartView.onPointClick = { stat ->
            BodyStatsRecordDialog(context, stat) { _, _, _ -> onDataChanged?.invoke() }.show()
        }
    }

    fun setOnDataChangedListener(listener: () -> Unit) {
        onDataChanged = listener
    }

    fun bindData(part: BodyPart, current: BodyStat?, history: List<BodyStat>) {
        binding.summaryView.text = current?.let { String.format(Locale.getDefault(), "%.1f", it.value) } ?: "--"
        binding.chartView.setData(history.filter { it.type == part })
        val dates = history.filter { it.type == part }.map { it.date }.sorted()
        val labels = listOf(binding.labelOne, binding.labelTwo, binding.labelThree)
        if (dates.isEmpty()) {
            labels.forEach { it.visibility = View.INVISIBLE }
            return
        }
        val pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMd")
        val picked = listOf(dates.first(), dates[dates.size / 2], dates.last())
        labels.forEachIndexed { i, label ->
            label.visibility = View.VISIBLE
            label.text = DateFormat.format(pattern, picked[i])
        }
    }
}
