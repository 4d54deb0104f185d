/*
 * Shows a panel with two choices, a week option and a forever option, plus a done button, and
 * saves the choice into ResultFeelPref. initViews looks up the child views and initListeners wires
 * their clicks, so the views must be found before the listeners dereference them. Tapping an
 * option stores it in selectedOption and restyles the buttons. Done writes the preferences and
 * then notifies the Listener. animatePanel slides the panel in or out over a fading overlay, and
 * after hiding it removes the whole item view from its parent.
 */
package splits.splitstraining.dothesplits.splitsin30days.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics.Events
import animators.AnimatorHelper
import app.ids.ColorIds
import app.ids.DrawableRes
import app.ids.ViewIds
import app.workout.ui.BaseHolder
import extensions.removeFromParent
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelPref
import util.DimensionUtils

/**
 * Displays the feeling choice panel.
 */
class FeelChoiceHolder(view: View?) : BaseHolder(view) {
    /**
     * Callback fired by the done button after the preferences are written.
     */
    interface Listener {
        fun onFeelSaved()
    }

    private var dismissButton: ImageView? = null
    private var weekOptionView: TextView? = null
    private var foreverOptionView: TextView? = null
    private var doneButton: TextView? = null
    private var overlayView: View? = null
    private var panelLayout: LinearLayout? = null
    /**
     * Holds ViewIds.feelWeek or ViewIds.feelForever once an option is tapped; null means nothing
     * is chosen yet, and done is then ignored.
     */
    private var selectedOption: Int? = null
    private var listener: Listener? = null
    /**
     * Prepended to "_week" or "_forever" to form the value of the logged event.
     */
    private var eventPrefix: String? = ""

    override fun initViews() {
        dismissButton = itemView.findViewById(ViewIds.feelClose)
        weekOptionView = itemView.findViewById(ViewIds.feelWeek)
        foreverOptionView = itemView.findViewById(ViewIds.feelForever)
        doneButton = itemView.findViewById(ViewIds.feelDone)
        overlayView = itemView.findViewById(ViewIds.feelOverlay)
        panelLayout = itemView.findViewById(ViewIds.feelPanel)
    }

    override fun initListeners() {
        dismissButton!!.setOnClickListener { animatePanel(false) }
        // Captured and updated by the option listeners, so the done handler logs the suffix of the
        // last option tapped.
        var eventSuffix: String? = null
        weekOptionView!!.setOnClickListener {
            selectedOption = ViewIds.feelWeek
            updateOptionColors()
            eventSuffix = "_week"
        }
        foreverOptionView!!.setOnClickListener {
            selectedOption = ViewIds.feelForever
            updateOptionColors()
            eventSuffix = "_forever"
        }
        // Week records the current time and clears the never-show flag; any other choice sets the
        // never-show flag. Both paths turn resultPageFeelSwitch off.
        doneButton!!.setOnClickListener(View.OnClickListener {
            if (selectedOption == null) return@OnClickListener
            eventSuffix?.let {
                Events.logCustomEvent(context, "exe_done_feel_choose", eventPrefix + it)
            }
            (if (selectedOption != null && selectedOption == ViewIds.feelWeek
            ) {
                ResultFeelPref.lastShowFeelPageTime = System.currentTimeMillis()
                ResultFeelPref.doNotShowFeelPageAnytime = false
            } else {
                ResultFeelPref.doNotShowFeelPageAnytime = true
            })
            ResultFeelPref.resultPageFeelSwitch = false
            // listener must be set through setListener before done is tapped, or the non-null
            // assertion throws.
            listener!!.onFeelSaved()
        })
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setEventPrefix(prefix: String?) {
        eventPrefix = prefix
    }

    /**
     * Runs the overlay fade for 100 ms together with the panel slide, which lasts 200 ms after an
     * 80 ms delay, so the whole set ends at 280 ms.
     */
    fun animatePanel(show: Boolean) {
        val overlayAnimator: Animator = AnimatorHelper.fade(
            itemView.findViewById<View>(ViewIds.feelOverlay)!!, !show, null
        )
        overlayAnimator.duration = 100
        val panel = itemView.findViewById<View>(ViewIds.feelPanel)!!
        panel.setOnClickListener(null)
        // The slide distance is the panel height plus 50 dp; for example, a 300 px panel at
        // density 2 moves 300 + 100 = 400 px.
        val translation = DimensionUtils.dpToPx(context, 50f)
        // When showing, the panel is placed below its final spot and made visible before the slide
        // starts, so it does not flash in place first.
        if (show) {
            panel.translationY = (panel.height + translation).toFloat()
            panel.visibility = View.VISIBLE
        }
        val panelAnimator = AnimatorHelper.slide(panel, panel.height + translation, !show, null)
        panelAnimator.duration = 200
        panelAnimator.startDelay = 80
        val animator = AnimatorSet()
        animator.playTogether(overlayAnimator, panelAnimator)
        // Only hiding detaches itemView, and it does so after both animators end.
        if (!show) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    itemView.removeFromParent()
                }
            })
        }
        animator.start()
    }

    /**
     * Gives the chosen option the selected text colour and background and puts the other option
     * back to normal. The done button takes its active style once any option is chosen.
     */
    private fun updateOptionColors() {
        val choice = selectedOption ?: return
        if (choice == ViewIds.feelWeek) {
            weekOptionView!!.setTextColor(ContextCompat.getColor(context, ColorIds.feelSelectedText))
            weekOptionView!!.setBackground(ContextCompat.getDrawable(context, DrawableRes.feelOptionSelectedBackground))
            foreverOptionView!!.setTextColor(ContextCompat.getColor(context, ColorIds.feelNormalText))
            foreverOptionView!!.setBackground(ContextCompat.getDrawable(context, DrawableRes.feelOptionBackground))
        } else {
            foreverOptionView!!.setTextColor(ContextCompat.getColor(context, ColorIds.feelSelectedText))
            foreverOptionView!!.setBackground(ContextCompat.getDrawable(context, DrawableRes.feelOptionSelectedBackground))
            weekOptionView!!.setTextColor(ContextCompat.getColor(context, ColorIds.feelNormalText))
            weekOptionView!!.setBackground(ContextCompat.getDrawable(context, DrawableRes.feelOptionBackground))
        }
        doneButton!!.setTextColor(ContextCompat.getColor(context, ColorIds.feelSelectedText))
        doneButton!!.setBackground(ContextCompat.getDrawable(context, DrawableRes.feelDoneBackground))
    }
}
