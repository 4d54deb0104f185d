/*
 * Shows a popup with delete and move-to-top actions next to an anchor view, with an arrow pointed
 * at the anchor's horizontal center. Clicking either button calls the listener and then dismisses
 * the popup. showAsDropDown measures the content, moves both arrows sideways, then places the
 * window below the anchor or above it when it would run off the bottom of the screen. The view
 * fields stay null until initViews runs, and every use of them is null-safe.
 */
package app.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.media.music.dialog.base.BasePopWindow
import app.module.AppModule
import app.music.panel.SystemBarStyler
import app.language.LocaleHelper
import androidx.core.view.v_2
import res.DimenIds
import res.LayoutIds
import res.ViewIds
import ui.ClickUtils
import util.DimensionUtils

/**
 * enableMoveToTop only shows or hides moveToTopText and moveToTopView; the top button's click
 * handler is registered either way.
 */
class MoreActionPopup(context: Context, private val enableMoveToTop: Boolean) :
    BasePopWindow(context) {

    private var topButton: View? = null
    private var deleteButton: View? = null
    private var bottomArrow: View? = null
    private var topArrow: View? = null
    private var anchorView: View? = null
    private var moveToTopText: TextView? = null
    private var moveToTopView: View? = null

    interface Listener {
        fun remove()
        fun onTop()
    }

    /**
     * While null, the buttons only dismiss the popup.
     */
    private var listener: Listener? = null

    override fun getLayoutId(): Int {
        return LayoutIds.moreActionPopup
    }

    override fun initViews(rootView: View?) {
        topArrow = rootView?.findViewById(ViewIds.topArrow)
        topButton = rootView?.findViewById(ViewIds.topButton)
        deleteButton = rootView?.findViewById(ViewIds.deleteButton)
        moveToTopText = rootView?.findViewById(ViewIds.moveToTopText)
        moveToTopView = rootView?.findViewById(ViewIds.moveToTopView)
        bottomArrow = rootView?.findViewById(ViewIds.bottomArrow)
        anchorView = rootView?.findViewById(ViewIds.anchorView)
        topButton?.let { it ->
            ClickUtils.setOnClick(it) {
                listener?.onTop()
                dismiss()
            }
        }
        deleteButton?.let { it ->
            ClickUtils.setOnClick(it) {
                listener?.remove()
                dismiss()
            }
        }
    }

    fun getListener(): Listener? {
        return listener
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun showAsDropDown(anchor: View) {
        prepare()
        setFocusable(false)

        val contentView = getContentView()

        moveToTopText?.setVisibility(if (enableMoveToTop) View.VISIBLE else View.GONE)
        moveToTopView?.setVisibility(if (enableMoveToTop) View.VISIBLE else View.GONE)
        // Measured before placement, with the move-to-top row already shown or hidden, so the
        // measured height can be compared with the screen height below.
        contentView.measure(getMeasureSpec(width), getMeasureSpec(height))

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        var leftMargin = 0
        // leftMargin stays 0 unless anchorView uses margin layout params.
        anchorView?.layoutParams?.let { params ->
            if (params is ViewGroup.MarginLayoutParams) {
                leftMargin = v_2.a(params)
            }
        }

        val arrowWidth = getContext().getResources().getDimensionPixelSize(DimenIds.arrowWidth)
        val anchorContentWidth = anchor.getWidth() - anchor.getPaddingStart() - anchor.getPaddingEnd()
        var offsetX: Float

        // Shift the arrows so they point at the horizontal center of the anchor
        if (LocaleHelper.isRtlLanguage(getContext())) {
            // Integer halves are used; for location[0]=100, anchorContentWidth=80, arrowWidth=20
            // and leftMargin=16 this gives 100+40-10-16=114.
            offsetX = location[0].toFloat() + (anchorContentWidth / 2) - (arrowWidth / 2) - leftMargin
        } else {
            // The window is pinned to the END edge here, so the shift is negative: with a 1080
            // screen and the same numbers, -(1080-16-10-140) = -914.
            offsetX = -(DimensionUtils.getScreenWidth(getContext()) - leftMargin - (arrowWidth / 2) - (location[0].toFloat() + (anchorContentWidth / 2)))
        }

        topArrow?.setTranslationX(offsetX)
        bottomArrow?.setTranslationX(offsetX)

        // Show above the anchor when the popup would run past the bottom of the screen
        var offsetY = 0
        // location[1] is the anchor's top on screen: with top 1800, content height 300 and screen
        // height 2000 the popup goes above at y=1500 and shows the bottom arrow; otherwise it goes
        // at top plus anchor height.
        if (location[1] + contentView.getMeasuredHeight() > DimensionUtils.getScreenHeight(getContext())) {
            topArrow?.setVisibility(View.GONE)
            bottomArrow?.setVisibility(View.VISIBLE)
            offsetY -= contentView.getMeasuredHeight()
        } else {
            topArrow?.setVisibility(View.VISIBLE)
            bottomArrow?.setVisibility(View.GONE)
            offsetY += anchor.getHeight()
        }

        if (LocaleHelper.isRtlLanguage(getContext())) {
            showAtLocation(anchor, Gravity.TOP or Gravity.START, 0, location[1] + offsetY)
        } else {
            showAtLocation(anchor, Gravity.TOP or Gravity.END, 0, location[1] + offsetY)
        }

        // Focusability changed on a showing PopupWindow only takes effect after update(), which is
        // called at the end.
        setFocusable(true)

        // The option value is cast to Boolean, and styling is applied only when it is true.
        if (AppModule.getInstance().systemBarOption().value() as Boolean) {
            getContentView()?.let { SystemBarStyler.style(it) }
        }
        update()
    }
}
