package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A circular progress bar: a grey track ring with an accent arc from the top, clockwise, covering
 * progress out of 100. Square; with no exact size it is 64dp across.
 */
class RoundProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val ringWidth = 6 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.parseColor("#FFEEEEF2")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorAccent)).run {
            getColor(0, Color.parseColor("#FFFF6B3D")).also { recycle() }
        }
    }
    private val arcBounds = RectF()

    /** Progress out of 100, clamped to 0..100. */
    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fallback = (64 * density).toInt()
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else {
            resolveSize(fallback, widthMeasureSpec)
        }
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        val half = ringWidth / 2
        val left = (width - size) / 2 + half
        val top = (height - size) / 2 + half
        arcBounds.set(left, top, left + size - ringWidth, top + size - ringWidth)
        canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint)
        if (progress > 0) {
            canvas.drawArc(arcBounds, -90f, 360f * progress / 100, false, progressPaint)
        }
    }
}
