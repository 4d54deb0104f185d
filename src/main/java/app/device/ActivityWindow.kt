/*
 * Extension helpers that change an Activity's window directly: on API 28 and above, content is
 * laid out into the display cutout under a translucent status bar; another helper turns off the
 * transition animation; a third sets or clears the fullscreen flag.
 */
package app.device

import android.app.Activity
import android.os.Build
import android.view.WindowManager

fun Activity.setTranslucentStatusBar() {
    try {
        // Below API 28 nothing changes, because layoutInDisplayCutoutMode exists only from that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置允许使用刘海屏的layoutInDisplayCutoutMode属性为shortEdges
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Reassigning the attributes is what applies the changed cutout mode to the window.
            window.attributes = lp
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun Activity.removePendingTransition() {
    overridePendingTransition(0, 0)
}

fun Activity.setFullscreen(enable: Boolean) {
    if (enable) {
        val attr: WindowManager.LayoutParams = window.attributes
        attr.flags = attr.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.attributes = attr
    } else {
        val attr: WindowManager.LayoutParams = window.attributes
        // ANDing with the inverted mask clears only the fullscreen bit and keeps every other flag.
        attr.flags = attr.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        window.attributes = attr
    }
}
