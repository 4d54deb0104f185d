package app.media.music.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView whose rows take a tap made while the list is still settling after a fling: the
 * tap stops the fling and goes on to the row, instead of only stopping the fling.
 */
open class RecyclerViewFixCantClick(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val wasSettling = scrollState == SCROLL_STATE_SETTLING
        val intercepted = super.onInterceptTouchEvent(e)
        if (e.actionMasked == MotionEvent.ACTION_DOWN && wasSettling) {
            stopScroll()
            return false
        }
        return intercepted
    }
}
