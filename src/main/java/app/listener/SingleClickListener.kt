package app.listener

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets one click through and drops any further click arriving within
 * [intervalMillis] of it, so a double tap doesn't run the action twice.
 */
abstract class SingleClickListener(private val intervalMillis: Long = 600L) : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < intervalMillis) return
        lastClickTime = now
        onSingleClick(v)
    }
}
