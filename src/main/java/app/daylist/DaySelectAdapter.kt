/*
 * Fills a tips card with text for the current tips day and wires its back and next arrows to a
 * VisibilityListener as onHide and onShow. The bound Int is ignored. The day comes from
 * TipsPreferences, the level from TdTools, and the text is built by ResultFeelHelper from
 * ResultFeelPref's template for that level.
 */
package app.daylist

import adapter.BaseRecyclerAdapter
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.AppResources.ViewIds
import com.cylalor.thirtydaylib.utils.TdTools
import util.DimensionUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelPref
import splits.splitstraining.dothesplits.splitsin30days.utils.TipsPreferences
import thirtyday.progress.DayDataSource

class DaySelectAdapter(
    private val activity: Activity,
    private val provider: DayDataSource,
    private val layoutId: Int,
    private val listener: VisibilityListener
) : BaseRecyclerAdapter<Int, DaySelectAdapter.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, data: Int) {
        holder.bind(activity, provider, listener)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(context: Activity, provider: DayDataSource, listener: VisibilityListener) {
            val ivBack = itemView.findViewById<ImageView>(ViewIds.ivBack)!!
            val ivNext = itemView.findViewById<View>(ViewIds.ivNext)!!
            val title = itemView.findViewById<TextView>(ViewIds.tvTipsTitle)!!
            val content = itemView.findViewById<TextView>(ViewIds.tvTipsContent)!!

            // With a screen width of 720 or less, the back arrow's padding is removed.
            if (DimensionUtils.getScreenWidth(context) <= 720) {
                ivBack.setPadding(0, 0, 0, 0)
            }

            ivBack.setOnClickListener { notifyPrevious(listener, it) }
            ivNext.setOnClickListener { notifyNext(listener, it) }

            val type = TdTools.getLevelPos(context)
            // A stored -1 is treated as day 0.
            val tipsDay = TipsPreferences.tipsDay.let { if (it == -1) 0 else it }
            // A day without exercises falls back to the previous day
            val adjustedDay = if (provider.getDays()[tipsDay].dayList.isNullOrEmpty()) tipsDay - 1 else tipsDay

            val tips = ResultFeelPref.tipsCardTv[type]
            if (tips != null) {
                // Days are passed 1-based: tipsDay 5 with an empty list gives adjustedDay 4 and
                // formats day 5, while a stored -1 whose day 0 has exercises formats day 1.
                val formattedText = ResultFeelHelper.formatStringParts(context, tips, adjustedDay + 1, type)
                // Title and content change only when the first part is non-empty; otherwise they
                // keep their current text, which may be from an earlier bind.
                if (formattedText.isNotEmpty() && !TextUtils.isEmpty(formattedText[0])) {
                    title.text = formattedText[0]
                    content.text = formattedText[1]
                }
            }
        }

        /**
         * The clicked view is not used; only the listener call matters.
         */
        private fun notifyPrevious(listener: VisibilityListener, view: View) {
            listener.onHide()
        }

        private fun notifyNext(listener: VisibilityListener, view: View) {
            listener.onShow()
        }
    }
}
