package statusbar

import android.content.Context

/**
 * The system status bar's height, for pages drawn edge to edge that pad their top by it.
 */
object StatusBarUtils {
    /** The platform's status_bar_height dimension in pixels, or 24dp when it is not defined. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) {
            resources.getDimensionPixelSize(id)
        } else {
            (24 * resources.displayMetrics.density + 0.5f).toInt()
        }
    }
}
