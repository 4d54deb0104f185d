/*
 * Draws a centered row of dots, one per page of a ViewPager2, and tints the current page's dot.
 * setViewPager reads the page count and position and registers pageCallback, which updates current
 * and redraws on each page change. onMeasure and onDraw use the same row-width formula.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import splits.splitstraining.dothesplits.splitsin30days.R

/**
 * A row of dots under a ViewPager2: one dot a page, the current page's dot highlighted.
 */
class ViewPager2Indicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dotRadius = resources.displayMetrics.density * 3f
    private val dotGap = resources.displayMetrics.density * 8f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedColor = context.getColor(R.color.guide_highlighted)
    private val normalColor = context.getColor(R.color.guide_normal_background)

    private var count = 0
    private var current = 0

    /**
     * Only invalidates, since a page change leaves the dot count and so the size unchanged.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            current = position
            invalidate()
        }
    }

    /**
     * Follows the pager from now on: the dot count is the adapter's item count when this is
     * called, so set the adapter first.
     */
    fun setViewPager(viewPager: ViewPager2) {
        // Unregistering first keeps a repeat call from registering the same callback twice.
        viewPager.unregisterOnPageChangeCallback(pageCallback)
        count = viewPager.adapter?.itemCount ?: 0
        current = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(pageCallback)
        // count may have changed, which changes the measured width, so layout is redone as well as
        // drawing.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A count of 0 gives width 0 instead of a negative gap. At density 2 with 4 dots, radius
        // is 6px and gap 16px, so width is 4*12 + 3*16 = 96px before padding.
        val width = if (count == 0) 0f else count * dotRadius * 2 + (count - 1) * dotGap
        setMeasuredDimension(
            resolveSize((width + paddingLeft + paddingRight).toInt(), widthMeasureSpec),
            resolveSize((dotRadius * 2 + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count == 0) return
        val total = count * dotRadius * 2 + (count - 1) * dotGap
        // Starts at the first dot's center so the row is centered in the full view width. In a
        // 200px view with a total of 96px, x begins at 52 + 6 = 58.
        var x = (width - total) / 2 + dotRadius
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) selectedColor else normalColor
            canvas.drawCircle(x, y, dotRadius, paint)
            x += dotRadius * 2 + dotGap
        }
    }
}
