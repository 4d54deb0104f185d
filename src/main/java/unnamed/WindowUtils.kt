/*
 * Both calls act through the activity's window: one changes a layout flag, the other uses the
 * compat insets controller to show or hide both system bars together.
 */
package unnamed

import android.app.Activity
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Full screen and system bars of the workout screen. */
object WindowUtils {

    @JvmStatic
    fun setFullScreen(window: Window) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor and draw under the
        // system bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

    @JvmStatic
    fun setSystemBarVisible(visible: Boolean, activity: Activity) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (visible) {
            controller.show(WindowInsetsCompat.Type.systemBars())
        } else {
            // Set before hiding, so a swipe shows the bars briefly and they hide again by
            // themselves.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
    }
}
