/*
 * Detects the soft keyboard appearing and disappearing by comparing the bottom of the window's
 * visible display frame on each global layout pass. setKeyboardChangeListener stores the listener
 * and adds the layout listener to the decor view. Each pass measures the shrink against the last
 * recorded bottom; a shrink of more than a quarter of the screen height counts as shown, and any
 * other change counts as hidden. The first measurement only records a baseline.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import util.DimensionUtils
import extensions.statusBarHeight

class KeyboardHelper(private val activity: Activity) {
    private val TAG = "KeyboardHelper"

    private var keyboardListener: OnKeyboardChangeListener? = null

    // -100 表示尚未记录可见区域底部
    private var previousHeight = -100

    interface OnKeyboardChangeListener {
        fun onKeyboardShown(keyboardTop: Int, keyboardHeight: Int)

        fun onKeyboardHidden()
    }

    private val layoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            checkKeyboardVisibility()
        }

    private fun getVisibleBottom(): Int {
        val visibleFrame = Rect()
        // If the window or decor view is null, the Rect stays at zero and this returns 0.
        activity.window?.decorView?.getWindowVisibleDisplayFrame(visibleFrame)
        return visibleFrame.bottom
    }

    private fun checkKeyboardVisibility() {
        val currentVisibleBottom = getVisibleBottom()

        // 获取当前可见区域高度

        if (currentVisibleBottom != previousHeight) {
            if (previousHeight != -100) {
                // The difference is positive when the visible bottom moves up. With a 2000 px
                // screen, going from 2000 to 1200 gives 800, more than 500, so it is reported as
                // shown with height 800.
                val heightDiff = previousHeight - currentVisibleBottom

                if (heightDiff > DimensionUtils.getScreenHeight(activity) / 4) {
                    keyboardListener?.onKeyboardShown(
                        currentVisibleBottom - activity.statusBarHeight(),
                        heightDiff,
                    )
                } else {
                    // Any smaller shrink, and any growth (a negative difference), is reported as
                    // hidden, including layout changes not caused by the keyboard.
                    keyboardListener?.onKeyboardHidden()
                }
            }
            // The baseline moves on every change, so the next comparison is against this frame
            // rather than the first one.
            previousHeight = currentVisibleBottom
        }
    }

    fun setKeyboardChangeListener(listener: OnKeyboardChangeListener) {
        try {
            keyboardListener = listener
            activity.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        } catch (e: Exception) {
        }
    }
}
