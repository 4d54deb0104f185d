/*
 * Makes a window's navigation bar transparent and hides it in sticky immersive mode; a null window
 * is ignored.
 */
package app.music.panel

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window

/**
 * 系统栏样式配置工具类
 */
object SystemBarStyler {


    fun setupWindow(window:Window?) {
        // 应用导航样式
        applyIfNotNull(window)
    }

    private  fun applyIfNotNull(window: Window?) {
        if (window != null) {
            applyNavBarStyle(window)
        }
    }

    private fun applyNavBarStyle(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the system may otherwise draw a contrast scrim behind the transparent
            // bar.
            window.isNavigationBarContrastEnforced = false // 关闭系统的对比度强制
        }
        window.setNavigationBarColor(Color.TRANSPARENT) // 透明导航栏
        val decorView: View = window.getDecorView()
        applyImmersiveUiFlags(decorView) // 应用沉浸式标志
    }

    /**
     * 应用沉浸式 UI 标志
     */
     fun applyImmersiveUiFlags(decorView: View) {
        // The existing flags are ORed in, so flags set elsewhere are kept. This method is public
        // and can be applied to a decor view on its own.
        val flags: Int = decorView.systemUiVisibility

        val newFlags = flags or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or  // 粘性沉浸模式
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or  // 内容延伸到导航栏区域
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏

        decorView.setSystemUiVisibility(newFlags)
    }
}
