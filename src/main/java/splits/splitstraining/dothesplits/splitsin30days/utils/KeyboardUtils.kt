/*
 * Hides the soft keyboard for an activity's focused view; a null activity or no focused view does
 * nothing. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    fun hideKeyboard(activity: Activity?) {
        if (activity?.currentFocus != null) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )

        }
    }
}
