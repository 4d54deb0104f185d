/*
 * Draws a ConstraintLayout inside a rounded clip with a solid background and a left-to-right
 * progress bar behind its children. It can also recolor the children where they overlap the bar.
 * dispatchDraw runs drawClipped, which clips to clipPath and fills backgroundColor, and then
 * drawProgressLayer, which paints the bar and draws the children. Corner radii come from
 * attributes, onLayout or setCornerRadii. The clip path and the bar's height exist only after
 * onLayout has run.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import res.R

open class ProgressLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val bounds = RectF()
    /**
     * Eight values in the order Path.addRoundRect expects: the x and y radius for top-left,
     * top-right, bottom-right and bottom-left.
     */
    private val cornerRadii = FloatArray(8)
    private val paint = Paint()
    private val progressRect = RectF()

    private var progressGradient: LinearGradient? = null
    private var progressColors: IntArray = intArrayOf()
    private var progress: Float = 0f
    private var progressRadius = 0f
    private var maskColor = Color.TRANSPARENT
    private var cornerRadius = 0f
    private var autoRadius = false

    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f

    private var backgroundColor = 0xFF888888.toInt()

    /**
     * SRC_IN keeps the drawn color only where the layer already has pixels, so the mask recolors
     * the children's pixels inside the progress rectangle and nothing else.
     */
    private val xferMode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    init {
        readAttributes(attrs)
    }

    /**
     * Saves the canvas, clips to the rounded path, fills it with backgroundColor, runs block
     * inside the clip and restores, so nothing block draws goes past the corners.
     */
    private inline fun <T> Canvas.drawClipped(block: () -> T): T {
        val checkpoint = save()
        clipPath(clipPath)
        // The shared paint may still carry the gradient or the SRC_IN mode from the last frame, so
        // both are cleared before the background fill.
        paint.shader = null
        paint.xfermode = null
        paint.color = backgroundColor
        drawPath(clipPath, paint)
        val result = block()
        restoreToCount(checkpoint)
        return result
    }

    private fun drawProgressLayer(canvas: Canvas, block: () -> Unit) {
        // The bar is skipped at zero progress or with no colors. With a single color,
        // progressGradient is null and the plain first color is used.
        if (progress != 0f && progressColors.isNotEmpty()) {
            // The bar spans canvas width times progress: progress 0.5 on a 300 px canvas ends at
            // 150 px.
            progressRect.right = canvas.width * progress
            paint.xfermode = null
            paint.color = progressColors.first()
            paint.shader = progressGradient
            canvas.drawRoundRect(progressRect, progressRadius, progressRadius, paint)
        }

        if (maskColor != Color.TRANSPARENT && childCount != 0) {
            // Children are drawn into an offscreen layer so the SRC_IN mask touches only their
            // pixels, not the background or bar beneath. Restoring composites the layer back onto
            // the canvas.
            val checkpoint = canvas.saveLayer(null, null)
            block()
            paint.xfermode = xferMode
            paint.shader = null
            paint.color = maskColor
            canvas.drawRoundRect(progressRect, progressRadius, progressRadius, paint)
            canvas.restoreToCount(checkpoint)
        } else {
            block()
        }
    }

    private fun updatePath() {
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) return

        context.obtainStyledAttributes(attrs, R.styleable.ProgressLayout).apply {
            cornerRadius = getDimension(R.styleable.ProgressLayout_cornerRadius, 0f)
            autoRadius = getBoolean(R.styleable.ProgressLayout_autoRadius, false)
            topLeftRadius = getDimension(R.styleable.ProgressLayout_topLeftRadius, 0f)
            topRightRadius = getDimension(R.styleable.ProgressLayout_topRightRadius, 0f)
            // Each bottom corner reads its own attribute
            bottomLeftRadius = getDimension(R.styleable.ProgressLayout_bottomLeftRadius, 0f)
            bottomRightRadius = getDimension(R.styleable.ProgressLayout_bottomRightRadius, 0f)

            backgroundColor =
                getColor(R.styleable.ProgressLayout_backgroundColor, 0xFF888888.toInt())
            updateCornerRadii()
            recycle()
        }

        setLayerType(LAYER_TYPE_SOFTWARE, null)
        paint.isAntiAlias = true
        paint.isDither = true
    }

    private fun updateCornerRadii() {
        // Any positive per-corner radius overrides the uniform cornerRadius, and the remaining
        // corners then stay square. For example, topLeft 8 with cornerRadius 16 rounds only the
        // top-left corner.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            cornerRadii[0] = topLeftRadius
            cornerRadii[1] = topLeftRadius
            cornerRadii[2] = topRightRadius
            cornerRadii[3] = topRightRadius
            cornerRadii[4] = bottomRightRadius
            cornerRadii[5] = bottomRightRadius
            cornerRadii[6] = bottomLeftRadius
            cornerRadii[7] = bottomLeftRadius
        } else {
            cornerRadii[0] = cornerRadius
            cornerRadii[1] = cornerRadius
            cornerRadii[2] = cornerRadius
            cornerRadii[3] = cornerRadius
            cornerRadii[4] = cornerRadius
            cornerRadii[5] = cornerRadius
            cornerRadii[6] = cornerRadius
            cornerRadii[7] = cornerRadius
        }
    }

    private fun refreshShape() {
        updateCornerRadii()
        updatePath()
        // postInvalidate also allows this to be called from a non-UI thread.
        postInvalidate()
    }

    private fun updateGradient() {
        // The gradient needs at least two colors and a measured width. It runs diagonally from the
        // top-left corner to (width*progress, height), so it is rebuilt whenever progress or size
        // changes.
        progressGradient = if (progressColors.size > 1 && width != 0) {
            LinearGradient(
                0f,
                0f,
                width * progress,
                height.toFloat(),
                progressColors,
                null,
                Shader.TileMode.CLAMP
            )
        } else {
            null
        }
    }

    /**
     * A TRANSPARENT maskColor turns off child recoloring; the first progress color also serves as
     * the plain bar color.
     */
    fun setProgressColors(maskColor: Int, vararg progressColors: Int) {
        this.maskColor = maskColor
        this.progressColors = progressColors
        updateGradient()
    }

    /**
     * Every call replaces all five values, so any corner left out resets to 0.
     */
    fun setCornerRadii(
        all: Float = 0f,
        topLeft: Float = 0f,
        topRight: Float = 0f,
        bottomLeft: Float = 0f,
        bottomRight: Float = 0f
    ) {
        cornerRadius = all
        topLeftRadius = topLeft
        topRightRadius = topRight
        bottomLeftRadius = bottomLeft
        bottomRightRadius = bottomRight
        refreshShape()
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.drawClipped {
            drawClippedLayer(canvas)
        }
    }

    private fun drawClippedLayer(canvas: Canvas) {
        drawProgressLayer(canvas) {
            drawClippedContent(canvas)
        }
    }

    private fun drawClippedContent(canvas: Canvas) {
        // ConstraintLayout's own child drawing, reached only through drawClipped and
        // drawProgressLayer so it lands inside the clip and under the mask.
        super.dispatchDraw(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        if (autoRadius) {
            // autoRadius makes a pill shape: height 48 gives radius 24 on every corner and clears
            // the per-corner values.
            setCornerRadii(height / 2f)
        }

        // The clip bounds, the bar's height and the gradient all follow the new size; the bar's
        // right edge is set at draw time.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        updatePath()
        progressRect.set(0f, 0f, 0f, height.toFloat())
        updateGradient()
    }

    fun setProgressRadius(radius: Float) {
        // The value is only stored; the new radius shows at the next draw.
        progressRadius = radius
    }

    fun setProgress(value: Float) {
        // The gradient is rebuilt because its end point scales with progress.
        progress = value
        updateGradient()
        invalidate()
    }
}
