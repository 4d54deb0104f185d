/*
 * PopupWindow base that inflates its content from the subclass's layoutId on the first show call.
 * The content is sized to contentWidth by wrap-content height, is focusable, dismisses on outside
 * touch and has a transparent background. Every show overload inflates before showing and catches
 * exceptions: most print them, while the gravity overload discards them through runCatching.
 * Subclasses bind their views in onContentViewCreated.
 */
package app.media.music.dialog.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

abstract class BasePopWindow(uiContext: Context) : PopupWindow(uiContext) {

    val context: Context = uiContext

    abstract val layoutId: Int

    /**
     * Read once, at inflation; subclasses override it to fix a width.
     */
    open val contentWidth: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    protected fun inflateContent() {
        // This check makes inflation happen once, so later shows reuse the same view and
        // onContentViewCreated is not called again.
        if (contentView != null) return

        contentView = LayoutInflater.from(context).inflate(layoutId, null)
        width = contentWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        onContentViewCreated(contentView)
    }


    abstract fun onContentViewCreated(contentView: View?)

    /**
     * Converts a layout size into a measure spec: WRAP_CONTENT becomes UNSPECIFIED, and any other
     * value becomes EXACTLY; e.g. 200 gives EXACTLY with size 200.
     */
    fun toMeasureSpec(size: Int): Int {
        return View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.getSize(size),
                if (size == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        )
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
            inflateContent()
            super.showAsDropDown(anchor)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        try {
            inflateContent()
            super.showAsDropDown(anchor, xoff, yoff)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        kotlin.runCatching {
            inflateContent()
            super.showAsDropDown(anchor, xoff, yoff, gravity)
        }
    }


    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        try {
            inflateContent()
            super.showAtLocation(parent, gravity, x, y)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
