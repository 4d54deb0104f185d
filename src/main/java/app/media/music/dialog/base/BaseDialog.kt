/*
 * AppCompat dialog base with a default theme that applies system-bar styling in onCreate when the
 * first AppModule flag is set. show does nothing if the dialog is already showing, and show and
 * dismiss both silently drop exceptions. onTouchEvent consumes a touch only when it qualifies as
 * an outside dismiss and subclasses enable both isTouchDismissEnabled and isTouchPassThrough. All
 * other touches go to the superclass.
 */
package app.media.music.dialog.base

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatDialog
import app.module.AppModule
import app.music.panel.SystemBarStyler
import res.DialogThemes

abstract class BaseDialog : AppCompatDialog {


    constructor(context: Context) : this(context, DialogThemes.dialogTheme)

    constructor(context: Context, theme: Int) : super(context, theme)


    open fun isTouchDismissEnabled(): Boolean = false


    /**
     * 窗口外触摸触发消失时的事件处理
     * true: 直接消费事件，不交给 super.onTouchEvent
     * false: 交给 super.onTouchEvent 处理
     */
    open fun isTouchPassThrough(): Boolean = false


    /**
     * 判断是否为窗口外触摸事件
     * @param context 上下文，用于获取触摸阈值配置
     * @param event 触摸事件
     */
    private fun isTouchOutsideWindow(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        // 获取系统配置的窗口外触摸判定阈值
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        // Throws if the dialog has no window.
        val decorView = window?.decorView!!

        // The slop margin widens the box; e.g. with slop 16 and a 300-wide decor view, x from -16
        // to 316 counts as inside.
        return (x < -slop
                || y < -slop
                || x > decorView.width + slop
                || y > decorView.height + slop)
    }

    /**
     * 判断是否应该消失
     *
     * 触发条件：
     * - 触摸抬起（ACTION_UP）且在窗口外
     * - 移出视图催过（ACTION_OUTSIDE）
     */
    open fun shouldDismissOnTouch(context: Context, event: MotionEvent): Boolean {
        return (event.action == MotionEvent.ACTION_UP && isTouchOutsideWindow(context, event))
                || event.action == MotionEvent.ACTION_OUTSIDE
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    open fun applyImmersiveWindow() {
        if (AppModule.self.getFlags().first) {
            SystemBarStyler.setupWindow(window)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<AppCompatDialog>.onCreate(savedInstanceState)
        applyImmersiveWindow()
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if ((shouldDismissOnTouch(context, event) && isTouchDismissEnabled()).not() || isTouchPassThrough().not()) {
            return super.onTouchEvent(event)
        }
        return true
    }
    override fun show() {
        // Returning early means a repeat call never reaches super.show.
        if (isShowing) return
        try {
            super.show()
        } catch (e: Exception) {
        }
    }
}
