/*
 * MPAndroidChart calls refreshContent for the highlighted entry before it draws, so the text and
 * hasValue are set first and then read in draw. getOffset places the bubble centred above the
 * touched point. For example, y = 2.46 shows "2.5" with decimals on and "2" without.
 */
package androidx.appcompat.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import app.ids.ViewIds
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import resourceids.LayoutIds
import java.util.Locale

/**
 * The bubble over the selected bar of a week chart, showing its value (one decimal when
 * setSupportDecimal(true), else whole). A zero value shows no bubble.
 */
class WorkoutMarkerView(context: Context) : MarkerView(context, LayoutIds.workoutDurationMarker) {
    private val valueText: TextView = findViewById<TextView>(ViewIds.markerValue)!!
    private var supportDecimal = false
    private var hasValue = true

    fun setMarkerColor(color: Int) {
        // A color of 0 keeps the layout's own colors. mutate keeps the tint off the drawable that
        // is shared through resources.
        if (color == 0) return
        (valueText.background?.mutate() as? GradientDrawable)?.setColor(color)
        findViewById<android.view.View>(ViewIds.markerArrow)?.setBackgroundColor(color)
    }

    fun setSupportDecimal(support: Boolean) {
        supportDecimal = support
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // Negative values also hide the bubble, and the text is still filled either way.
        hasValue = e.y > 0f
        valueText.text = if (supportDecimal) {
            String.format(Locale.getDefault(), "%.1f", e.y)
        } else {
            Math.round(e.y).toString()
        }
        super.refreshContent(e, highlight)
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        if (hasValue) super.draw(canvas, posX, posY)
    }

    /**
     * Shifts the bubble left by half its width and up by its full height, so its bottom centre
     * meets the point.
     */
    override fun getOffset(): MPPointF = MPPointF(-(width / 2f), -height.toFloat())
}
