package click

import android.os.SystemClock
import android.view.View

/**
 * Sets a click listener that ignores clicks coming less than [intervalMillis] after the last one
 * it let through, so a double tap runs [action] once.
 */
fun <T : View> T.setOnThrottledClick(intervalMillis: Long = 500L, action: (T) -> Unit) {
    var lastClickTime: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last == null || now - last >= intervalMillis) {
            lastClickTime = now
            @Suppress("UNCHECKED_CAST")
            action(it as T)
        }
    }
}
