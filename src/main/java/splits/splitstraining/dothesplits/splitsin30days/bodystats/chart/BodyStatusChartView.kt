/*
 * Draws one body part's records as a polyline with a dot per record over three grid lines, and
 * maps taps back to records. setData sorts by date; onDraw recomputes dot positions into xs and ys
 * on each draw, and onTouchEvent hit-tests against those arrays, so taps resolve against the
 * latest drawn positions.
 */
package splits.splitstraining.dothesplits.splitsin30days.bodystats.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import velnerix.BodyStat
import kotlin.math.abs

/**
 * A line chart of one body part's recorded values, oldest on the left, scaled so the lowest and
 * highest values fill the height. Each record is a dot; tapping a dot hands its record to
 * onPointClick.
 */
class BodyStatusChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * In px: at density 2 the dot radius is 8 and the padding 24.
     */
    private val dotRadius = 4 * density
    private val padding = 12 * density
    private val accent = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorAccent)).run {
        getColor(0, Color.parseColor("#FFFF6B3D")).also { recycle() }
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = accent
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = accent }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = density
        color = Color.parseColor("#FFE6E6EB")
    }
    private val path = Path()
    private var points: List<BodyStat> = emptyList()
    private var xs = FloatArray(0)
    private var ys = FloatArray(0)

    var onPointClick: ((BodyStat) -> Unit)? = null

    fun setData(history: List<BodyStat>) {
        points = history.sortedBy { it.date }
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = padding
        val bottom = height - padding
        for (i in 0..2) {
            val y = top + (bottom - top) * i / 2
            canvas.drawLine(padding, y, width - padding, y, gridPaint)
        }
        if (points.isEmpty()) return
        val min = points.minOf { it.value }
        val max = points.maxOf { it.value }
        val span = if (max > min) max - min else 1.0
        val n = points.size
        // One record sits at the horizontal center; more are spread evenly, e.g. width 424,
        // padding 24 and three records give x 24, 212 and 400.
        xs = FloatArray(n) { if (n == 1) width / 2f else padding + (width - 2 * padding) * it / (n - 1) }
        // The lowest value maps to bottom and the highest to top; with top 24, bottom 176 and
        // values 60, 61, 62, y is 176, 100 and 24. Equal values all sit on the middle line.
        ys = FloatArray(n) {
            if (max > min) (bottom - (bottom - top) * ((points[it].value - min) / span)).toFloat()
            else (top + bottom) / 2
        }
        path.reset()
        for (i in 0 until n) {
            if (i == 0) path.moveTo(xs[i], ys[i]) else path.lineTo(xs[i], ys[i])
        }
        canvas.drawPath(path, linePaint)
        for (i in 0 until n) canvas.drawCircle(xs[i], ys[i], dotRadius, dotPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (onPointClick == null || points.isEmpty()) return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // Takes the dot nearest in x, then needs the touch within four dot radii on both axes;
            // the size check covers xs left over from a draw of more records.
            val hit = xs.indices.minByOrNull { abs(xs[it] - event.x) }
            if (hit != null && hit < points.size && abs(xs[hit] - event.x) <= 4 * dotRadius &&
                abs(ys[hit] - event.y) <= 4 * dotRadius
            ) {
                onPointClick?.invoke(points[hit])
                performClick()
            }
        }
        // Consumes every event, ACTION_DOWN included, so the ACTION_UP reaches this view.
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
