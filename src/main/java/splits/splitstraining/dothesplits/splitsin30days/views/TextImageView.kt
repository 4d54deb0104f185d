/*
 * Resizes the start, top, end and bottom compound drawables to one square size read from the
 * iconSize attribute, once during construction.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import res.Styleable

/**
 * A text view whose compound drawables are resized to a square size read from
 * its styled attributes, when that size is positive.
 */
class TextImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private var drawableSize = 0

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(set: AttributeSet?) {
        val array = context.obtainStyledAttributes(set, Styleable.TextImageView)
        // Defaults to 0 when the attribute is absent, and then no resizing happens.
        drawableSize = array.getDimensionPixelSize(Styleable.TextImageView_iconSize, 0)
        array.recycle()
        if (drawableSize > 0) {
            applyDrawableBounds()
        }
    }

    private fun setDrawableBounds(d: Drawable?, width: Int, height: Int) {
        if (d == null) return
        d.setBounds(0, 0, width, height)
    }

    /**
     * compoundDrawablesRelative returns four entries: start, top, end and bottom. Each non-null
     * entry gets bounds of drawableSize square; with 72 px, for example, each one becomes 72×72.
     * setCompoundDrawablesRelative keeps the bounds already set on the drawables, so the new size
     * sticks. Drawables set after construction are not resized.
     */
    private fun applyDrawableBounds() {
        val list = compoundDrawablesRelative
        for (i in list.indices) {
            when (i) {
                0 -> setDrawableBounds(list[0], drawableSize, drawableSize)
                1 -> setDrawableBounds(list[1], drawableSize, drawableSize)
                2 -> setDrawableBounds(list[2], drawableSize, drawableSize)
                3 -> setDrawableBounds(list[3], drawableSize, drawableSize)
            }
        }
        setCompoundDrawablesRelative(list[0], list[1], list[2], list[3])
    }
}
