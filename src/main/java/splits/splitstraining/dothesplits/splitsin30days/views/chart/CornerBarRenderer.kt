/*
 * Draws bars, optional full-height background bars and highlights as rounded rectangles instead of
 * the plain rectangles of the base MPAndroidChart renderer. drawDataSet first paints background
 * bars through drawRoundedBars when the chart enables bar shadows. It then turns the entries into
 * pixel rectangles through the shared bar buffer and fills each one with a colour or a vertical
 * gradient. Every shape goes through buildRoundPath, which rewrites the single roundPath field, so
 * each path must be drawn before the next one is built. The corner radius is given in dp and
 * clamped to half the bar width, and cornerStyle picks which corners are rounded.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import kotlin.math.ceil

class CornerBarRenderer(
    chart: BarDataProvider?,
    animator: ChartAnimator?,
    viewPortHandler: ViewPortHandler?,
    private val cornerRadius: Float,
    private val cornerStyle: CornerStyle,
    private val hasShadow: Boolean
) : BarChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Scratch rectangle shared by drawDataSet and drawRoundedBars; drawDataSet finishes the
     * background pass before its own loop reuses it, so the two uses never interleave.
     */
    private val barRect = RectF()
    /**
     * The one path reused for every rounded shape; buildRoundPath resets and refills it.
     */
    private val roundPath = Path()

    /**
     * Marks each highlighted entry by redrawing its bar span as a rounded shape in the set's
     * highlight colour and alpha; nothing is drawn when hasShadow is false or the bar has no
     * height.
     */
    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        val barData = mChart.barData
        val radius = Utils.convertDpToPixel(cornerRadius)
        for (high in indices) {
            val set = barData.getDataSetByIndex(high.dataSetIndex) ?: continue
            if (!set.isHighlightEnabled) continue
            val e = set.getEntryForXValue(high.x, high.y)
            if (!isInBoundsX(e, set)) continue
            val trans = mChart.getTransformer(set.axisDependency)
            val minStackVal: Float
            val stackVal: Float
            // A stacked entry with a chosen stack spans from the positive sum down to the negative
            // sum under full-bar highlighting, and otherwise only the chosen segment's range;
            // plain entries span from their value to zero.
            if (high.stackIndex >= 0 && e.isStacked) {
                if (mChart.isHighlightFullBarEnabled) {
                    minStackVal = e.positiveSum
                    stackVal = -e.negativeSum
                } else {
                    val range = e.ranges[high.stackIndex]
                    minStackVal = range.from
                    stackVal = range.to
                }
            } else {
                minStackVal = e.y
                stackVal = 0f
            }
            prepareBarHighlight(e.x, minStackVal, stackVal, barData.barWidth / 2f, trans)
            setHighlightDrawPos(high, mBarRect)
            // The highlight draw position is stored before this check, so it is recorded even when
            // no shape is drawn.
            if (!hasShadow || mBarRect.height() <= 0) continue
            mHighlightPaint.color = set.highLightColor
            mHighlightPaint.alpha = set.highLightAlpha
            // Same clamp as in drawDataSet, so the highlight matches the bar's shape.
            val cr = Math.min(mBarRect.width() / 2f, radius)
            buildRoundPath(mBarRect, cr)
            c.drawPath(roundPath, mHighlightPaint)
        }
    }

    /**
     * Draws one data set: the background bars first, then each entry as a pixel rectangle, filled
     * and, when the border width is above zero, stroked with the border paint.
     */
    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.axisDependency)
        mBarBorderPaint.color = dataSet.barBorderColor
        mBarBorderPaint.strokeWidth = dataSet.barBorderWidth
        val drawBorder = dataSet.barBorderWidth > 0f
        val phaseX  = mAnimator.phaseX
        val phaseY = mAnimator.phaseY
        // With a single colour the paint colour is set once before the loop; otherwise it is set
        // per bar from the entry index.
        val isSingleColor = dataSet.colors.size == 1

        if (mChart.isDrawBarShadowEnabled) {
            drawRoundedBars(c, dataSet, phaseX, trans)
        }
        val buffer = mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        buffer.feed(dataSet)
        // After this call the buffer holds four pixel values per bar: left, top, right, bottom.
        trans.pointValuesToPixel(buffer.buffer)

        if (isSingleColor) {
            mRenderPaint.color = dataSet.color
        }
        val radius = Utils.convertDpToPixel(cornerRadius)
        for (j in 0 until buffer.buffer.size step 4) {
            // Bars ending left of the viewport are skipped; the first bar starting past the right
            // edge ends the loop.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) continue
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break

            if (!isSingleColor) {
                mRenderPaint.color = dataSet.getColor(j / 4)
            }
            barRect.set(
                buffer.buffer[j],
                buffer.buffer[j + 1],
                buffer.buffer[j + 2],
                buffer.buffer[j + 3]
            )
            // The radius is clamped to half the width: 8dp at 2x density is 16px, and a 20px bar
            // gives min(10, 16) = 10, a semicircular end.
            val cr = Math.min(barRect.width() / 2f, radius)
            // Sets a shader only when the set has a gradient; the shader then replaces the plain
            // colour for the fill.
            applyGradient(dataSet, j, barRect)
            buildRoundPath(barRect, cr)
            // Zero-height bars still go through the path builder but are never painted.
            if (barRect.height() > 0) {
                c.drawPath(roundPath, mRenderPaint)
                if (drawBorder) {
                    c.drawPath(roundPath, mBarBorderPaint)
                }
            }
        }
        // Clears any gradient so that later draws with mRenderPaint outside this method use plain
        // colours.
        mRenderPaint.shader = null
    }

    /**
     * Paints one full-content-height background bar per entry, limited by the x animation phase:
     * 10 entries at phaseX 0.35 give ceil(3.5) = 4 bars.
     */
    private fun drawRoundedBars(
        canvas: Canvas,
        set: IBarDataSet,
        phaseX: Float,
        trans: Transformer
    ) {
        mShadowPaint.color = set.barShadowColor
        val barWidthHalf = mChart.barData.barWidth / 2f
        val radius = Utils.convertDpToPixel(cornerRadius)
        val animCount = ceil(set.entryCount * phaseX).toInt().coerceAtMost(set.entryCount)
        for (i in 0 until animCount) {
            val x = set.getEntryForIndex(i).x
            barRect.left = x - barWidthHalf
            barRect.right = x + barWidthHalf
            // Only left and right matter here; top and bottom are left over from earlier use and
            // are replaced after the bounds checks.
            trans.rectValueToPixel(barRect)
            if (!mViewPortHandler.isInBoundsLeft(barRect.right)) continue
            if (!mViewPortHandler.isInBoundsRight(barRect.left)) break
            barRect.top = mViewPortHandler.contentTop()
            barRect.bottom = mViewPortHandler.contentBottom()
            val cr = Math.min(barRect.width() / 2f, radius)
            buildRoundPath(barRect, cr)
            canvas.drawPath(roundPath, mShadowPaint)
        }
    }

    /**
     * index is a buffer offset, so index / 4 is the entry index. A single gradient for the whole
     * set wins over the per-entry list, and the gradient runs vertically from the bar's top to its
     * bottom, clamped at both ends.
     */
    private fun applyGradient(set: IBarDataSet, index: Int, rect: RectF) {
        if (set.gradientColor != null) {
            val gc = set.gradientColor
            mRenderPaint.shader = LinearGradient(
                rect.left, rect.top, rect.left, rect.bottom,
                gc.startColor, gc.endColor, Shader.TileMode.CLAMP
            )
        } else if (set.gradientColors != null) {
            val gc = set.getGradientColor(index / 4)
            mRenderPaint.shader = LinearGradient(
                rect.left, rect.top, rect.left, rect.bottom,
                gc.startColor, gc.endColor, Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * radii holds x and y radius pairs for the top-left, top-right, bottom-right and bottom-left
     * corners in that order, so TOP rounds the first two corners and BOTTOM the last two. The
     * returned path is the shared field and is overwritten by the next call.
     */
    private fun buildRoundPath(rect: RectF, radius: Float): Path {
        roundPath.reset()
        val radii = when (cornerStyle) {
            CornerStyle.ALL -> floatArrayOf(
                radius, radius, radius, radius,
                radius, radius, radius, radius
            )
            CornerStyle.TOP -> floatArrayOf(
                radius, radius, radius, radius,
                0f, 0f, 0f, 0f
            )
            CornerStyle.BOTTOM -> floatArrayOf(
                0f, 0f, 0f, 0f,
                radius, radius, radius, radius
            )
            CornerStyle.NONE -> floatArrayOf(
                0f, 0f, 0f, 0f,
                0f, 0f, 0f, 0f
            )
        }
        roundPath.addRoundRect(rect, radii, Path.Direction.CW)
        return roundPath
    }
}
