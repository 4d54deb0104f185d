/*
 * Helps views and activities draw edge to edge behind the system bars. applyInsetPadding sets an
 * insets listener on a view. On each dispatch, the listener sets the padding to the given base
 * values plus the system bar insets. setSystemBarStyle turns on edge-to-edge with transparent
 * status and navigation bars, so content then relies on such padding to stay clear of the bars.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.graphics.Color
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

object WindowInsetsHelper {

    /** 给指定view增加paddingTop和bottom为statusbar和navigationbar的大小, 默认paddingRight和Left只增加系统bar的大小 */
    @JvmStatic
    fun applyInsetPadding(
        view: View?,
        applyExceptBottom: Boolean = true,
        applyBottom: Boolean = true,
        paddingLeft: Int = 0,
        paddingTop: Int = 0,
        paddingRight: Int = 0,
        paddingBottom: Int = 0
    ) {
        // A null view is ignored and no listener is set.
        if (view == null) {
            return
        }
        // This replaces any listener already on the view. Padding is rebuilt from the base values
        // on every dispatch, so it does not build up: a base top of 16 with a 24 status bar stays
        // at 40.
        ViewCompat.setOnApplyWindowInsetsListener(view) { insetView, windowInsets ->
            applyInsetsToView(
                applyExceptBottom,
                paddingLeft,
                paddingTop,
                paddingRight,
                applyBottom,
                paddingBottom,
                insetView,
                windowInsets
            )
        }
    }

    private fun applyInsetsToView(
        applyExceptBottom: Boolean,
        paddingLeft: Int,
        paddingTop: Int,
        paddingRight: Int,
        applyBottom: Boolean,
        paddingBottom: Int,
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // applyExceptBottom controls left, top and right together, and applyBottom controls only
        // the bottom. The view's existing padding, including any set in XML, is overwritten by the
        // parameters.
        view.updatePadding(
            left = if (applyExceptBottom) paddingLeft + insets.left else paddingLeft,
            top = if (applyExceptBottom) paddingTop + insets.top else paddingTop,
            right = if (applyExceptBottom) paddingRight + insets.right else paddingRight,
            bottom = if (applyBottom) paddingBottom + insets.bottom else paddingBottom
        )
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets
    }

    @JvmStatic
    fun setSystemBarStyle(activity: ComponentActivity, autoStyle: Boolean = true) {
        // With autoStyle, the status bar icons follow the system light or dark theme. Otherwise
        // the dark style forces light icons. The navigation bar always uses the auto style.
        activity.enableEdgeToEdge(
            if (autoStyle) SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
            else SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )
    }
}
