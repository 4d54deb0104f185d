/*
 * Draws a horizontal step slider: a rounded track, a progress fill up to the thumb, evenly spaced
 * tick dots and a ringed thumb, with colors and sizes taken from styled attributes. The thumb's
 * whole state is one pixel offset, thumbPosition. Drawing, touch and snapping convert between that
 * offset and a step index through positionForStep and stepFromPosition. A drag moves the thumb
 * freely; on release it snaps to the nearest step with a short animation and calls
 * onStepChangeListener only when the step differs from currentStep. Steps are numbered from 0.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import res.R

class GuideStepSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private val density = resources.displayMetrics.density

    /**
     * Number of ticks. setStepCount raises any value below 2 to 2, so the divisions by stepCount -
     * 1 in drawing never divide by zero.
     */
    private var stepCount = 3
    private var trackColor = 0x0D000000
    private var progressColor = 0xFFFF9AC7.toInt()
    private var thumbColor = 0xFFED6CA6.toInt()
    private var activeTickColor = 0xFFFFFFFF.toInt()
    private var inactiveTickColor = 0xFFC8C8C8.toInt()
    /**
     * Sizes are given in dp and converted to pixels with the display density; styled attributes
     * may replace them.
     */
    private var trackHeight = 18 * density
    private var thumbSize = 24 * density
    private var thumbBorderWidth = 4 * density
    private var tickSize = 8 * density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    private val activeTickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val inactiveTickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackRect = RectF()

    /**
     * Offset of the thumb's left edge from paddingLeft. setThumbFromX keeps it between 0 and
     * getThumbRange(), and the snap animator also writes its intermediate values here.
     */
    private var thumbPosition = 0f

    /**
     * Called with the new 0-based step after a drag ends on a different step; setInitialStep does
     * not call it.
     */
    var onStepChangeListener: ((Int) -> Unit)? = null

    private var dragging = false
    private var animator: ValueAnimator? = null
    private var currentStep = 1

    init {
        context.obtainStyledAttributes(attrs, R.styleable.GuideStepSeekBar, defStyleAttr, 0).apply {
            trackColor = getColor(R.styleable.GuideStepSeekBar_trackColor, trackColor)
            progressColor = getColor(R.styleable.GuideStepSeekBar_progressColor, progressColor)
            thumbColor = getColor(R.styleable.GuideStepSeekBar_thumbColor, thumbColor)
            activeTickColor = getColor(R.styleable.GuideStepSeekBar_activeTickColor, activeTickColor)
            inactiveTickColor = getColor(R.styleable.GuideStepSeekBar_inactiveTickColor, inactiveTickColor)
            trackHeight = getDimension(R.styleable.GuideStepSeekBar_trackHeight, trackHeight)
            thumbSize = getDimension(R.styleable.GuideStepSeekBar_thumbSize, thumbSize)
            thumbBorderWidth = getDimension(R.styleable.GuideStepSeekBar_thumbBorderWidth, thumbBorderWidth)
            tickSize = getDimension(R.styleable.GuideStepSeekBar_tickSize, tickSize)
            setStepCount(getInt(R.styleable.GuideStepSeekBar_stepCount, stepCount))
            this.recycle()
        }
        // The paints take their colors once, after the attributes have replaced the defaults.
        trackPaint.color = trackColor
        progressPaint.color = progressColor
        thumbPaint.color = thumbColor
        activeTickPaint.color = activeTickColor
        inactiveTickPaint.color = inactiveTickColor
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height fits the taller of thumb and track plus vertical padding: at density 2 with the
        // defaults, max(48, 36) = 48 px plus padding. Width takes whatever size the parent offers.
        val desiredHeight = (maxOf(thumbSize, trackHeight) + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(
            resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The thumb's pixel position depends on the width, so it is recomputed from currentStep
        // whenever the size changes.
        thumbPosition = positionForStep(currentStep)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerY = height / 2f
        // The thumb centre is left padding + half the thumb + offset, so offset 0 puts the thumb
        // flush against the padding.
        val thumbCenterX = paddingLeft + thumbSize / 2f + thumbPosition

        val trackRadius = trackHeight / 2f
        trackRect.set(getTrackLeft(), centerY - trackRadius, getTrackRight(), centerY + trackRadius)
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, trackPaint)

        // The fill reaches the thumb's right edge so that its end hides under the thumb, and it is
        // capped at the track end.
        val progressRight = (thumbCenterX + thumbSize / 2f).coerceAtMost(getTrackRight())
        trackRect.set(getTrackLeft(), centerY - trackRadius, progressRight, centerY + trackRadius)
        canvas.drawRoundRect(trackRect, trackRadius, trackRadius, progressPaint)

        val tickRadius = tickSize / 2f
        repeat(stepCount) { step ->
            val tickX = getTrackLeft() + trackRadius + (getTrackWidth() - trackHeight) * step / (stepCount - 1)
            // Ticks at or left of the thumb centre use the active color.
            val tickPaint = if (tickX <= thumbCenterX) activeTickPaint else inactiveTickPaint
            canvas.drawCircle(tickX, centerY, tickRadius, tickPaint)
        }

        canvas.drawCircle(thumbCenterX, centerY, thumbSize / 2f, thumbPaint)
        // The white circle, inset by thumbBorderWidth, leaves a ring in thumbColor around a white
        // centre.
        canvas.drawCircle(thumbCenterX, centerY, thumbSize / 2f - thumbBorderWidth, thumbBorderPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A running snap is stopped so it can't overwrite the finger position. The
                    // parent is asked not to intercept, so a scrolling container can't take over
                    // the drag.
                    animator?.cancel()
                    dragging = true
                    setThumbFromX(event.x)
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    if (dragging) setThumbFromX(event.x)
                    return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!dragging) return true

                    dragging = false
                    // On release the thumb's free position is rounded to the nearest step. The
                    // listener fires only on a real change, then the thumb animates onto the step
                    // and the parent may intercept again.
                    val step = stepFromPosition(thumbPosition)
                    if (step != currentStep) {
                        currentStep = step
                        onStepChangeListener?.invoke(step)
                    }
                    animateToStep(step)
                    parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        } catch (e: Exception) {
            // An exception during handling still reports the event as consumed.
            return true
        }
        // Other actions fall through to the default View handling.
        return super.onTouchEvent(event)
    }

    fun setInitialStep(step: Int) {
        // Clamps the step to 0..stepCount-1 and places the thumb without animation or a listener
        // call. If this runs before layout, onSizeChanged places the thumb again once the width is
        // known.
        currentStep = step.coerceIn(0, stepCount - 1)
        thumbPosition = positionForStep(currentStep)
        invalidate()
    }

    private fun setThumbFromX(x: Float) {
        // Places the thumb so its centre sits under the finger, then clamps it to the thumb's
        // travel.
        thumbPosition = (x - paddingLeft - thumbSize / 2f).coerceIn(0f, getThumbRange())
        invalidate()
    }

    private fun animateToStep(step: Int) {
        // Cancelling first keeps just one animator writing thumbPosition. The 200 ms run
        // decelerates from wherever the thumb currently is.
        animator?.cancel()
        val target = positionForStep(step)
        animator = ValueAnimator.ofFloat(thumbPosition, target).apply {
            duration = 200L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                thumbPosition = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    private fun stepFromPosition(position: Float): Int {
        val range = getThumbRange()
        // A view no wider than the thumb, or one not yet laid out, has no travel, so step 0 is
        // reported.
        if (range <= 0f) return 0
        val ratio = (position / range).coerceIn(0f, 1f)
        // Adding 0.5 before truncating rounds to the nearest step. With range 200 and 3 steps,
        // position 140 gives 0.7*2+0.5 = 1.9 → 1, and position 160 gives 2.1 → 2.
        return (ratio * (stepCount - 1) + 0.5f).toInt().coerceIn(0, stepCount - 1)
    }

    private fun positionForStep(step: Int): Float {
        if (stepCount <= 1) return 0f
        return getThumbRange() * step / (stepCount - 1)
    }

    private fun getThumbRange(): Float {
        // Horizontal travel of the thumb's left edge: the content width minus one thumb.
        return width - paddingLeft - paddingRight - thumbSize
    }

    private fun getTrackLeft(): Float {
        // When the thumb is taller than the track, the track is inset by half the difference, so
        // its cap centres line up with the thumb centre at both ends. Thumb 24 and track 18 give
        // an inset of 3.
        return paddingLeft + maxOf(thumbSize - trackHeight, 0f) / 2f
    }

    private fun getTrackRight(): Float {
        return width - paddingRight - maxOf(thumbSize - trackHeight, 0f) / 2f
    }

    private fun getTrackWidth(): Float {
        return getTrackRight() - getTrackLeft()
    }

    private fun setStepCount(value: Int) {
        stepCount = value.coerceAtLeast(2)
    }
}
