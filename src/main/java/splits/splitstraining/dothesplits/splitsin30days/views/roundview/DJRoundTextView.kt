package splits.splitstraining.dothesplits.splitsin30days.views.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A TextView drawn on a rounded rectangle taken from its dj_* attributes. */
class DJRoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        background = roundBackground(context, attrs, defStyleAttr)
    }
}
