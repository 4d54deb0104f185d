package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A CoordinatorLayout that takes only the touches that start on one of its visible children: a
 * touch on its empty area is left to the views beneath it.
 */
class SelectTouchCoordinatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && !isOnChild(ev.x, ev.y)) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isOnChild(x: Float, y: Float): Boolean {
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child.visibility == View.VISIBLE &&
                x >= child.left + child.translationX && x < child.right + child.translationX &&
                y >= child.top + child.translationY && y < child.bottom + child.translationY
            ) {
                return true
            }
        }
        return false
    }
}
