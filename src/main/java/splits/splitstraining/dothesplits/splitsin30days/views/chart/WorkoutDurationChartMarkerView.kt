package splits.splitstraining.dothesplits.splitsin30days.views.chart

import A7.o_2
import C7.d_2
import K7.e_2
import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import extensions.dpToPx
import mathutils.DoubleToIntUtils
import resources.LayoutIds
import app.ids.ResourceIds
import app.ids.ViewIds
import z7.h_2

class WorkoutDurationChartMarkerView : h_2 {
    private var highlightX = 0f
    private val arrowView: View
    private val valueTextView: TextView
    private var hasValue: Boolean

    constructor(context: Context) : super(context, LayoutIds.workoutDurationMarker) {
          valueTextView = findViewById(ViewIds.markerValue)
          arrowView = findViewById(ViewIds.markerArrow)
        hasValue = true
    }

    private val idealOffsetX: Float
        get() {
            // A shift left by half the width centres the marker on the point, e.g. width 100 gives
            // -50.
            return -(0.5 * width).toFloat()
        }

    override fun a(canvas: Canvas, posX: Float, posY: Float) {
        // Drawing is skipped after a zero or negative entry, so such bars show no marker.
        if (hasValue) {
            super.a(canvas, posX, posY)
        }
    }

    override fun b(e: o_2, highlight: d_2) {
        val value = e.d().toDouble()
        // This returns before the text and the superclass update, so the previous text stays in
        // place but is not drawn.
        if (value <= 0) {
            hasValue = false
            return
        } else {
            hasValue = true
        }
        val formatTime: String
        // Values below 1 are scaled by 60 and shown with the seconds format, e.g. 0.5 gives 30.
        if (value < 1) {
            val time: Int = DoubleToIntUtils.toInt(60 * value)
            formatTime = context.getString(
                ResourceIds.secondsFormat,
                time.toString()
            )
        } else {
            val time: Int = DoubleToIntUtils.toInt(value)
            val strHours = context.getString(ResourceIds.hoursLabel)
            formatTime = "$time $strHours"
        }
        valueTextView.setText(formatTime)
        super.b(e, highlight)
    }

    override fun c(posX: Float, posY: Float): e_2 {
        val offset = super.c(posX, posY)
        highlightX = offset.c
        val newXOffset = highlightX - idealOffsetX
        // The arrow is moved back by however far the returned x differs from the centred offset.
        // For width 100 and a returned x of -30, that is -(-30 + 50) = -20.
        arrowView.setTranslationX(-newXOffset)
        return offset
    }

    override fun getOffset(): e_2 {
        // Places the marker above the point by its own height plus 6dp.
        return e_2(idealOffsetX, -(height + dpToPx(6f)).toFloat())
    }
}
