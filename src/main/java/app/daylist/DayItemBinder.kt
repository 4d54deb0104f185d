/*
 * Binds one row of the day list from a DayVo. It turns the name into a zero-based day index and
 * marks the day as rest when its list is missing or empty. It takes a progress value from the
 * provider, and the rest of the code treats that value as a percentage. The row matching
 * provider.getCurrentDay() is highlighted, and its arrow shakes in a looping animator stored in
 * the arrow's tag. Every other row cancels that animator and resets the row's state, because
 * holders are recycled across positions. Clicks go to the callback with the position captured at
 * bind time.
 */
package app.daylist

import listener.ActionItemListener
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.data.vo.DayVo
import app.ids.ColorIds
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.ViewIds
import app.language.LocaleHelper
import com.cylalor.thirtydaylib.utils.TdTools
import extensions.dayCalories
import extensions.totalDuration
import extensions.dpToPx
import extensions.formatShortDuration
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout
import thirtyday.progress.DayDataSource

/**
 * Specific strategy, deals with  View binding 
 */
class DayItemBinder : DayBindStrategy {
    override fun bind(vo: DayVo, provider: DayDataSource, callback: ActionItemListener<DayVo>?, itemView: View, adapterPosition: Int) {
        val title = itemView.findViewById<TextView>(ViewIds.dayTitle)!!
        val hint = itemView.findViewById<TextView>(ViewIds.hiddenText)!!
        // This extra text view is hidden on every bind; nothing below shows it.
        hint.visibility = View.GONE
        val hintText = itemView.findViewById<TextView>(ViewIds.statusText)!!
        val progressBar = itemView.findViewById<ContentLoadingProgressBar>(ViewIds.progressBar)!!
        val statusIcon = itemView.findViewById<ImageView>(ViewIds.checkIcon)!!
        val arrowIcon = itemView.findViewById<ImageView>(ViewIds.arrowIcon)!!
        val roundLayout = itemView.findViewById<DJRoundConstraintLayout>(ViewIds.roundLayout)!!

        // A digit-only name such as "5" becomes day index 4; any other name falls back to index 0.
        val day = if (TextUtils.isDigitsOnly(vo.name)) vo.name.toInt() - 1 else 0
        val seconds = totalDuration(vo.dayList, itemView.context)
        val isRest = vo.dayList == null || vo.dayList!!.isEmpty()
        // p is used as a percentage below: 100 means completed, 1 to 99 shows the progress bar,
        // and 0 or less counts as not started.
        val p = provider.indexOf(vo)
        TdTools.setTextOrEmpty(title, TdTools.getDayTitle(itemView.context, day))

        if (provider.getCurrentDay() == day) {
            // today
            roundLayout.setRvBackground(itemView.context.getColor(ColorIds.highlight))
            title.setTextColor(ContextCompat.getColor(itemView.context, ColorIds.surface))
            hintText.setTextColor(itemView.context.getColor(ColorIds.surface))
            statusIcon.visibility = View.GONE
            arrowIcon.visibility = View.VISIBLE
            arrowIcon.setImageResource(DrawableRes.dayArrow)

            // Under RTL the arrow is mirrored and shakes toward negative X, so it still points and
            // moves along the reading direction.
            when (LocaleHelper.isRtlLanguage(arrowIcon.context)) {
                true -> {
                    arrowIcon.scaleX = -1f
                    shake(arrowIcon, (-6f).dpToPx())
                }
                false -> shake(arrowIcon, 6f.dpToPx())
            }

            progressBar.visibility = View.GONE

            // The rest check comes first, so today's rest day shows the rest text even if p is
            // positive.
            when {
                isRest -> hintText.text = itemView.context.getString(ResourceIds.restDay)
                p > 0 -> {
                    progressBar.progressDrawable = ContextCompat.getDrawable(progressBar.context, DrawableRes.progressHighlight)
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = p
                    hintText.text = "$p%"
                }
                else -> {
                    // seconds is scaled to milliseconds for the formatter, so 600 becomes 600000.
                    val duration = (seconds * 1000L).formatShortDuration(itemView.context)
                    val calories = itemView.context.getString(ResourceIds.caloriesFormat, vo.dayCalories().toString())
                    hintText.text = "$duration · $calories"
                }
            }

        } else {
            // new, incomplete, finished
            roundLayout.setRvBackground(itemView.context.getColor(ColorIds.surface))
            title.setTextColor(ContextCompat.getColor(itemView.context, ColorIds.titleText))
            hintText.setTextColor(ContextCompat.getColor(itemView.context, ColorIds.hintText))

            statusIcon.visibility = View.GONE
            statusIcon.scaleX = 1f
            // These resets undo what the today branch set, so a recycled holder doesn't keep the
            // highlight arrow or its endless shake.
            arrowIcon.visibility = View.GONE
            (arrowIcon.tag as? ObjectAnimator)?.cancel()
            arrowIcon.tag = null
            arrowIcon.translationX = 0f
            progressBar.visibility = View.GONE
            when {
                // A rest day with p at 100 shows the done icon and the completed text; otherwise
                // it shows the rest icon and text.
                isRest -> {
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(if (p == 100) DrawableRes.dayDone else DrawableRes.dayRest)
                    hintText.text = itemView.context.getString(if (p == 100) ResourceIds.completed else ResourceIds.restDay)
                }
                p == 100 -> {
                    statusIcon.visibility = View.VISIBLE
                    statusIcon.setImageResource(DrawableRes.dayDone)
                    hintText.text = itemView.context.getString(ResourceIds.completed)
                }
                // A day not yet started shows its duration and calories instead of a percentage.
                p <= 0 -> {
                    val duration = (seconds * 1000L).formatShortDuration(itemView.context)
                    val calories = itemView.context.getString(ResourceIds.caloriesFormat, vo.dayCalories().toString())
                    hintText.text = "$duration · $calories"
                }
                else -> {
                    // Partial progress, for example p = 40, shows the normal bar at 40 and the
                    // text "40%".
                    progressBar.progressDrawable = ContextCompat.getDrawable(progressBar.context, DrawableRes.progressNormal)
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = p
                    hintText.text = "$p%"
                }
            }
        }


        // adapterPosition is captured now, unlike the other adapters here, which read it at click
        // time; if items shift without a rebind, the reported position can be out of date.
        itemView.setOnClickListener { v -> onItemClick(callback, vo, adapterPosition, v) }
        progressBar.invalidate()
    }


    /**
     * Cancels any animator already kept in the view's tag so repeated binds don't stack
     * animations. It then loops translationX from 0 to min and back to 0 once per second until a
     * later bind cancels it.
     */
    fun shake(view: View, min: Float) {
        (view.tag as? ObjectAnimator)?.cancel()
        val shakeAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, min, 0f)
        view.tag = shakeAnimator
        shakeAnimator.repeatCount = ObjectAnimator.INFINITE
        shakeAnimator.duration = 1000 // Set the animation duration
        shakeAnimator.start()
    }

    private fun onItemClick(callback: ActionItemListener<DayVo>?, vo: DayVo, position: Int, itemView: View) {
        callback?.onItemClick(vo, position)
    }
}
