/*
 * Clips a LinearLayout and everything drawn in it to a rounded rectangle. The corner radius comes
 * from the radius attribute in dp, or from setRadius, and is converted to pixels. onSizeChanged
 * and setRadius rebuild one shared Path, which draw applies as a clip around the normal drawing.
 */
package com.zj.lib.setting.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout

import settingres.R

/**
 * com.zj.lib.setting.view.RoundLinearLayout
 *
 */
open class RoundLinearLayout : LinearLayout {
    /**
     * In pixels once converted; with the one-argument constructor it stays 20 and is used as 20
     * pixels.
     */
    private var radius = 20
    private var path = Path()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundLinearLayout)
        radius = dpToPx(array.getInt(R.styleable.RoundLinearLayout_radius, 20))
        array.recycle()
    }

    /**
     * toInt truncates: 20 dp at density 2.625 gives 52.5, so 52 px.
     */
    private fun dpToPx(dp : Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    private fun updateClipPath(w : Int, h : Int) {
        path.reset()
        val rectF = RectF()
        // This indexed assignment is RectF.set(left, top, right, bottom), so the rectangle covers
        // the whole view from (0,0) to (w,h).
        rectF[
                0f, 0f, w.toFloat()] = h.toFloat()
        //第二个与第三个参数分别为x与y方向的半径
        path.addRoundRect(rectF, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
        path.close()
    }

    override fun draw(canvas: Canvas) {
        //canvas保存当前状态
        val i = canvas.save()
        //使用提供的路径（剪切）更改当前的画布，以便后续绘制使用提供的路径（剪切）更改当前的画布，以便后续绘制最终组合剪切的新剪切是当前剪切与指定的操作（默认为与）之间的交集路径（使用非零环绕规则）
        canvas.clipPath(path)
        super.draw(canvas)
        //恢复之前保存画布状态
        canvas.restoreToCount(i)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipPath(w, h)
    }

    fun setRadius(radius: Int) {
        this.radius = dpToPx(radius)
        // Before layout, width and height are 0 and the path is empty, but onSizeChanged rebuilds
        // it at the real size.
        updateClipPath(width, height)
        invalidate()
    }
}
