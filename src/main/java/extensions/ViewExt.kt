/*
 * Handles margins, keyboard dismissal, list scroll position, detaching views and throttled clicks.
 * The margin helpers act only on ConstraintLayout, AppBarLayout and CollapsingToolbarLayout params
 * and ignore any other kind. Each handled branch reassigns layoutParams so the view requests a new
 * layout.
 */
package extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import click.setOnThrottledClick
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * Sets both start and end margins to the same value, replacing whatever was there.
 */
fun View.setHorizontalMargins(margin: Int) {
    when (val params = layoutParams) {
        is ConstraintLayout.LayoutParams -> {
            params.marginStart = margin
            params.marginEnd = margin
            layoutParams = params
        }
        is AppBarLayout.LayoutParams -> {
            params.marginStart = margin
            params.marginEnd = margin
            layoutParams = params
        }
        is CollapsingToolbarLayout.LayoutParams -> {
            params.marginStart = margin
            params.marginEnd = margin
            layoutParams = layoutParams
        }
    }
}

fun View.addTopMargin(margin: Int) {
    when (val params = layoutParams) {
        is ConstraintLayout.LayoutParams -> {
            // Adds to the existing top margin, so repeated calls accumulate: calling with 8 twice
            // adds 16.
            params.topMargin += margin
            layoutParams = params
        }
        is AppBarLayout.LayoutParams -> {
            params.topMargin += margin
            layoutParams = params
        }
        is CollapsingToolbarLayout.LayoutParams -> {
            params.topMargin += margin
            layoutParams = layoutParams
        }
    }
}

fun View.hideKeyboard() {
    // Flag 0 requests hiding unconditionally; any throwable is logged, not rethrown.
    try { (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
    } catch (t: Throwable) { t.printStackTrace() }
}

/**
 * True when the visible extent plus the scroll offset reaches the total range, which also holds
 * for content that does not fill the view.
 */
fun RecyclerView.isAtBottom(): Boolean { return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange() }

/**
 * Does nothing when the parent is null or is not a ViewGroup.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup ?: return).removeView(this)
}

/**
 * A click listener that drops clicks arriving less than interval ms after the last one it let
 * through (click.setOnThrottledClick).
 */
fun View.clickWithDebounce(interval: Long = 500L, action: (View) -> Unit) {
    setOnThrottledClick(interval, action)
}
