/*
 * Builds a new GradientDrawable on each call, so every view owns its background and setColor on
 * one never reaches another; the attributes are read through the caller's default style.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.roundview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import splits.splitstraining.dothesplits.splitsin30days.R

/**
 * The rounded-rectangle background shared by the DJRound* views: fill, corner radius and stroke
 * come from the view's dj_* attributes (R.styleable.DJRoundConstraintLayout holds all four).
 */
internal fun roundBackground(context: Context, attrs: AttributeSet?, defStyleAttr: Int): GradientDrawable {
    val a = context.obtainStyledAttributes(attrs, R.styleable.DJRoundConstraintLayout, defStyleAttr, 0)
    try {
        return GradientDrawable().apply {
            setColor(a.getColor(R.styleable.DJRoundConstraintLayout_dj_backgroundColor, Color.TRANSPARENT))
            cornerRadius = a.getDimension(R.styleable.DJRoundConstraintLayout_dj_cornerRadius, 0f)
            val strokeWidth = a.getDimensionPixelSize(R.styleable.DJRoundConstraintLayout_dj_strokeWidth, 0)
            // A zero or missing width skips setStroke, so the stroke colour is never read; a
            // transparent fill and zero radius are the defaults.
            if (strokeWidth > 0) {
                setStroke(strokeWidth, a.getColor(R.styleable.DJRoundConstraintLayout_dj_strokeColor, Color.TRANSPARENT))
            }
        }
    } finally {
        // Recycled in finally, also when a lookup throws.
        a.recycle()
    }
}
