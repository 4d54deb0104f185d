package extensions

import androidx.core.widget.NestedScrollView

/**
 * Lets the scroll view's content stretch to the view's height and scroll once it grows past it,
 * so a screen built on it stays usable when the keyboard takes part of the window.
 */
fun NestedScrollView.setScrollable() {
    isFillViewport = true
    isNestedScrollingEnabled = true
}
