package splits.splitstraining.dothesplits.splitsin30days.views.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout drawn as a rounded rectangle: fill, corner radius and stroke come from its
 * dj_* attributes.
 */
class DJRoundConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        background = roundBackground(context, attrs, defStyleAttr)
    }

    /** Refills the rounded background with [color], keeping its corners and stroke. */
    fun setRvBackground(color: Int) {
        (background as? android.graphics.drawable.GradientDrawable)?.setColor(color)
    }
}
