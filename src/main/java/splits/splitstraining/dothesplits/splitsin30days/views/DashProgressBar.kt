/*
 * Draws a horizontal progress bar made of equal dashes separated by gaps, then shows how many of
 * them are filled. onDraw computes the drawing bounds, drawDashes paints every dash in a solid
 * color or a two-color gradient and records slightly widened copies of their rectangles in
 * dashRects, and drawProgress uses those rectangles to cover and uncover the dashes on an
 * offscreen layer. The setters store new values and schedule a redraw; no drawing state carries
 * over between frames except the reused RectF and Paint objects.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import res.AppStyleable
import util.DimensionUtils
import kotlin.math.min

class DashProgressBar @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    private val TAG = "DashProgressBar"

    private var totalDashNum = 5
    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var backgroundColor: Int = 0
    private var dashColor: Int = 0
    private val currentRect = RectF()
    private val bounds = RectF()
    private val dashRects = mutableListOf<RectF>()
    /**
     * Hundreds count fully filled dashes and the remainder is the percent of the next dash. For
     * example, 120 fills dash 0 and 20% of dash 1.
     */
    private var progress: Int = 0  // 值范围：[0,totalDashNum*100]

    @ColorInt
    private var gradientColors: IntArray = IntArray(0)

    /**
     * 各个小的矩形之间的间距
     */
    private var dashSpacing: Int = DimensionUtils.dpToPx(getContext(), 3f)

    private var dashCorner: Float = 0f
    private val progressRect = RectF()

    companion object {
        const val DEFAULT_STROKE_WIDTH = 8
    }

    init {
        context?.also {
            val t = it.obtainStyledAttributes(attrs, AppStyleable.DashProgressBar)
            backgroundColor = t.getColor(AppStyleable.DashProgressBar_backgroundColor, 0xff888888.toInt())
            dashColor = t.getColor(AppStyleable.DashProgressBar_dashColor, 0xff0000ff.toInt())
            val startColor = t.getColor(AppStyleable.DashProgressBar_startColor, 0)
            val endColor = t.getColor(AppStyleable.DashProgressBar_endColor, 0)
            // A start or end color of 0 leaves gradientColors empty, so the dashes fall back to
            // dashColor.
            if (startColor != 0 && endColor != 0) {
                gradientColors = intArrayOf(startColor, endColor)
            }
            dashSpacing = t.getDimensionPixelSize(
                AppStyleable.DashProgressBar_dashSpacing, DimensionUtils.dpToPx(it, DEFAULT_STROKE_WIDTH * 0.5f)
            )
            dashCorner = t.getDimensionPixelSize(AppStyleable.DashProgressBar_dashCorner, 0).toFloat()
            t.recycle()

            // Fixed sample values let the layout editor preview a partly filled bar.
            if (isInEditMode) {
                totalDashNum = 5
                progress = 120 //0-500
                dashCorner = 20f
            }
        }
    }

    private fun drawDashes(canvas: Canvas) {
        canvas.save()


        val targetCorner = targetCorner

        // 所有 dash 的总宽度
        val totalWidth = bounds.width()

        // 只在 onDraw 中 totalDashNum > 0 时调用，totalDashNum 一定为 > 0
        val everDashWidth = (totalWidth - (dashSpacing * (totalDashNum - 1))) / totalDashNum

        // dashRects is rebuilt on each frame, so it always holds exactly totalDashNum entries when
        // drawProgress indexes it.
        currentRect.setEmpty();
        dashRects.clear()

        // 从左到右
        for (i in 0 until totalDashNum) {
            // 计算每个dash的起始位置
            val startX = bounds.left + i * everDashWidth + dashSpacing * i

            // 设置当前 dash 的矩形
            currentRect.set(startX, bounds.top, startX + everDashWidth, bounds.bottom)
            // With a width of 300, a spacing of 6 and 5 dashes, each dash is (300 - 24) / 5 = 55.2
            // wide. Dash i starts at left + 61.2 * i.
            val localGradientColors = gradientColors
            if (localGradientColors.isEmpty() || localGradientColors.size < 2) {
                paint.color = dashColor
                // 绘制每个 dash, 绘制圆角矩形
                canvas.drawRoundRect(
                    currentRect, targetCorner, targetCorner, paint
                )
            } else {
                // 创建线性渐变
                val shader = LinearGradient(
                    currentRect.left, currentRect.top, currentRect.right, currentRect.bottom,
                    localGradientColors[0], localGradientColors[1], Shader.TileMode.CLAMP
                )
                // The shader stays set on paint after the loop, so drawProgress clears it before
                // filling with the background color.
                paint.shader = shader
                // 绘制每个 dash，绘制圆角矩形
                canvas.drawRoundRect(
                    currentRect, targetCorner, targetCorner, paint
                )
            }
            // 将当前 dash 的矩形左右各扩展 1 像素，存入 dashRects
            val rect = RectF(currentRect)
            // Widening by 1 pixel on each side lets the cover rectangles also hide the
            // anti-aliased edges of the dash underneath.
            rect.left -= 1
            rect.right += 1
            dashRects.add(rect)
        }


        canvas.restore()
    }

    /**
     * The corner radius is capped at half the bar height, so a dash end is at most a semicircle.
     */
    private val targetCorner: Float
        get() = min(dashCorner, bounds.height() / 2)

    /**
     * 首先额外做了一个圆角矩形的纯色layer, 与原有的图形渲染最大的不同在于，我们此时为每个与 dash 一一对应的矩形增加了1像素的宽度，
     * 并且把这些矩形存在 dashRects 中。
     * 在渲染进度时。首先线性的渲染所有覆盖住 dash 的矩形。其次通过 Paint.setXfermode 改 xferMode 为 Clear，
     * 边缘的矩形按照百分比取出最后一部分的 dash, 并按照百分比进行截断渲染即可.
     */
    private fun drawProgress(canvas: Canvas) {
        val progressNUm = progress / 100
        // The cover and the CLEAR passes go to an offscreen layer, so clearing removes only the
        // cover and shows the dashes already drawn below.
        val sc = canvas.saveLayer(bounds, paint)

        val targetCorner = targetCorner
        paint.shader = null
        paint.color = backgroundColor
        for (i in 0 until totalDashNum) {
            // 绘制每个 dash
            canvas.drawRoundRect(
                dashRects[i], targetCorner, targetCorner, paint
            )
        }
        // CLEAR erases the cover wherever progress has reached, leaving backgroundColor only over
        // unfinished parts.
        val xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.xfermode = xfermode

        val everyDashPro = progress % 100

        // The index is clamped, so progress above totalDashNum*100 clears all dashes instead of
        // going out of range.
        repeat(progressNUm) { n ->

            canvas.drawRoundRect(
                dashRects[min(n, dashRects.lastIndex)], targetCorner, targetCorner, paint
            )
        }
        // At progress 500 with 5 dashes, this picks the last dash with everyDashPro 0, so the
        // partial rectangle has zero width.
        val originRect = dashRects[min(progressNUm, dashRects.lastIndex)]
        progressRect.set(originRect)
        // For progress 120, the first 20% of dash 1's widened width is cleared.
        progressRect.right = progressRect.left + originRect.width() * (everyDashPro / 100f)
        canvas.drawRoundRect(progressRect, targetCorner, targetCorner, paint)
        // Resetting the xfermode keeps the next drawDashes call from erasing instead of painting.
        paint.xfermode = null
        canvas.restoreToCount(sc)

    }

    override fun onDraw(canvas: Canvas) {
        if (totalDashNum <= 0 || width <= 0 || height <= 0) return
        val targetCorner = targetCorner
        // The horizontal bounds are inset by the corner radius on top of the padding. The vertical
        // bounds use only the padding.
        bounds.set(
            paddingLeft + targetCorner,
            paddingTop.toFloat(),
            (width - paddingRight - targetCorner),
            (height - paddingBottom).toFloat()
        )
        // The order is required because drawProgress reads the dashRects that drawDashes fills.
        drawDashes(canvas)
        drawProgress(canvas)

    }

    fun setDashCorner(corner: Float) {
        this.dashCorner = corner
        postInvalidate()
    }

    /**
     * postInvalidate can be called off the UI thread. The value is stored without range checks.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        postInvalidate()
    }

    /**
     * A count of 0 or less makes onDraw return without drawing anything.
     */
    fun setTotalDashNum(num: Int) {
        this.totalDashNum = num
        postInvalidate()
    }
}
