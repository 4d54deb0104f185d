/*
 * Reads the EMUI version through reflection on the hidden SystemProperties.get and uses it to
 * decide whether the translucent status flag is cleared. makeStatusBarTransparent then lays
 * content out under a transparent status bar with dark (light-mode) icons.
 */
package app.device

import android.app.Activity
import android.view.View
import android.view.WindowManager
import java.lang.reflect.InvocationTargetException

private fun getEmuiVersion(): String {
    try {
        val c = Class.forName("android.os.SystemProperties")
        val m = c.getDeclaredMethod("get", String::class.java)
        // The method is static, so the receiver argument passed to invoke is ignored.
        return m.invoke(c, "ro.build.version.emui") as String
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Any lookup failure yields an empty string, which isEmotionUi3 treats as not 3.1.
    return ""
}

private fun isEmotionUi3(): Boolean {
    // This is an exact match, so a value such as "EmotionUI_3.0" returns false.
    if ("EmotionUI_3.1" == getEmuiVersion()) {
        return true
    }
    return false
}

/**
 * 使状态栏透明并使用浅色状态栏模式；EMUI 3.1 上不清除半透明状态栏标志。
 */
fun Activity?.makeStatusBarTransparent() {
    val activity = this
    if (null == activity) {
        return
    }
    if (null == activity.window) {
        return
    }
    if (!isEmotionUi3()) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
    // statusBarColor takes effect only while the window draws its own system bar backgrounds.
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // This assignment replaces any earlier visibility flags; the next line adds the
    // light-status-bar bit, so all three flags end up set.
    activity.window.decorView.systemUiVisibility =
        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    activity.window.decorView.systemUiVisibility =
        activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    activity.window.statusBarColor = 0

}
