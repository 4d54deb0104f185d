/*
 * Clips a ConstraintLayout and its children to a rounded rectangle. Radii come from XML attributes
 * or from setCornerRadii, and updateCornerRadii folds them into one eight-value array that every
 * draw pass shares. Both draw and drawChild go through drawClipped, which rebuilds the path from
 * the canvas size each time. When halfRoundCorner is on, onLayout sets a uniform radius of half
 * the height after every layout, replacing any earlier radii.
 */
package app.media.music.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import music.R

class MusicDJRoundClipConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val clipPath: Path = Path()
    private val clipRect: RectF = RectF()
    /**
     * Holds four x/y pairs in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left. All values stay zero until radii are set, which gives square
     * corners.
     */
    private val cornerRadii: FloatArray = FloatArray(8)

    var cornerRadius: Float = 0F
        private set
    /**
     * Changing this requests a layout because the radius it implies is only applied in onLayout.
     */
    var halfRoundCorner: Boolean = false
        set(value) {
            field = value
            requestLayout()
        }
    var topLeftRadius: Float = 0F
        private set
    var topRightRadius: Float = 0F
        private set
    var bottomLeftRadius: Float = 0F
        private set
    var bottomRightRadius: Float = 0F
        private set

    init {
        readAttributes(attrs)
    }

    /**
     * Saves the canvas, clips to the rounded path sized to the canvas, runs block, then restores
     * to the saved count so the clip does not reach later drawing. Because it is inline and
     * generic, it returns block's result, such as the Boolean from drawChild.
     */
    private inline fun <T> drawClipped(canvas: Canvas, block: () -> T): T {
        val checkPoint: Int = canvas.save()
        clipPath.reset()
        clipRect.set(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat())
        clipPath.addRoundRect(
            clipRect,
            cornerRadii,
            Path.Direction.CW,
        )
        canvas.clipPath(clipPath)
        val result: T = block()
        canvas.restoreToCount(checkPoint)
        return result
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // With no attributes nothing is read and every radius stays at zero.
        if (attrs == null) {
            return
        }
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MusicDJRoundClipConstraintLayout,
        )
        cornerRadius =
            typedArray.getDimension(R.styleable.MusicDJRoundClipConstraintLayout_cornerRadius, 0F)
        halfRoundCorner =
            typedArray.getBoolean(R.styleable.MusicDJRoundClipConstraintLayout_halfRoundCorner, false)
        topLeftRadius =
            typedArray.getDimension(R.styleable.MusicDJRoundClipConstraintLayout_topLeftRadius, 0F)
        topRightRadius =
            typedArray.getDimension(R.styleable.MusicDJRoundClipConstraintLayout_topRightRadius, 0F)
        bottomLeftRadius =
            typedArray.getDimension(R.styleable.MusicDJRoundClipConstraintLayout_bottomLeftRadius, 0F)
        bottomRightRadius =
            typedArray.getDimension(R.styleable.MusicDJRoundClipConstraintLayout_bottomRightRadius, 0F)
        updateCornerRadii()
        typedArray.recycle()
    }

    // Any positive per-corner radius takes precedence over the uniform corner radius.
    private fun updateCornerRadii() {
        // For example, cornerRadius 8 with topLeftRadius 4 gives 4,4,0,0,0,0,0,0, so the other
        // three corners become square instead of falling back to 8.
        if (topLeftRadius > 0F
            || topRightRadius > 0F
            || bottomRightRadius > 0F
            || bottomLeftRadius > 0F
        ) {
            cornerRadii[0] = topLeftRadius
            cornerRadii[1] = topLeftRadius
            cornerRadii[2] = topRightRadius
            cornerRadii[3] = topRightRadius
            cornerRadii[4] = bottomRightRadius
            cornerRadii[5] = bottomRightRadius
            cornerRadii[6] = bottomLeftRadius
            cornerRadii[7] = bottomLeftRadius
        } else {
            cornerRadii.fill(cornerRadius)
        }
    }

    private fun refreshCorners() {
        updateCornerRadii()
        // postInvalidate queues a redraw instead of drawing now, so the new radii take effect on
        // the next frame, and the call may come from any thread.
        postInvalidate()
    }

    fun setCornerRadii(
        radius: Float = 0F,
        topLeftRadius: Float = 0F,
        topRightRadius: Float = 0F,
        bottomLeftRadius: Float = 0F,
        bottomRightRadius: Float = 0F,
    ) {
        this.cornerRadius = radius
        this.topLeftRadius = topLeftRadius
        this.topRightRadius = topRightRadius
        this.bottomLeftRadius = bottomLeftRadius
        this.bottomRightRadius = bottomRightRadius
        refreshCorners()
    }

    override fun draw(canvas: Canvas) {
        drawClipped(canvas) {
            super.draw(canvas)
        }
    }

    /**
     * A ViewGroup without a background is normally flagged as not drawing itself, so the framework
     * can skip draw() and call dispatchDraw directly; clipping each child here keeps the corners
     * rounded in that case. When there is a background, draw() already applies the clip.
     */
    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        return if (background == null) {
            drawClipped(canvas) {
                super.drawChild(canvas, child, drawingTime)
            }
        } else {
            super.drawChild(canvas, child, drawingTime)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (halfRoundCorner) {
            // Passing only the radius sets every per-corner value to zero, so the uniform radius
            // applies: a view 48 px tall gets 24 px corners, which makes a pill shape.
            setCornerRadii(height / 2F)
        }
    }
}
