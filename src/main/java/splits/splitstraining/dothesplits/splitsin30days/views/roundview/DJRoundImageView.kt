package splits.splitstraining.dothesplits.splitsin30days.views.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView whose image is clipped to the rounded rectangle of its dj_* attributes: the
 * rounded background gives the outline, and the view clips to it.
 */
class DJRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        background = roundBackground(context, attrs, defStyleAttr)
        clipToOutline = true
    }
}
