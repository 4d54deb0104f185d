package com.cylalor.thirtydaylib.utils

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Activity 状态栏适配助手
 * 
 * 处理沉浸式状态栏的亮色/暗色模式切换。
 * 
 * 特性：
 * - 支持 API 30+ 使用 WindowInsetsController（新 API）
 * - 支持低版本使用 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR（老 API）
 * 
 * 使用示例：
 * ```
 * StatusBarHelper.setLightStatusBar(this, true)
 * ```
 */
object StatusBarHelper {

    /**
     * 设置状态栏为亮色模式（深色图标）
     * 
     * @param activity 目标 Activity
     * @param isLight true 为亮色模式（深色图标），false 为暗色模式（浅色图标）
     */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, isLight: Boolean) {
        setLightStatusBarForWindow(activity.window, isLight)
    }

    /**
     * 设置状态栏为亮色模式（深色图标）- Window 版本
     * 
     * @param window 目标 Window
     * @param isLight true 为亮色模式（深色图标），false 为暗色模式（浅色图标）
     */
    @JvmStatic
    fun setLightStatusBarForWindow(window: Window?, isLight: Boolean) {
        // A null window is ignored.
        if (window == null) return
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+ 使用 WindowInsetsController（新 API）
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            // true gives dark icons for a light background.
            controller.isAppearanceLightStatusBars = isLight
        } else {
            // API < 30 使用 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR（老 API）
            setLightStatusBarLegacy(window, isLight)
        }
    }

    /**
     * 使用老 API 设置状态栏（兼容低版本）
     */
    @Suppress("DEPRECATION")
    private fun setLightStatusBarLegacy(window: Window, isLight: Boolean) {
        val decorView = window.decorView
        // Starts from the current flags so other system UI flags are kept. Only the
        // light-status-bar bit changes.
        var flags = decorView.systemUiVisibility

        if (isLight) {
            // 设置为亮色模式（深色图标）
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // 设置为暗色模式（浅色图标）
            flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        // The flags take effect only once written back to the decor view.
        decorView.systemUiVisibility = flags
    }
}
