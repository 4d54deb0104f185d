package click

import android.view.View

/**
 * Click listeners that let one click through and drop the ones that follow within the throttle
 * interval (setOnThrottledClick), under the names the screens call them by.
 */
object ClickUtils {

    fun bindThrottledClick(view: View, action: (View) -> Unit) {
        view.setOnThrottledClick(action = action)
    }

    fun setOnClick(view: View, action: (View) -> Unit) {
        view.setOnThrottledClick(action = action)
    }

    fun setDebouncedClickListener(view: View, action: (View) -> Unit) {
        view.setOnThrottledClick(action = action)
    }

    fun onSingleClick(view: View, action: (View) -> Unit) {
        view.setOnThrottledClick(action = action)
    }

    fun setSingleClickListener(view: View, action: (View) -> Unit) {
        view.setOnThrottledClick(action = action)
    }

    fun <T : View> setOnIntervalClick(view: T, action: (T) -> Unit) {
        view.setOnThrottledClick(action = action)
    }
}
