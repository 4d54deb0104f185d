/*
 * Draws a chart marker that shows the highlighted bar's duration and keeps its arrow pointing at
 * the bar. refreshContent formats the entry's y value and sets hasValue, which draw checks, so an
 * entry of zero or below draws no marker. getOffset centers the marker above the point.
 * getOffsetForDrawingAtPoint moves the arrow back against any shift the base class makes to the
 * offset.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import extensions.dpToPx
import resourceids.LayoutIds
import app.ids.ResourceIds
import app.ids.ViewIds

class WorkoutDurationChartMarkerView : MarkerView {
    private var highlightX = 0f
    private val arrowView: View
    private val valueTextView: TextView
    private var hasValue: Boolean

    /**
     * Both child views must exist in the layout; the !! throws if either is missing.
     */
    constructor(context: Context) : super(context, LayoutIds.workoutDurationMarker) {
          valueTextView = findViewById<TextView>(ViewIds.markerValue)!!
          arrowView = findViewById<View>(ViewIds.markerArrow)!!
        hasValue = true
    }

    /**
     * Negative half of the width, which centers the marker on the point.
     */
    private val idealOffsetX: Float
        get() {
            return -(0.5 * width).toFloat()
        }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        if (hasValue) {
            super.draw(canvas, posX, posY)
        }
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {
        val value = e.y.toDouble()
        if (value <= 0) {
            hasValue = false
            return
        } else {
            hasValue = true
        }
        val formatTime: String
        // Below 1, the value is multiplied by 60 and truncated, so 0.5 gives 30 in the seconds
        // format. From 1 up it is only truncated, so 2.7 gives "2" followed by the hours label.
        if (value < 1) {
            val time: Int = (60 * value).toInt()
            formatTime = context.getString(
                ResourceIds.secondsFormat,
                time.toString()
            )
        } else {
            val time: Int = value.toInt()
            val strHours = context.getString(ResourceIds.hoursLabel)
            formatTime = "$time $strHours"
        }
        valueTextView.setText(formatTime)
        super.refreshContent(e, highlight)
    }

    /**
     * The base class may move the offset away from idealOffsetX, and the arrow moves back by the
     * same amount. Example: a width of 100 gives idealOffsetX -50; if the base returns -20,
     * newXOffset is 30 and the arrow is translated by -30.
     */
    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val offset = super.getOffsetForDrawingAtPoint(posX, posY)
        highlightX = offset.x
        val newXOffset = highlightX - idealOffsetX
        arrowView.setTranslationX(-newXOffset)
        return offset
    }

    override fun getOffset(): MPPointF {
        // Places the marker its own height plus 6dp above the point.
        return MPPointF(idealOffsetX, -(height + 6f.dpToPx()).toFloat())
    }
}
