/*
 * Pop-up menu with reset and delete actions that opens flush with the screen's right edge just
 * below an anchor, with its arrow moved under the anchor's centre. onContentViewCreated looks up
 * the views, shows or hides the reset-workout items according to enableResetWorkout, and wires the
 * buttons to call ActionMenuListener and then dismiss. The listener is read at tap time, so
 * setListener may be called after creation. showAsDropDown measures the content, works out the
 * arrow offset and position, and shows the pop-up.
 */
package app.exercise.replace

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import com.cylalor.thirtydaylib.popup.BasePopWindow
import extensions.dpToPxInt
import extensions.clickWithDebounce as click
import extensions.screenWidth as getScreenWidth

class ActionMenuPopWindow(
    context: Context,
    private val enableResetWorkout: Boolean
) : BasePopWindow(context) {
    private var arrowView: View? = null
    private var resetButton: View? = null
    private var deleteButton: View? = null
    private var endView: View? = null
    private var listener: ActionMenuListener? = null

    interface ActionMenuListener {
        fun onReset()
        fun onDelete()
    }

    fun setListener(listener: ActionMenuListener?) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = ResourceIdsUpper.popupActionMenu

    override fun onContentViewCreated(contentView: View?) {
        arrowView = contentView?.findViewById(ViewIds.menuArrow)
        resetButton = contentView?.findViewById(ViewIds.menuReset)
        deleteButton = contentView?.findViewById(ViewIds.menuDelete)
        endView = contentView?.findViewById(ViewIds.menuEnd)
        contentView?.findViewById<View>(ViewIds.resetWorkoutItem)?.isVisible = enableResetWorkout
        contentView?.findViewById<View>(ViewIds.resetWorkoutDivider)?.isVisible = enableResetWorkout
        contentView?.findViewById<View>(ViewIds.resetWorkoutLabel)?.isVisible = enableResetWorkout

        // A tap anywhere on the content outside the two buttons closes the menu without calling
        // the listener.
        contentView?.setOnClickListener {
            dismiss()
        }
        resetButton?.click {
            listener?.onReset()
            dismiss()
        }
        deleteButton?.click {
            listener?.onDelete()
            dismiss()
        }
    }

    override fun showAsDropDown(anchor: View) {
        initPopup()
        val view = contentView
        // Measuring first makes measuredWidth available before the pop-up has been laid out.
        view.measure(measureSpec(width), measureSpec(height))

        val viewWidth = view.measuredWidth
        val screenWidth = context.getScreenWidth()

        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        val arrowSize = 12f.dpToPxInt()
        val arrowHalf = arrowSize.toFloat() / 2f

        val anchorCenter = location[0] + anchor.width / 2f
        val endMargin =
            (endView?.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        val endPadding = endView?.paddingEnd ?: 0
        // Horizontal gap from the anchor's centre to the arrow's resting place: screen 1080,
        // centre 1000, margin plus padding 40 and half arrow 18 give 22, so the arrow moves 22 px
        // left.
        val rightOffset = (screenWidth - anchorCenter) - (endMargin + endPadding) - arrowHalf
        arrowView?.translationX = -rightOffset

        // Aligns the pop-up's right edge with the screen's; y sits half an arrow above the
        // anchor's bottom, so the arrow overlaps the anchor.
        val x = (screenWidth - viewWidth)
        val y = location[1] + (anchor.height - arrowHalf).toInt()
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
        update()
    }

}
