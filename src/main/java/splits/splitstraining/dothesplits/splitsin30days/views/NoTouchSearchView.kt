/*
 * A SearchView that never handles touches: dispatchTouchEvent returns false before any child sees
 * the event, so the event goes back to the parent.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.SearchView

class NoTouchSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SearchView(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
