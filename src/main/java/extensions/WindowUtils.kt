/*
 * Window and orientation helpers for activities and fragments: they switch fullscreen, make the
 * status bar transparent with light-mode flags, let content reach into a display cutout, and
 * report landscape orientation. Window changes are made by editing flag bits or layout attributes
 * and writing them back. Fullscreen and cutout failures are logged, not thrown.
 */
package extensions

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment

fun Activity.setFullscreen(isFull: Boolean, isLayoutNoLimits: Boolean = true) {
    try {
        if (!isFull) {
            val attrs = getWindow().getAttributes()
            // Clearing the bit with a mask and writing the attributes back leaves the other window
            // flags untouched.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            getWindow().setAttributes(attrs)
            if (isLayoutNoLimits) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        } else {
            val attrs = getWindow().getAttributes()
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            getWindow().setAttributes(attrs)
            if (isLayoutNoLimits) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Activity.isLandscape(): Boolean {
    val configuration = getResources().getConfiguration()
    return configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Activity?.setLightStatusBar(isLight: Boolean = true) {
    if (this == null || this.getWindow() == null) {
        return
    }
    // Translucent status must be cleared and system bar backgrounds drawn for the transparent
    // status bar color below to take effect.
    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    val decorView = this.getWindow().getDecorView()
    // Only the navigation bar flag depends on isLight, and the light status bar flag is always
    // set.
    val flag = if (isLight) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or flag)
    this.getWindow().setStatusBarColor(Color.TRANSPARENT)
}

fun Fragment.isLandscape(): Boolean {
    val configuration = resources.configuration
    return configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Activity.enableNotchDisplay() {
    try {
        // Cutout modes exist only from API 28, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.attributes = attributes
        }
    } catch (t: Exception) {
        t.printStackTrace()
    }
}
