/*
 * The row scrolls itself with scrollTo instead of moving children: the menus are laid out outside
 * the content's bounds, and a scrollX between 0 and plus or minus menuWidth shows them. onMeasure
 * sums the menus' widths into menuWidth, which the touch handlers and settle read. A drag starts
 * once the finger passes the touch slop, follows the finger, and on release settle animates open
 * or closed.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A list row whose first child is the content and whose other children are menu buttons hidden
 * beside it. Swiping the content sideways reveals the menus; letting go past half of their width
 * opens them, otherwise the row closes again. With left swipe (the default) the menus sit on the
 * right and are revealed by swiping left; otherwise they sit on the left.
 */
class SwipeMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Distance in pixels a finger must move sideways before a touch counts as a swipe rather than
     * a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var leftSwipe = true
    private var menuWidth = 0
    private var downX = 0f
    private var lastX = 0f
    private var dragging = false
    private var settleAnimator: ValueAnimator? = null

    fun setLeftSwipe(leftSwipe: Boolean) {
        if (this.leftSwipe != leftSwipe) {
            this.leftSwipe = leftSwipe
            // The open position changes sign between the two sides, so any open state is dropped
            // first.
            scrollTo(0, 0)
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        menuWidth = 0
        if (childCount > 0) {
            val content = getChildAt(0)
            // The content is measured with the row's own specs and sets the row's size; the menus
            // then take exactly its height and their own natural width.
            measureChild(content, widthMeasureSpec, heightMeasureSpec)
            width = content.measuredWidth
            height = content.measuredHeight
        }
        val menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            if (menu.visibility == View.GONE) continue
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeightSpec)
            menuWidth += menu.measuredWidth
        }
        setMeasuredDimension(
            resolveSize(maxOf(width, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(maxOf(height, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) return
        val content = getChildAt(0)
        content.layout(0, 0, content.measuredWidth, content.measuredHeight)
        // With left swipe the menus start at the content's right edge; otherwise they end at x =
        // 0, e.g. two 80px menus span -160..0, shown by scrollX down to -160.
        var left = if (leftSwipe) content.measuredWidth else -menuWidth
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            if (menu.visibility == View.GONE) continue
            menu.layout(left, 0, left + menu.measuredWidth, menu.measuredHeight)
            left += menu.measuredWidth
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                settleAnimator?.cancel()
                downX = ev.x
                lastX = ev.x
                dragging = false
            }
            // No drag starts while there are no menus. Past the slop the row takes the gesture and
            // stops its ancestors from intercepting, so a list scroll can't take over mid-swipe.
            MotionEvent.ACTION_MOVE -> if (!dragging && menuWidth > 0 && abs(ev.x - downX) > touchSlop) {
                dragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
                lastX = ev.x
            }
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // A row without menus declines DOWN, so the touch goes to its parent; with menus, the
            // later MOVE and UP events come here.
            MotionEvent.ACTION_DOWN -> return menuWidth > 0
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && abs(ev.x - downX) > touchSlop) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) {
                    // A finger moving left lowers x, so lastX - ev.x is positive and scrollX
                    // grows; e.g. a 15px left move from scrollX 100 gives 115, then the clamp
                    // holds it within 0..menuWidth.
                    scrollTo(clampScroll(scrollX + (lastX - ev.x).toInt()), 0)
                }
                lastX = ev.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    // Opens only when more than half the menus show: with menuWidth 160, scrollX
                    // 81 opens and 80 closes.
                    settle(abs(scrollX) > menuWidth / 2)
                    dragging = false
                }
            }
        }
        return true
    }

    private fun clampScroll(x: Int): Int =
        if (leftSwipe) x.coerceIn(0, menuWidth) else x.coerceIn(-menuWidth, 0)

    private fun settle(open: Boolean) {
        val target = if (!open) 0 else if (leftSwipe) menuWidth else -menuWidth
        settleAnimator?.cancel()
        settleAnimator = ValueAnimator.ofInt(scrollX, target).apply {
            duration = 200
            addUpdateListener { scrollTo(it.animatedValue as Int, 0) }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        settleAnimator?.cancel()
        scrollTo(0, 0)
        super.onDetachedFromWindow()
    }

    /** A touch going down on one row of the list closes the other rows whose menus are open. */
    class OnSwipeItemTouchListener(context: Context) : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                val touched = rv.findChildViewUnder(e.x, e.y)
                for (i in 0 until rv.childCount) {
                    val row = rv.getChildAt(i)
                    // Only open rows other than the touched one are closed; returning false lets
                    // the touch go on to the rows as usual.
                    if (row !== touched && row is SwipeMenuLayout && row.scrollX != 0) row.settle(false)
                }
            }
            return false
        }
    }
}
