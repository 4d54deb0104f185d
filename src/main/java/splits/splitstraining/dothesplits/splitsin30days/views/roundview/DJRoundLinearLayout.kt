package splits.splitstraining.dothesplits.splitsin30days.views.roundview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A LinearLayout drawn as a rounded rectangle taken from its dj_* attributes. */
class DJRoundLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        background = roundBackground(context, attrs, defStyleAttr)
    }
}
