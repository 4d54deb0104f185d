/*
 * Draws a marker dot at each highlighted chart point. d clears the pending list, then looks up the
 * entry for each highlight and converts it to pixel coordinates. It writes those coordinates back
 * into the highlight and queues the point together with the data set's colour and line width. c
 * first runs the superclass drawing, then draws each queued point that passes the four a_5 checks,
 * and clears the list. A point is therefore drawn only by a c call that follows d, and only once.
 */
package chart.highlight

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import extensions.dpToPx

class HighlightCircleRenderer(chart: D7.g_2, animator: x7.a_2, viewPortHandler: K7.j_2) :
    I7.j_2(chart, animator, viewPortHandler) {

    private data class HighlightPoint(val x: Float, val y: Float, val color: Int, val lineWidth: Float)

    private val highlightPoints = mutableListOf<HighlightPoint>()

    /**
     * The markers are drawn after super.c, so they sit on top of what the superclass drew.
     */
    override fun c(c: Canvas) {
        super.c(c)
        if (highlightPoints.isNotEmpty()) {
            for (point in highlightPoints) {
                // A point is skipped unless its x passes a_5.B and a_5.C and its y passes a_5.D
                // and a_5.A.
                if (!a_5.B(point.x) || !a_5.C(point.x) || !a_5.D(point.y) || !a_5.A(point.y)) continue

                drawHighlight(c, point)
            }
            // Clearing after drawing means the next c call draws nothing unless d has queued
            // points again.
            highlightPoints.clear()
        }
    }

    /**
     * 画点击的虚点
     */
    private fun drawHighlight(canvas: Canvas, point: HighlightPoint) {
        // The marker has three layers: a white 5dp disc, a 1.5dp core in the series colour, and a
        // 5dp ring stroked at the series line width.
        val bitmapBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bitmapBgPaint.style = Paint.Style.FILL
        bitmapBgPaint.color = Color.WHITE
        canvas.drawCircle(point.x, point.y, dpToPx(5f), bitmapBgPaint)

        bitmapBgPaint.color = point.color
        canvas.drawCircle(point.x, point.y, dpToPx(1.5f), bitmapBgPaint)

        bitmapBgPaint.style = Paint.Style.STROKE
        bitmapBgPaint.strokeWidth = point.lineWidth
        canvas.drawCircle(point.x, point.y, dpToPx(5f), bitmapBgPaint)
    }

    override fun d(c: Canvas, indices: Array<out C7.d_2>) {
        highlightPoints.clear()

        val lineData = i.getLineData()
        for (highlight in indices) {
            val dataSet = lineData.f(highlight.d())
            // Highlights whose data set is missing or fails N0 are skipped, so they get no marker
            // and no pixel coordinates.
            if (dataSet == null || !dataSet.N0()) continue

            val e = dataSet.b0(highlight.h(), highlight.j())
            if (h(e, dataSet)) {
                val pix = i.d(dataSet.K())
                    .e(e.g(), e.d() * b.d())
                // The pixel position is stored on the highlight and also queued for drawing in c.
                highlight.m(pix.c.toFloat(), pix.d.toFloat())

                highlightPoints.add(
                    HighlightPoint(pix.c.toFloat(), pix.d.toFloat(), dataSet.H0(), dataSet.f0())
                )
            }
        }
    }
}
