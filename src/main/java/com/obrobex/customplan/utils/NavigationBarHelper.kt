/*
 * Static helpers for a window's navigation bar: hide it with swipe-to-reveal, make it transparent
 * with content drawn behind, give it a white, black or custom colour, and find its side and
 * thickness. Hiding uses WindowInsetsController on API 30 and above and systemUiVisibility flags
 * below that; the transparency and colour methods use flags on every release. Flag writes OR into
 * the decor view's existing bits, so flags from earlier calls stay set; only
 * setNavigationBarColorMode clears one. The position lookup reads root window insets, retries once
 * after 100 ms, and otherwise falls back to the system dimension resource.
 */
package com.obrobex.customplan.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 导航栏辅助工具类 (NavigationBarHelper)
 * * 负责处理导航栏的显隐、透明化以及颜色设置。
 * 内部对 Android 11 (API 30+) 及以上版本单独适配。
 */
object NavigationBarHelper {

    /**
     * 数据类：用于封装导航栏的位置和高度信息。
     */
    data class NavigationBarInfo(
        val position: NavigationBarPosition,
        val size: Int
    )

    /**
     * 导航栏位置枚举。
     */
    enum class NavigationBarPosition {
        LEFT,
        RIGHT,
        BOTTOM,
        UNKNOWN
    }

    /**
     * 强制隐藏导航栏。
     * 这里处理了沉浸式模式（Immersive Sticky），从底部上滑可以临时再次显示，松开后自动隐藏。
     */
    @JvmStatic
    fun hideNavigationBars(activity: Activity) {
        hideNavigationBarsOnWindow(activity.window)
    }

    @JvmStatic
    fun hideNavigationBarsOnWindow(window: Window?) {
        // Any exception from the window calls is printed and swallowed, so the caller gets no
        // signal that hiding failed.
        runCatching {
            // Because runCatching is inline, this return leaves hideNavigationBarsOnWindow itself,
            // so a null window does nothing.
            val safeWindow = window ?: return

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                safeWindow.setDecorFitsSystemWindows(false)
                val insetsController = safeWindow.insetsController
                // If the controller is null on API 30 and above, nothing is hidden; the flag path
                // is used only below API 30.
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.navigationBars())
                    insetsController.systemBarsBehavior =
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            } else {
                // API 30 以下通过 systemUiVisibility Flag 隐藏导航栏。
                applyImmersiveFlags(safeWindow)
            }
        }.onFailure { it.printStackTrace() }
    }

    /**
     * 旧版沉浸式 Flag 组合（隐藏导航栏，布局延伸到导航栏下方，上滑临时显示）。
     */
    private fun applyImmersiveFlags(window: Window) {
        // ORing keeps bits set by other calls, such as the light navigation bar flag from
        // setNavigationBarColor.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * 将 Activity 的导航栏设置为透明。
     */
    @JvmStatic
    fun setTransparentNavigationBar(activity: Activity?) {
        // A null activity or window makes this a no-op.
        val window = activity?.window ?: return
        setTransparentNavigationBarOnWindow(window)
    }

    /**
     * 将指定窗口的导航栏设置为透明，并让布局延伸到导航栏下方。
     */
    @JvmStatic
    fun setTransparentNavigationBarOnWindow(window: Window?) {
        val safeWindow = window ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the system may draw a contrast scrim behind a transparent navigation
            // bar; turning enforcement off keeps it fully see-through.
            safeWindow.isNavigationBarContrastEnforced = false
        }

        safeWindow.navigationBarColor = Color.TRANSPARENT

        val decorView = safeWindow.decorView
        decorView.systemUiVisibility =
            decorView.systemUiVisibility or
                    // These layout flags only let content extend under the bars; unlike
                    // applyImmersiveFlags, they do not hide the navigation bar.
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * 根据是否为浅色背景，将导航栏设为白色或黑色
     */
    @JvmStatic
    fun setNavigationBarColorMode(window: Window?, isLightBackground: Boolean) {
        val navigationBarColor = if (isLightBackground) Color.WHITE else Color.BLACK
        // setNavigationBarColor always sets SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR. For a dark
        // background that bit is cleared right after, so isLightBackground = false gives a black
        // bar without the light-bar flag.
        setNavigationBarColor(window, navigationBarColor)
        if (!isLightBackground) window?.decorView?.let {
            it.systemUiVisibility = it.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }

    /**
     * 设置导航栏颜色，并启用浅色导航栏样式
     */
    @JvmStatic
    fun setNavigationBarColor(window: Window?, color: Int) {
        val safeWindow = window ?: return

        // navigationBarColor only takes effect while the window draws system bar backgrounds.
        safeWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        safeWindow.navigationBarColor = color

        safeWindow.decorView.systemUiVisibility =
            safeWindow.decorView.systemUiVisibility or
                    // This bit is set whatever color is passed, so a caller passing a dark colour
                    // must clear it, as setNavigationBarColorMode does.
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
    }

    /**
     * 读取系统资源中定义的导航栏高度，读取失败时返回 0
     */
    fun getNavigationBarHeight(context: Context): Int {
        return runCatching {
            // getIdentifier returns 0 when the platform has no dimen named navigation_bar_height,
            // which leads to the 0 branch. The value read is static, so it is reported even when
            // no bar is shown.
            val resourceId = context.resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )
            if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }.getOrElse {
            it.printStackTrace()
            0
        }
    }

    /**
     * 异步判断当前导航栏的位置：左侧(LEFT)、右侧(RIGHT)还是底部(BOTTOM)
     */
    fun getNavigationBarInfoAsync(activity: Activity, callback: (NavigationBarInfo) -> Unit) {
        val window = activity.window
        // Root insets are null until the decor view is attached and has received insets.
        val rootInsets = ViewCompat.getRootWindowInsets(window.decorView)

        if (rootInsets == null) {
            // 窗口 Insets 尚未就绪，延迟 100ms 后再读取一次
            window.decorView.postDelayed({ retryNavigationBarInfo(window, activity, callback) }, 100)
        } else {
            callback(resolveNavigationBarInfo(activity, rootInsets))
        }
    }

    private fun retryNavigationBarInfo(
        window: Window,
        activity: Activity,
        callback: (NavigationBarInfo) -> Unit
    ) {
        val rootInsets = ViewCompat.getRootWindowInsets(window.decorView)
        callback(resolveNavigationBarInfo(activity, rootInsets))
    }

    /**
     * 核心计算逻辑：根据 Insets 提供的结构解析位置
     */
    private fun resolveNavigationBarInfo(activity: Activity, rootInsets: WindowInsetsCompat?): NavigationBarInfo {
        val navigationBarInsets = rootInsets
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())

        if (navigationBarInsets != null) {
            val bottom = navigationBarInsets.bottom
            // Sides are tested in the order bottom, right, left, and the first non-zero one wins.
            // For example, insets with left 0, right 126 and bottom 0 give RIGHT with size 126.
            if (bottom > 0) {
                return NavigationBarInfo(NavigationBarPosition.BOTTOM, bottom)
            }

            val right = navigationBarInsets.right
            if (right > 0) {
                return NavigationBarInfo(NavigationBarPosition.RIGHT, right)
            }

            val left = navigationBarInsets.left
            if (left > 0) {
                return NavigationBarInfo(NavigationBarPosition.LEFT, left)
            }
        }

        // 无法从 Insets 得到位置时，位置记为 UNKNOWN，大小取系统资源中的导航栏高度
        return NavigationBarInfo(NavigationBarPosition.UNKNOWN, getNavigationBarHeight(activity))
    }
}
