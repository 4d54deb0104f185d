/*
 * Draws a row of weighted colored segments and a triangle marker that points at a BMI value.
 * setBmi stores the value and calls invalidate. onDraw then works out the segment geometry again
 * from the current width and places the marker by interpolating linearly inside the matching
 * segment. onMeasure uses the width it is given and derives a fixed height from the bar, the gap
 * and the indicator dimensions.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import res.Dimens
import res.Drawables

/**
 * A compact BMI indicator bar.
 *
 * Draws six colored segments between the BMI breakpoints 15, 16, 18.5, 25, 30, 35 and 40,
 * with widths taken from fixed weights, and places an indicator drawable below the bar
 * at the current BMI position.
 */
class CompactBmiBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val barHeight: Float = resources.getDimension(Dimens.bmiBarHeight)
    private val barRadius: Float = resources.getDimension(Dimens.bmiBarCornerRadius)
    private val segmentSpacing: Float = resources.getDimension(Dimens.bmiBarGap)
    private val indicatorWidth: Float = resources.getDimension(Dimens.bmiIndicatorWidth)
    private val indicatorHeight: Float = resources.getDimension(Dimens.bmiIndicatorHeight)
    /**
     * This reuses the bar gap dimension as the vertical space between the bar and the indicator.
     */
    private val indicatorTopMargin: Float = resources.getDimension(Dimens.bmiBarGap)

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * If this drawable is null, the segments are still drawn and only the indicator is skipped.
     */
    private val triangleIndicator: Drawable? = ContextCompat.getDrawable(context, Drawables.bmiIndicator)

    /** Current BMI value to highlight. 0 or negative hides the indicator. */
    private var bmi: Double = 0.0

    fun setBmi(value: Double) {
        // Returning on an equal value avoids a needless redraw.
        if (bmi == value) return
        bmi = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val totalWidth = width.toFloat()
        // Before layout the width is 0, so nothing is drawn.
        if (totalWidth <= 0f) return

        val indicatorHalf = indicatorWidth / 2f

        // The bar is inset by half the indicator width on each side, and the six
        // segments are separated by five gaps.
        val barStart = indicatorHalf
        val barEnd = totalWidth - indicatorHalf
        // This is the width left for the segments once both insets and five gaps are removed. With
        // width 300, indicator width 20 and gap 4: barEnd is 290, and contentWidth is 290 - 10 -
        // 20 = 260.
        val contentWidth = barEnd - indicatorHalf - segmentSpacing * (SEGMENT_COUNT - 1)
        if (contentWidth <= 0f) return

        val segmentWidths = FloatArray(SEGMENT_COUNT)
        val segmentStartX = FloatArray(SEGMENT_COUNT)

        var currentX = barStart
        for (i in 0 until SEGMENT_COUNT) {
            // With total weight 27 and contentWidth 260, the widths are about 19.26, 28.89, 67.41,
            // 48.15, 48.15 and 48.15.
            segmentWidths[i] = contentWidth * SEGMENT_WEIGHTS[i] / TOTAL_WEIGHT
            segmentStartX[i] = currentX
            // The widths plus five gaps add up exactly to barEnd - barStart, so the last segment
            // ends at barEnd.
            currentX += segmentWidths[i] + segmentSpacing
        }

        // ── Draw segments ──────────────────────────────────────────────────────
        for (i in 0 until SEGMENT_COUNT) {
            val left = segmentStartX[i]
            val right = left + segmentWidths[i]

            paint.color = SEGMENT_COLORS[i]
            canvas.drawRoundRect(left, 0f, right, barHeight, barRadius, barRadius, paint)
        }

        // ── Draw BMI indicator ─────────────────────────────────────────────────
        val currentBmi = bmi
        // A BMI of 0 or below leaves only the segments drawn.
        if (currentBmi <= 0.0) return

        val minBmi = BMI_BREAKPOINTS.first()
        val maxBmi = BMI_BREAKPOINTS.last()

        val indicatorX: Float = when {
            // Values outside 15 to 40 are pinned to the ends of the bar.
            currentBmi < minBmi -> barStart
            currentBmi > maxBmi -> barEnd
            else -> {
                val seg = segmentForBmi(currentBmi)
                val segLo = BMI_BREAKPOINTS[seg]
                val segHi = BMI_BREAKPOINTS[seg + 1]
                // For example, BMI 22 falls in segment 2 (18.5 to 25), so the fraction is 3.5 /
                // 6.5 ≈ 0.538. With the widths above, x ≈ 66.15 + 0.538 × 67.41 ≈ 102.4.
                val fraction = ((currentBmi - segLo) / (segHi - segLo)).toFloat()
                    .coerceIn(0f, 1f)
                segmentStartX[seg] + fraction * segmentWidths[seg]
            }
        }

        val indicatorTop = barHeight + indicatorTopMargin
        // This centers the drawable horizontally on indicatorX; the bounds are truncated to ints.
        triangleIndicator?.setBounds(
            (indicatorX - indicatorHalf).toInt(),
            indicatorTop.toInt(),
            (indicatorX + indicatorHalf).toInt(),
            (indicatorTop + indicatorHeight).toInt()
        )
        triangleIndicator?.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height ignores heightMeasureSpec. The content height is rounded and then one extra
        // pixel is added.
        val height = (barHeight + indicatorTopMargin + indicatorHeight + 0.5f).toInt() + 1
        setMeasuredDimension(width, height)
    }

    companion object {

        private const val SEGMENT_COUNT = 6

        /** BMI boundaries of the six segments. */
        private val BMI_BREAKPOINTS = doubleArrayOf(15.0, 16.0, 18.5, 25.0, 30.0, 35.0, 40.0)

        /** Proportional width weight of each segment. */
        private val SEGMENT_WEIGHTS = floatArrayOf(
            2f,
            3f,
            7f,
            5f,
            5f,
            5f
        )

        /**
         * The total is 27 for the weights 2, 3, 7, 5, 5 and 5.
         */
        private val TOTAL_WEIGHT = SEGMENT_WEIGHTS.sum()

        /** Colors of the segments (low → high). */
        private val SEGMENT_COLORS = intArrayOf(
            0xFF4FC0EB.toInt(),
            0xFF36C8C8.toInt(),
            0xFF8AD24A.toInt(),
            0xFFF1C742.toInt(),
            0xFFF08C39.toInt(),
            0xFFED4B4F.toInt()
        )

        /** Returns the segment index (0-based) for the given BMI value. */
        private fun segmentForBmi(bmi: Double): Int = when {
            // Each lower breakpoint belongs to the segment above it, so 16.0 maps to 1. Any value
            // of 35 or more maps to 5.
            bmi < BMI_BREAKPOINTS[1] -> 0
            bmi < BMI_BREAKPOINTS[2] -> 1
            bmi < BMI_BREAKPOINTS[3] -> 2
            bmi < BMI_BREAKPOINTS[4] -> 3
            bmi < BMI_BREAKPOINTS[5] -> 4
            else -> 5
        }
    }
}
