/*
 * Tracks whether the soft keyboard is open by checking, on each global layout pass of rootView,
 * how much of the window is visible. It calls keyboardListener only when that state changes, with
 * keyboardShown holding the last reported value. As a lifecycle observer it listens from resume
 * until stop or destroy.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class SoftInputHelper(
    private val rootView: View,
    private val keyboardListener: (shown: Boolean) -> Unit
) : LifecycleObserver {
    private var keyboardShown = false
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        stopListening()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        startListening()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        stopListening()
    }

    private fun checkKeyboardVisibility() {
        val boundsRect = Rect()
        rootView.getWindowVisibleDisplayFrame(boundsRect)
        val overallHeight: Int = rootView.height
        // Integer arithmetic: a root 2000 px high gives a threshold of 1600, so a visible frame
        // ending at 1200 counts as keyboard shown.
        if (boundsRect.bottom < overallHeight * 4 / 5) {
            if (!keyboardShown) {
                keyboardShown = true
                keyboardListener(true)
            }
        } else if (keyboardShown) {
            keyboardShown = false
            keyboardListener(false)
        }
    }

    fun startListening() {
        // Removing the previous listener first keeps repeated resumes from stacking duplicate
        // listeners.
        stopListening()
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            checkKeyboardVisibility()
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun stopListening() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

}
