/*
 * Takes up vertical space equal to the system status bar height. It reads the platform's
 * status_bar_height dimension once and caches the pixel value in a companion field that all
 * instances share, with a 25dp fallback.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import util.DimensionUtils

class ImmersiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private fun getStatusBarHeight(): Int {

        if (cachedStatusBarHeight != -1) {
            return cachedStatusBarHeight
        }

        // getIdentifier returns 0 for an unknown name, and getDimensionPixelSize then throws. The
        // exception is swallowed, so the finally block decides the value.
        try {
            val resourceId = context.resources.getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            )
            cachedStatusBarHeight = resourceId
        } catch (e: Throwable) {
        } finally {
            // Fall back to 25dp when the system dimension can't be read
            if (cachedStatusBarHeight <= 0) {
                cachedStatusBarHeight = DimensionUtils.dpToPx(context, 25f)
            }
        }
        return cachedStatusBarHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getStatusBarHeight()
        // The measured height is always the status bar height, whatever the height spec asks for.
        setMeasuredDimension(widthMeasureSpec, height)
    }

    companion object {
        private var cachedStatusBarHeight = -1
    }
}
