/*
 * Builds a rounded, coloured TextView at run time and adds it to the parent as a top-aligned
 * child. It slides the view down from above, holds it, slides it back up and removes it. The three
 * public entry points differ only in the fill colour they pass.
 */
package promo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A short hint that slides in at the top of [parent] and slides out again after a moment.
 * Style A is the neutral dark hint, B the warning, C the success confirmation.
 */
object SlideOverlay {
    private const val SHOW_MILLIS = 2000L
    private const val SLIDE_MILLIS = 250L

    fun showStyleA(ownerActivity: Context, parent: ViewGroup, hint: String) =
        show(ownerActivity, parent, hint, Color.parseColor("#E6333333"))

    fun showStyleB(ownerActivity: Context, parent: ViewGroup, hint: String) =
        show(ownerActivity, parent, hint, Color.parseColor("#E6E53935"))

    fun showStyleC(ownerActivity: Context, parent: ViewGroup, hint: String) =
        show(ownerActivity, parent, hint, Color.parseColor("#E643A047"))

    /**
     * The timeline is 250ms in, 2000ms held and 250ms out, 2.5s in all. Each call adds its own
     * view, so calls that overlap stack hints in the same place.
     */
    private fun show(context: Context, parent: ViewGroup, hint: String, color: Int) {
        val dp = context.resources.displayMetrics.density
        val view = TextView(context).apply {
            text = hint
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            gravity = Gravity.CENTER
            setPadding((16 * dp).toInt(), (12 * dp).toInt(), (16 * dp).toInt(), (12 * dp).toInt())
            background = GradientDrawable().apply {
                setColor(color)
                cornerRadius = 8 * dp
            }
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP
        ).apply {
            val margin = (16 * dp).toInt()
            setMargins(margin, (40 * dp).toInt(), margin, 0)
        }
        parent.addView(view, params)
        // Starts 200dp above its laid-out place, which is below the 40dp top margin.
        view.translationY = -200 * dp
        // The slide-out is chained in the end action, so it starts only after the slide-in ends.
        // The start delay then holds the hint for SHOW_MILLIS before it leaves.
        view.animate().translationY(0f).setDuration(SLIDE_MILLIS).withEndAction {
            view.animate().translationY(-200 * dp).setStartDelay(SHOW_MILLIS).setDuration(SLIDE_MILLIS)
                .withEndAction { parent.removeView(view) }
                .start()
        }.start()
    }
}
