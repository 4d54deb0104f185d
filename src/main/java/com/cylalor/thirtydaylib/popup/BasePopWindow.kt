/*
 * Base class for popups that inflate their content layout only on first show. A subclass supplies
 * the layout id, can override the width, and gets `onContentViewCreated` once the view exists.
 * Each show method calls `initPopup` before delegating to `PopupWindow`, and show and dismiss
 * errors are caught so they don't propagate.
 */
package com.cylalor.thirtydaylib.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

abstract class BasePopWindow(context: Context) : PopupWindow(context) {
    val context: Context = context

    abstract fun getLayoutId(): Int
    open val popupWidth: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    protected fun initPopup() {
        // The null check makes inflation and setup run once, so later shows reuse the same view
        // and the hook is not called again.
        if (null == contentView) {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null)
            setWidth(popupWidth)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            isOutsideTouchable = true
            update()
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            onContentViewCreated(contentView)
        }
    }

    abstract fun onContentViewCreated(contentView: View?)
    fun measureSpec(size: Int): Int {
        // `WRAP_CONTENT` maps to `UNSPECIFIED`; any other size maps to `EXACTLY`, so 300 gives an
        // exact spec of 300.
        val mode = if (size == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode)
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showAsDropDown(anchor: View) {
        try {
            initPopup()
            super.showAsDropDown(anchor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        try {
            initPopup()
            super.showAsDropDown(anchor, xoff, yoff)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        // Unlike the other overrides, `runCatching` drops the exception without printing it.
        runCatching {
            initPopup()
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        }
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        try {
            initPopup()
            super.showAtLocation(parent, gravity, x, y)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
