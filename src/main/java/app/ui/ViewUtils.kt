package app.ui

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

object ViewUtils {

    /**
     * Makes [toolbar] the action bar of the activity it belongs to, so the caller can then set the
     * title and the up button through supportActionBar. A toolbar outside an AppCompatActivity is
     * left as it is.
     */
    fun setupToolbar(toolbar: Toolbar) {
        findActivity(toolbar.context)?.setSupportActionBar(toolbar)
    }

    /**
     * Adds the status bar's height to the view's top padding, for a bar drawn under a transparent
     * status bar.
     */
    fun addStatusBarPadding(view: android.view.View) {
        val top = statusbar.StatusBarUtils.getStatusBarHeight(view.context)
        view.setPadding(view.paddingLeft, view.paddingTop + top, view.paddingRight, view.paddingBottom)
    }

    private fun findActivity(context: Context): AppCompatActivity? {
        var ctx: Context? = context
        while (ctx is ContextWrapper) {
            if (ctx is AppCompatActivity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }
}
