/*
 * RecyclerView adapter for a FAQ list that mixes header rows (type 1) with answer rows. An answer
 * row shows its hint label, then either a custom view or the hint text. It also shows any workout
 * card that BigCardItem builds from the hint key. Custom views come from factories created once at
 * construction for type-2 items. Which rows are expanded is kept in a SelectionState, single or
 * multiple as allowMultiple says. A click toggles the row through refreshItem, redraws the
 * affected rows and, when the row opens, sends analytics events.
 */
package faq

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.model.Hint
import click.ClickUtils
import customview.CustomViewFactory
import app.ids.ColorIds
import app.ids.DrawableRes
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import screen.ScreenUtils
import selection.SelectableHolder
import selection.SelectionState
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender

class FaqListAdapter(
    private val activity: Activity,
    private val items: List<FaqItem>,
    private val isDark: Boolean,
    allowMultiple: Boolean
) : RecyclerView.Adapter<FaqListAdapter.FaqViewHolder>() {

    /**
     * Keyed by adapter position and filled only in init, so positions refer to the items list as
     * it was at construction.
     */
    private val customViews = HashMap<Int, CustomViewFactory>()
    private val selection = SelectionState<FaqViewHolder>().apply {
        setAllowMultiple(allowMultiple)
    }

    init {
        initCustomViews()
    }

    // Items of type 2 may name a view class to instantiate with the activity instead of plain text
    private fun initCustomViews() {
        for (i in 0 until items.size) {
            val faqItem = items[i]
            if (faqItem.getType() == 2 && faqItem.getHint() != null) {
                val factory = faqItem.getHint()!!.getTargetClass()?.let { targetClass ->
                    try {
                        val constructor = targetClass.getConstructor(Activity::class.java)
                        val instance = constructor.newInstance(activity)
                        instance as? CustomViewFactory
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }
                }
                if (factory != null) {
                    customViews[i] = factory
                }
            }
        }
    }

    fun getSelectedPositions(): Set<Int> {
        return selection.selectedPositions()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        // Type 1 gets the header layout and every other type gets the content layout. The
        // landscape variant is chosen from the parent's orientation when the holder is created.
        val layoutRes = when (viewType) {
            1 -> ResourceIdsUpper.itemFaqHeader
            else -> if (ScreenUtils.isLandscape(parent.context)) {
                ResourceIdsUpper.itemFaqContentLandscape
            } else {
                ResourceIdsUpper.itemFaqContent
            }
        }
        val inflate = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return FaqViewHolder(inflate, viewType)
    }

    /**
     * Any row may change state, so the whole list is redrawn.
     */
    fun setSelectedPositions(positions: Set<Int>) {
        selection.setSelectedPositions(positions)
        notifyDataSetChanged()
    }

    /**
     * toggle returns a second position whose state also changed, or a negative value when there is
     * none. Both rows are notified so each is redrawn with its new state.
     */
    fun refreshItem(position: Int) {
        val lastChanged = selection.toggle(position)
        notifyItemChanged(position)
        if (lastChanged >= 0) {
            notifyItemChanged(lastChanged)
        }
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
        val faqItem = items[position]
        // Type 1 is a section header
        if (faqItem.getType() == 1) {
            holder.getTitleView()?.setText(faqItem.getTitle())
            return
        }

        // An answer row without a hint stops here, skipping all the binding below.
        val hint = faqItem.getHint() ?: return
        holder.getTitleView()?.setText(hint.getLabel())
        // Holders are recycled, so views left by an earlier bind are cleared first.
        holder.getCustomContainer()?.removeAllViews()

        // A custom view, when one is produced, takes the subtitle's place; otherwise the hint text
        // is shown.
        if (addCustomView(position, hint, holder.getCustomContainer())) {
            holder.getCustomContainer()?.setVisibility(View.VISIBLE)
            holder.getSubtitleView()?.setVisibility(View.GONE)
        } else {
            holder.getCustomContainer()?.setVisibility(View.GONE)
            holder.getSubtitleView()?.setVisibility(View.VISIBLE)
            holder.getSubtitleView()?.setText(hint.getText())
        }

        // Header holders have no section container and skip this. Clearing before binding keeps at
        // most one card in a recycled container and resets its padding.
        holder.getFaqContainer()?.let { container ->
            BigCardItem.clearFaqSection(container)
            BigCardItem.bindFaqSection(activity, container, hint.getKey())
        }

        selection.bindSelection(holder, position, holder.getIconView())

        // The listener captures this bind's position, item and hint.
        ClickUtils.bindThrottledClick(holder.itemView) { _ ->
            handleItemClick(position, faqItem, hint)
        }
    }

    /**
     * wasSelected is read before refreshItem toggles, so true means this click collapses the row.
     * The lookup passes isSplits as true, so the key is matched against the splits id table.
     */
    private fun handleItemClick(position: Int, faqItem: FaqItem, hint: Hint) {
        val wasSelected = selection.isSelected(position)
        if (!FaqPrefs.hasClickFaqContent) {
            FaqPrefs.hasClickFaqContent = true
        }

        // Only report opening an item, not collapsing it
        val key = hint.getKey()
        if (!wasSelected && key != null) {
            AppEventSender.sendEvent("faq_item_click", key)
            val eventTag = FaqEventTagger.buildEventTag(faqItem.getTagName(), key, true)
            if (eventTag != null) {
                AppEventSender.sendEvent("faq_click", eventTag)
            }
        }
        refreshItem(position)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getType()

    /**
     * Returns false when this position has no factory or the factory yields no view. Otherwise it
     * adds the view, relying on a non-null container, which content layouts provide.
     */
    private fun addCustomView(position: Int, hint: Hint, container: ViewGroup?): Boolean {
        if (!customViews.containsKey(position)) {
            return false
        }
        val factory = customViews[position] ?: return false
        val view = factory.createView(container, hint)
        if (view == null) {
            return false
        }
        container!!.addView(view)
        return true
    }

    /**
     * Views are looked up per view type: header holders get only a title, and all other fields
     * stay null, which is why callers use safe calls.
     */
    inner class FaqViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView), SelectableHolder {
        private var titleView: TextView? = null
        private var rootLayout: ConstraintLayout? = null
        private var iconView: ImageView? = null
        private var customContainer: LinearLayout? = null
        private var faqContainer: LinearLayout? = null
        private var subtitleView: TextView? = null

        init {
            if (viewType == 1) {
                titleView = itemView.findViewById(ViewIds.faqTitle)
                // Dark colors are applied once when the holder is created. isDark is fixed for the
                // adapter, so recycled holders stay consistent.
                if (isDark) {
                    titleView?.setTextColor(activity.resources.getColor(ColorIds.faqHeaderTextDark))
                }
            } else {
                rootLayout = itemView.findViewById(ViewIds.faqItemRoot)
                iconView = itemView.findViewById(ViewIds.faqIcon)
                customContainer = itemView.findViewById(ViewIds.faqCustomContainer)
                faqContainer = itemView.findViewById(ViewIds.faqSectionContainer)
                titleView = itemView.findViewById(ViewIds.faqTitle)
                subtitleView = itemView.findViewById(ViewIds.faqSubtitle)

                if (isDark) {
                    titleView?.setTextColor(activity.resources.getColor(ColorIds.faqTitleTextDark))
                    subtitleView?.setTextColor(activity.resources.getColor(ColorIds.faqSubtitleTextDark))
                    rootLayout?.setBackgroundResource(DrawableRes.faqItemBackgroundDark)
                }
            }
        }

        /**
         * The section container is the view SelectionState treats as this row's selectable part.
         */
        override fun getSelectableView(): View? = faqContainer

        fun getTitleView(): TextView? = titleView

        fun getIconView(): ImageView? = iconView

        fun getCustomContainer(): LinearLayout? = customContainer

        fun getFaqContainer(): LinearLayout? = faqContainer

        fun getSubtitleView(): TextView? = subtitleView
    }
}
