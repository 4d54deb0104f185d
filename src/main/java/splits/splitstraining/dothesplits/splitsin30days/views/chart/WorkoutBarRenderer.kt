/*
 * Renders workout bar charts as pill-shaped bars with a label under each bar, and fades out
 * entries outside the data set's active x range. drawDataSet draws full-height background bars and
 * each bar's rounded top, and resets mX. drawHighlighted redraws the highlighted bars and stores
 * the last highlighted entry's x in mX. drawValues then reuses the pixel buffers filled by
 * drawDataSet to add a rounded base below each bar, its shadow, its label and an optional triangle
 * marker. So drawValues depends on drawDataSet having fed the buffers, and on drawHighlighted
 * having set mX, earlier in the same frame. Every data set is cast to WorkoutBarDataSet, so other
 * data set types fail at the cast.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart

import chart.WorkoutBarDataSet
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Shader
import androidx.core.content.ContextCompat
import com.cylalor.thirtydaylib.utils.FontManager
import resources.ChartColors
import kotlin.math.ceil

class WorkoutBarRenderer(
    private val context: Context,
    chart: BarDataProvider?,
    animator: ChartAnimator?,
    viewPortHandler: ViewPortHandler?,
    highlightSelected: Boolean
) :
    BarChartRenderer(chart, animator, viewPortHandler) {
    /**
     * When true, an entry counts as highlighted when it matches the data set's highlightX; when
     * false, it must match mX and lie inside the active range.
     */
    private var mHighlightSelected: Boolean = false
    /**
     * Label colour for highlighted entries, used only when negative. That holds for any colour int
     * whose alpha is 0x80 or more, e.g. opaque 0xFF000000; the default 0 falls back to the
     * resource colour.
     */
    private var mHighlightColor = 0
    /**
     * Label colour for unhighlighted entries, under the same negative-only rule.
     */
    private var mTextColor = 0
    /**
     * Scratch rectangle for the background bar pass in drawDataSet.
     */
    private val mShadowBarRect = RectF()

    /**
     * X value of the last entry handled by drawHighlighted, or -1 after drawDataSet; drawValues
     * bolds the entry whose x equals it.
     */
    private var mX: Float = 0f
    init {
        mHighlightSelected = highlightSelected
    }


    /**
     * Draws a rounded-top bar over each highlighted entry. The bar is skipped when it is not
     * taller than it is wide, e.g. 20px wide and 15px tall, which matches drawDataSet.
     */
    override fun drawHighlighted(c: Canvas, indices: Array<Highlight>) {
        val barData = mChart.barData
        for (high in indices) {
            val set = barData.getDataSetByIndex(high.dataSetIndex) as WorkoutBarDataSet?
            if (set == null || !set.isHighlightEnabled) continue
            val e = set.getEntryForXValue(high.x, high.y)
            if (!isInBoundsX(e, set)) continue
            val trans = mChart.getTransformer(set.axisDependency)
            val minStackVal: Float
            val stackVal: Float
            // Stacked entries span the full positive-to-negative sum or only the chosen segment;
            // plain entries span from their value to zero.
            if (high.stackIndex >= 0 && e.isStacked) {
                if (mChart.isHighlightFullBarEnabled) {
                    minStackVal = e.positiveSum
                    stackVal = -e.negativeSum
                } else {
                    val range = e.ranges[high.stackIndex]
                    minStackVal =range.from
                    stackVal = range.to
                }
            } else {
                minStackVal = e.y
                stackVal = 0f
            }
            mX = e.x
            var color=set.highLightColor
            // With mHighlightSelected, only the entry at the set's highlightX keeps the highlight
            // colour; any other highlighted entry is painted in the normal colour.
            if (mHighlightSelected) {
                color = if (set.highlightX == mX) {
                    set.highLightColor
                } else {
                    set.color
                }
            }
            // Entries outside [minActiveX, maxActiveX] get colour 0, which is fully transparent,
            // so nothing visible is drawn for them.
            if (mX < set.minActiveX || mX > set.maxActiveX) {
                color = 0
            }
            mHighlightPaint.setColor(color)
            prepareBarHighlight(e.x, minStackVal, stackVal, barData.barWidth / 2f, trans)
            setHighlightDrawPos(high,mBarRect)
            val rect =RectF(mBarRect)
            // Using half the width as the radius makes the top a semicircle; the bottom corners
            // stay square because drawValues adds the rounded base.
            val radius = rect.width() / 2f

            val path = Path()
            path.addRoundRect(
                rect, floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),Path.Direction.CW
            )
            if(rect.height() >rect.width()) {
                c.drawPath(path,mHighlightPaint)
            }
        }
    }

    /**
     * Draws each bar with rounded ends and its value label beneath it.
     */
    override fun drawValues(c: Canvas) {

        val dataSets = mChart.barData.dataSets

        // distanceToTop is the height of a capital letter in the current value paint plus 26dp;
        // labels sit half of it below the base shape.
        val valueOffsetPlus = Utils.convertDpToPixel(26f)
        val numDataSets = mChart.barData.dataSetCount
        for (i in 0 until numDataSets) {
            val dataSet = dataSets[i] as WorkoutBarDataSet
            applyValueTextStyle(dataSet)
            val distanceToTop = Utils.calcTextHeight(mValuePaint, "S") + valueOffsetPlus

            // get the buffer
            val buffer = mBarBuffers[i]
            var j = 0
            // Walks the pixel buffer that drawDataSet filled, four values per bar, and stops at
            // the share of the buffer reached by the x animation phase.
            while (j < buffer.buffer.size * mAnimator.phaseX) {
                val left = buffer.buffer[j]
                val top = buffer.buffer[j + 1]
                val right = buffer.buffer[j + 2]
                val bottom = buffer.buffer[j + 3]
                val x = (left + right) / 2f

                // make sure the lines don't do shitty things outside bounds
                if (!mViewPortHandler.isInBoundsRight(x))
                    break
                // Bars whose top lies outside the content area, or whose centre is left of the
                // viewport, get no base and no label.
                if (!mViewPortHandler.isInBoundsY(top) || !mViewPortHandler.isInBoundsLeft(x)) {
                    j += 4
                    continue
                }
                val entry = dataSet.getEntryForIndex(j /4)
                val entryX = entry.x
                mValuePaint.textAlign = Paint.Align.CENTER
                mValuePaint.typeface=FontManager.getInstance().getMediumTypeface()
                mValuePaint.textSize = Utils.convertDpToPixel(13f)
                // The label formats the entry's x value, not its y.
                val currentNumber = dataSet.valueFormatter.getFormattedValue(entryX)
                var paintBackground: Path? = null
                val currentBarPath = RectF(left, top, right, bottom)
                val radius = currentBarPath.width() / 2
                val path = Path()
                // Three cases decide the base. A bar taller than wide gets a half-round base, one
                // width tall, below its bottom. A shorter bar gets one fully rounded shape from
                // its top down to one width below its bottom. A bar with no height gets only a
                // round dot below its bottom and no background shape.
                if (currentBarPath.height() > 0) {
                    paintBackground = Path()
                    if (currentBarPath.height() > currentBarPath.width()) {
                        // The drawn base starts one pixel above the bar's bottom, so it overlaps
                        // the bar, while the background shape starts exactly at the bottom.
                        val currentBarPathRectShadow1 = RectF(
                            currentBarPath.left,
                            currentBarPath.bottom - 1,
                            currentBarPath.right,
                            currentBarPath.bottom + currentBarPath.width()
                        )
                        val currentBarPathRectShadow = RectF(
                            currentBarPath.left,
                            currentBarPath.bottom,
                            currentBarPath.right,
                            currentBarPath.bottom + currentBarPath.width()
                        )
                        path.addRoundRect(
                            currentBarPathRectShadow1,
                            floatArrayOf(
                                0f, 0f, 0f, 0f,
                                radius, radius,
                                radius, radius
                            ),
                            Path.Direction.CW
                        )
                        paintBackground.addRoundRect(
                            currentBarPathRectShadow,
                            floatArrayOf(
                                0f, 0f, 0f, 0f,
                                radius, radius,
                                radius, radius
                            ),
                            Path.Direction.CW
                        )
                    } else {
                        val currentBarPathRectShadow = RectF(
                            currentBarPath.left,
                            currentBarPath.bottom - currentBarPath.height(),
                            currentBarPath.right,
                            currentBarPath.bottom + currentBarPath.width()
                        )
                        path.addRoundRect(
                            currentBarPathRectShadow,
                            floatArrayOf(
                                radius, radius,
                                radius, radius,
                                radius, radius,
                                radius, radius
                            ),
                            Path.Direction.CW
                        )
                        paintBackground.addRoundRect(
                            currentBarPathRectShadow,
                            floatArrayOf(
                                radius, radius, radius, radius,
                                radius, radius, radius, radius
                            ),
                            Path.Direction.CW
                        )
                    }
                }else{
                    // With the radius at half the width, this width-by-width square rounds into a
                    // circle, e.g. a 20px bar gets a 20px dot.
                    val currentBarPathRectShadow = RectF(
                        currentBarPath.left,
                        currentBarPath.bottom,
                        currentBarPath.right,
                        currentBarPath.bottom + currentBarPath.width()
                    )
                    path.addRoundRect(
                        currentBarPathRectShadow,
                        floatArrayOf(
                            radius, radius, radius, radius,
                            radius, radius, radius, radius
                        ),
                        Path.Direction.CW
                    )
                    paintBackground=null
                }
                // With mHighlightSelected the entry must match highlightX. Otherwise it must lie
                // in the active range and match mX, so nothing is bold when drawHighlighted did
                // not run after drawDataSet reset mX to -1.
                val isHighlighted =
                    if (mHighlightSelected) {
                        if (entryX == dataSet.highlightX) {
                            true
                        } else
                            false
                    } else {
                        if(entryX >= dataSet.minActiveX &&entryX <=dataSet.maxActiveX){
                            entryX == mX
                        }else{
                            false
                        }
                    }
                if (isHighlighted) {
                    mValuePaint.isFakeBoldText = true
                    // The custom colour applies only when negative; see mHighlightColor.
                    if (mHighlightColor < 0) {
                        mValuePaint.color = mHighlightColor
                    } else {
                        mValuePaint.color = ContextCompat.getColor(context, ChartColors.selectedValueText)
                    }
                    mShadowPaint.color = dataSet.barShadowColor
                    // isHighlightBarColor decides whether a highlighted bar's base uses the
                    // highlight colour or the normal colour.
                    mRenderPaint.color = if (dataSet.isHighlightBarColor) dataSet.highLightColor else dataSet.color

                    if (dataSet.isDrawTriangle) {
                        // The triangle's top point lands 7dp below the label baseline: the 2dp
                        // added here plus the 5dp offset inside drawTriangle.
                        drawTriangle(
                            c, x.toInt(),
                            (distanceToTop * 0.5f + bottom + Utils.convertDpToPixel(2f) + currentBarPath.width()).toInt(),
                            dataSet.triangleColor
                        )
                    }

                } else {
                    // Inactive entries get the inactive colour and a transparent shadow.
                    if(entryX >= dataSet.minActiveX &&entryX <=dataSet.maxActiveX) {
                        mRenderPaint.color = dataSet.color
                        mShadowPaint.color = dataSet.barShadowColor
                    }else{
                        mRenderPaint.color=dataSet.inactiveColor
                        mShadowPaint.color=0
                    }
                    mValuePaint.isFakeBoldText = false
                    if (mTextColor < 0) {
                        mValuePaint.color = mTextColor
                    } else {
                        mValuePaint.color = ContextCompat.getColor(context,ChartColors.valueText)
                    }

                }
                // The background shape is skipped for zero-height bars, whose paintBackground is
                // null.
                if (mChart.isDrawBarShadowEnabled && paintBackground != null) {
                    c.drawPath(paintBackground, mShadowPaint)
                }
                // Without rounded tops, the base and the label are drawn. With rounded tops no
                // label is drawn, and the background shape is filled with the bar colour only
                // where the second data set's entry at the same x is lower, so such charts need at
                // least two data sets.
                if (!dataSet.isRoundedTop) {
                    c.drawPath(path, mRenderPaint)
                    c.drawText(
                        currentNumber,
                        x,
                        bottom + 0.5f * distanceToTop + currentBarPath.width(),
                        mValuePaint
                    )
                } else {
                    if (currentBarPath.height() <= 0 || paintBackground == null) {
                        j += 4
                        continue
                    }
                    // draw the rounded base only where the second data set's bar is lower
                    val item2 = dataSets[1].getEntryForXValue(entry.x, 0f)
                    if (item2.y < entry.y) {
                        c.drawPath(paintBackground, mRenderPaint)
                    }
                }
                j += 4
            }
        }


    }

    /**
     * Draws a filled triangle pointing up, with its apex 5dp below y and its 10dp-wide base 10dp
     * below y; a new Paint is created on each call.
     */
    private fun drawTriangle(c: Canvas, x: Int, y: Int, color: Int) {
        val p = Paint()
        p.strokeWidth = 4f
        p.color = color
        p.style = Paint.Style.FILL_AND_STROKE
        p.isAntiAlias = true
        val base = Utils.convertDpToPixel(5f).toInt()
        val p1 = Point(x, y + base)
        val p2 = Point(x - base, y + base * 2)
        val p3 = Point(x + base, y + base * 2)

        val path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        path.moveTo(p1.x.toFloat(), p1.y.toFloat())
        path.lineTo(p2.x.toFloat(), p2.y.toFloat())
        path.lineTo(p3.x.toFloat(), p3.y.toFloat())
        path.lineTo(p1.x.toFloat(), p1.y.toFloat())
        path.close()
        c.drawPath(path, p)
    }

    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {

        // Resets the highlighted x so that drawValues bolds nothing unless drawHighlighted sets it
        // again.
        mX = -1f
        val trans = mChart.getTransformer(dataSet.axisDependency)

        val borderPaintTemp = dataSet as WorkoutBarDataSet

        mBarBorderPaint.color = borderPaintTemp.barBorderColor
        // The border width is read in dp and converted to pixels here.
        mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(borderPaintTemp.barBorderWidth)
        mShadowPaint.color = borderPaintTemp.barShadowColor

        val drawBorder = borderPaintTemp.barBorderWidth > 0f

        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY


        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled) {
            val barData = mChart.barData
            val barWidth = barData.barWidth
            val barWidthHalf = barWidth / 2.0f
            var x: Float
            // Background bars follow the x animation phase, e.g. 10 entries at phaseX 0.35 give
            // ceil(3.5) = 4 bars.
            val count = ceil(dataSet.entryCount * phaseX).toInt().coerceAtMost(dataSet.entryCount)
            var i = 0
            while (i < count) {
                val e = dataSet.getEntryForIndex(i)
                x = e.x
                // Background bars of inactive entries are transparent.
                mShadowPaint.color=if(x< dataSet.minActiveX || x > dataSet.maxActiveX) Color.TRANSPARENT else borderPaintTemp.barShadowColor

                mShadowBarRect.left = x - barWidthHalf
                mShadowBarRect.right = x + barWidthHalf
                // Only left and right are meaningful here; top and bottom are replaced with the
                // content area after the bounds checks.
                trans.rectValueToPixel(mShadowBarRect)

                // make sure the lines don't do shitty things outside bounds
                if (!mViewPortHandler.isInBoundsLeft(mShadowBarRect.right)) {
                    ++i
                    continue
                }
                if (!mViewPortHandler.isInBoundsRight(mShadowBarRect.left)) break

                mShadowBarRect.top = mViewPortHandler.contentTop()
                mShadowBarRect.bottom = mViewPortHandler.contentBottom()
                //  rounded corner shadow
                val rect =RectF(mShadowBarRect)
                val radius = rect.width()/2f

                val path = Path()
                path.addRoundRect(
                    rect, floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),Path.Direction.CW
                )
                c.drawPath(path,mShadowPaint)
                ++i
            }
        }

        // initialize the buffer
        val buffer = mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.axisDependency))
        buffer.setBarWidth(mChart.barData.barWidth)
        buffer.feed(dataSet)


        trans.pointValuesToPixel(buffer.buffer)

        val isSingleColor = dataSet.colors.size == 1


        var j = 0
        while (j < buffer.size()) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                j += 4
                continue
            }

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break
            // Single-colour sets follow the highlight and active-range colour rules; multi-colour
            // sets take each entry's own colour with no such rules.
            if (isSingleColor) {
                val entry = dataSet.getEntryForIndex(j / 4)
                var color = dataSet.color
                if (mHighlightSelected) {
                    color = if (dataSet.highlightX == entry.x) {
                        dataSet.highLightColor
                    } else {
                        dataSet.color
                    }
                }
                if ((entry.x < dataSet.minActiveX || entry.x > dataSet.maxActiveX)) {
                    color = dataSet.inactiveColor
                }
                mRenderPaint.setColor(color)
            } else {
                mRenderPaint.setColor(dataSet.getColor(j / 4))
            }

            // Gradients run from the bar's bottom up to its top and mirror beyond those points.
            // When a set gradient and per-entry gradients both exist, the per-entry one is
            // assigned last and wins.
            if (dataSet.gradientColor != null) {
                val gradientColor = dataSet.gradientColor
                mRenderPaint.shader = LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    gradientColor.startColor,
                    gradientColor.endColor,
                    Shader.TileMode.MIRROR
                )
            }

            if (dataSet.gradientColors != null) {
                val gradientColor = dataSet.getGradientColor(j / 4)
                mRenderPaint.shader = LinearGradient(
                    buffer.buffer[j],
                    buffer.buffer[j + 3],
                    buffer.buffer[j],
                    buffer.buffer[j + 1],
                    gradientColor.startColor,
                    gradientColor.endColor,
                    Shader.TileMode.MIRROR
                )
            }

            //  bar with rounded top corners
            val rect = RectF(buffer.buffer[j], buffer.buffer[j + 1],buffer.buffer[j+2], buffer.buffer[j + 3])

            val radius = rect.width()/2f

                val path = Path()
                path.addRoundRect(
                    rect, floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),Path.Direction.CW
                )
            // Only bars taller than they are wide get a rounded top; shorter bars show only the
            // fully rounded shape that drawValues draws. The border is stroked either way.
            if(rect.height() >rect.width()) {
                c.drawPath(path, mRenderPaint)
            }
            if (drawBorder) {
                c.drawPath(path,mBarBorderPaint)
            }

            j += 4
        }
    }

    /**
     * Delegates to the base renderer unchanged.
     */
    override fun drawValue(c: Canvas?, valueText: String?, x: Float, y: Float, color: Int) {
        super.drawValue(c, valueText, x, y, color)
    }

    /**
     * Only negative values take effect; see mHighlightColor.
     */
    fun setHighlightColor(highlightColor: Int) {
        mHighlightColor = highlightColor
    }

    /**
     * Sets the unhighlighted label colour, under the same negative-only rule.
     */
    fun setLabelColor(textColor: Int) {
        mTextColor = textColor
    }


}
