/*
 * Shows a popup with move-to-top and remove actions beside an anchor view, with an arrow pointing
 * at the anchor. onContentViewCreated looks up the views, hides the move-to-top label and remove
 * divider when moveToTopEnabled is false, and wires throttled clicks. Those clicks call the
 * PopActionListener given to setListener and then dismiss the popup. showAsDropDown measures the
 * content, decides whether it fits below the anchor on screen or must go above it, and shows it
 * against the right edge at the anchor's height.
 */
package app.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.ids.DimenRes
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import app.module.AppModule
import app.music.panel.SystemBarStyler
import com.cylalor.thirtydaylib.popup.BasePopWindow
import util.DimensionUtils
import click.setOnThrottledClick

class MoveToTopPopWindow(context: Context, private val moveToTopEnabled: Boolean) :
    BasePopWindow(context) {

    private var moveToTopView: View? = null
    private var removeView: View? = null
    private var arrowUpView: View? = null
    private var arrowDownView: View? = null
    private var moveToTopDivider: View? = null
    private var moveToTopLabel: TextView? = null
    private var removeLabel: TextView? = null
    private var removeDivider: View? = null
    /**
     * May stay null; the action buttons then only dismiss the popup.
     */
    private var listener: PopActionListener? = null
    interface PopActionListener {
        fun onMoveToTop()
        fun remove()
    }

    override fun getLayoutId(): Int = ResourceIdsUpper.popupMoveToTop

    override fun onContentViewCreated(contentView: View?) {
        arrowDownView = contentView?.findViewById(ViewIds.arrowDown)
        arrowUpView = contentView?.findViewById(ViewIds.arrowUp)
        moveToTopView = contentView?.findViewById(ViewIds.moveToTop)
        moveToTopLabel = contentView?.findViewById(ViewIds.moveToTopLabel)
        removeLabel = contentView?.findViewById(ViewIds.removeLabel)
        removeDivider = contentView?.findViewById(ViewIds.removeDivider)
        removeView = contentView?.findViewById(ViewIds.remove)
        moveToTopDivider = contentView?.findViewById(ViewIds.moveToTopDivider)

        // The label and the divider follow the same constructor flag, while the remove label is
        // always shown.
        moveToTopLabel?.visibility =
                if (moveToTopEnabled)
                    View.VISIBLE
                else
                    View.GONE
        removeDivider?.visibility =
                if (moveToTopEnabled)
                    View.VISIBLE
                else
                    View.GONE
        removeLabel?.visibility = View.VISIBLE

        // The listener runs before dismiss, so it acts while the popup is still on screen.
        moveToTopView?.setOnThrottledClick {
            listener?.onMoveToTop()
            dismiss()
        }
        removeView?.setOnThrottledClick {
            listener?.remove()
            dismiss()
        }
    }

    fun setListener(listener: PopActionListener?) {
        this.listener = listener
    }

    override fun showAsDropDown(anchor: View) {
        super.initPopup()
        // The window is shown non-focusable and made focusable only afterwards; the update() at
        // the end pushes that focus change and any immersive flags to the visible window.
        isFocusable = false
        // Measuring first makes measuredHeight available for the above-or-below choice.
        contentView.measure(this.measureSpec(width), this.measureSpec(height))
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val arrowSize = context.resources.getDimensionPixelSize(DimenRes.arrowSize)
        // Both arrows move by the same offset; for an anchor 100 px wide and a 20 px arrow, xMove
        // = -50 + 10 + 2 = -38 px.
        val xMove = -anchor.width / 2f + arrowSize / 2f + 2
        arrowDownView?.translationX = xMove
        arrowUpView?.translationX = xMove
        val y: Float
        // Place the popup above the anchor when it would run past the bottom of the screen
        if (location[1] + contentView.measuredHeight > DimensionUtils.getScreenHeight(context)) {
            arrowDownView?.visibility = View.GONE
            arrowUpView?.visibility = View.VISIBLE
            // The offset is relative to the anchor's top; for content 300 px high and a 20 px
            // arrow, y = -300 + 22 = -278, lifting the popup above the anchor.
            y = -contentView.measuredHeight + arrowSize * 1.1f
        } else {
            arrowDownView?.visibility = View.VISIBLE
            arrowUpView?.visibility = View.GONE
            // For an anchor 48 px high and a 20 px arrow, y = 48 - 24 = 24, so the top starts
            // inside the anchor's lower part.
            y = anchor.height - arrowSize * 1.2f
        }
        // END or TOP gravity with x 0 pins the popup to the right edge, and y is an absolute
        // screen coordinate.
        showAtLocation(anchor, Gravity.END or Gravity.TOP, 0, location[1] + y.toInt())
        isFocusable = true
        // Immersive UI flags are applied to the content only when the first value of AppModule's
        // flags is true.
        if (AppModule.self.getFlags().first)
            contentView?.let {
                SystemBarStyler.applyImmersiveUiFlags(it)
            }
        update()
    }
}
