package util

import android.content.Context

/**
 * Conversions between dp and pixels, and the screen size in pixels, from the context's display
 * metrics.
 */
object DimensionUtils {

    /** dp to pixels, rounded to the nearest pixel. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** Pixels to dp, rounded to the nearest dp. */
    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int =
        (px / context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** The screen width in dp. */
    @JvmStatic
    fun screenWidthDp(context: Context): Int = context.resources.configuration.screenWidthDp
}
