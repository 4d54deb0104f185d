package splits.splitstraining.dothesplits.splitsin30days.views.roundview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import splits.splitstraining.dothesplits.splitsin30days.R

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
        val a = context.obtainStyledAttributes(attrs, R.styleable.DJRoundConstraintLayout, defStyleAttr, 0)
        try {
            background = GradientDrawable().apply {
                setColor(a.getColor(R.styleable.DJRoundConstraintLayout_dj_backgroundColor, Color.TRANSPARENT))
                cornerRadius = a.getDimension(R.styleable.DJRoundConstraintLayout_dj_cornerRadius, 0f)
                val strokeWidth = a.getDimensionPixelSize(R.styleable.DJRoundConstraintLayout_dj_strokeWidth, 0)
                if (strokeWidth > 0) {
                    setStroke(strokeWidth, a.getColor(R.styleable.DJRoundConstraintLayout_dj_strokeColor, Color.TRANSPARENT))
                }
            }
        } finally {
            a.recycle()
        }
    }
}
