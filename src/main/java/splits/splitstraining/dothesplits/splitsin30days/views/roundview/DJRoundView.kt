package splits.splitstraining.dothesplits.splitsin30days.views.roundview

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A plain View drawn as a rounded rectangle taken from its dj_* attributes. */
class DJRoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        background = roundBackground(context, attrs, defStyleAttr)
    }
}
