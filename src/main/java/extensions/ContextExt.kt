/*
 * Reads screen metrics, colours and the status bar height from the context's current resources.
 */
package extensions

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

val Context.isTablet: Boolean get() {
    val configuration: Configuration = resources.configuration
    val screenWidthDp = configuration.screenWidthDp
    // The 500dp threshold is checked against the current configuration, so the result can change
    // when the screen width changes.
    return screenWidthDp >= 500
}

fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun Context.screenWidth(): Int { return resources.displayMetrics.widthPixels }

fun Context.statusBarHeight(): Int {
    // Looks up the platform dimen by name; getIdentifier returns 0 when it is absent, and the
    // height is then 0.
    val res = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (res > 0) resources.getDimensionPixelSize(res) else 0
}

fun screenHeight(context: Context): Int { return context.resources.displayMetrics.heightPixels }
