package chart

import android.graphics.Color
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

/**
 * The bar series of the week charts (CustomWorkoutChartView, drawn by WorkoutBarRenderer): bars
 * outside minActiveX..maxActiveX are inactive, the bar at highlightX is emphasised, and a triangle
 * can mark it under the axis. A roundedTop series is the target/background series.
 */
class WorkoutBarDataSet @JvmOverloads constructor(
    values: List<BarEntry?>,
    label: String,
    val isRoundedTop: Boolean = false
) : BarDataSet(values.filterNotNull(), label) {

    /** Colour of bars outside the active range. */
    var inactiveColor: Int = Color.LTGRAY
    var triangleColor: Int = Color.BLACK
    /** Whether a triangle marks the highlighted bar under the axis. */
    var isDrawTriangle: Boolean = false
    /** Whether the highlighted bar takes the highlight colour. */
    var isHighlightBarColor: Boolean = false
    var highlightX: Float = -1f
    var minActiveX: Float = 1f
    var maxActiveX: Float = 7f
}
