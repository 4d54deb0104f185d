/*
 * Shows a FAQ screen with a horizontal row of section tabs above a vertical list of expandable
 * question rows. initData reads the intent extras and starts FaqDataLoader. The loader callback
 * flattens the categories into one list of title rows and entry rows, and marks each category's
 * span with a Section holding start and end indexes. The callback then refills faqItems and tabs
 * on the UI thread and posts setupRecyclerViews. That method hands the same lists to ItemAdapter
 * and TabAdapter. Scrolling the list highlights the section that fills most of the view, and
 * tapping a tab moves the list to that section's first row.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.lang.reflect.InvocationTargetException

import base.BaseActivity

import databinding.FaqActivityBinding

import expand.ExpandHelper

import manager.FaqManager

import model.FaqCategory
import model.FaqEntry

import splits.splitstraining.dothesplits.splitsin30days.R

import statusbar.StatusBarUtils

import utils.EventLogger
import utils.FaqDataLoader
import utils.FontManager
import utils.LanguageUtils
import utils.ScreenUtils

import views.FaqViewProvider

class FaqActivity : BaseActivity() {
    private var binding: FaqActivityBinding? = null
    /**
     * Intent extra keys read in initData; a missing tab or item extra becomes -1, meaning no
     * initial position.
     */
    private val tabPositionExtra = "intent_tab_position"

    private val itemPositionExtra = "intent_item_position"

    private val darkExtra = "intent_dark"

    /**
     * Category index from the intent; it matches a tab index because each category produces
     * exactly one title row and one Section.
     */
    private var initialTabPosition = 0
    /**
     * Starts as an entry index inside the chosen category, is rewritten in loadFaqData to a flat
     * index into faqItems, or to -1 if no entry matched.
     */
    private var initialItemPosition = 0
    private var darkMode = false
    /**
     * Last tab that selectTab logged; -1 until one is shown, so a tab is logged only when the
     * selection changes.
     */
    private var selectedTab = -1
    private var tabView: RecyclerView? = null
    private var feedbackTextView: AppCompatTextView? = null
    private var heightView: View? = null
    private var tabAdapter: TabAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var itemAdapter: ItemAdapter? = null
    private var itemLayoutManager: LinearLayoutManager? = null
    private var accentColor = 0
    /**
     * Flat row list; ItemAdapter keeps this same MutableList object, so it is refilled in place
     * rather than replaced.
     */
    private val faqItems: MutableList<FaqItem> = ArrayList()
    /**
     * Sections indexed like the tabs; TabAdapter holds this same list object.
     */
    private val tabs: MutableList<Section> = ArrayList()

    override fun setStatusBar() {
        StatusBarUtils.apply(this)
    }

    fun close() {
        finish()
    }

    /**
     * Runs from the heightView.post queued in loadFaqData, after both lists are filled.
     */
    fun setupRecyclerViews() {
        if (heightView == null || tabs == null || faqItems == null) {
            return
        }
        val rtl = LanguageUtils.isLayoutRtl(this)

        // The tab row is reversed only when the language is RTL and the layout direction is not;
        // with an RTL layout the reverse flag is false.
        tabView?.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            if (rtl) false else LanguageUtils.isRtl(this)
        )

        if (tabView != null) {
            tabAdapter = TabAdapter(tabs)
            tabView!!.adapter = tabAdapter
        }

        val itemMargin =
            resources.getDimension(R.dimen.faq_details_content_margin_right).toInt()
        tabView?.m(ItemSpacingDecoration(itemMargin))


        // Extra bottom space for the final row, half the screen height, so the last section can be
        // moved up the screen.
        val lastItemMargin = ScreenUtils.getScreenHeight(this) / 2
        val itemMarginTop = resources.getDimension(R.dimen.cm_dp_8).toInt()
        itemLayoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = itemLayoutManager
        itemAdapter = ItemAdapter(faqItems)
        recyclerView!!.adapter = itemAdapter
        recyclerView!!.m(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // A row directly followed by a title row gets the cm_dp_8 gap below it; e.g. with
                // rows [T,E,E,T,E], row 2 gets the gap. The last row's bottom is then set to
                // lastItemMargin.
                val pos = parent.m0(view)
                if (pos + 1 < faqItems!!.size && faqItems!![pos + 1].item == 1) {
                    outRect.bottom = itemMarginTop
                }
                if (pos == faqItems!!.size - 1) {
                    outRect.bottom = lastItemMargin
                }
            }
        })
        recyclerView!!.q(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Tab tracking runs only while the list is moving; errors are printed so one bad
                // frame does not stop the listener.
                if (itemLayoutManager != null && recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        val firstCompleteVisible = itemLayoutManager!!.X1()
                        val lastCompleteVisible = itemLayoutManager!!.d2()
                        updateTabForScroll(firstCompleteVisible, lastCompleteVisible)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })

        // Applies the intent's starting position once: an item found in loadFaqData is scrolled to
        // and expanded, otherwise the list goes to the tab's first row.
        if (initialTabPosition >= 0) {
            tabAdapter?.setSelectedPosition(initialTabPosition)
            selectTab(initialTabPosition)
            if (initialItemPosition >= 0) {
                scrollToItem(initialItemPosition)
            } else {
                scrollToTab(initialTabPosition)
            }
        }
    }

    // Selects the tab whose section takes up the largest part of the visible range
    fun updateTabForScroll(firstCompleteVisible: Int, lastCompleteVisible: Int) {
        // Ends as -1 if no section gets a positive size; then the tab adapter keeps its highlight.
        var tabVisible = -1
        try {
            var max = 0
            for (i in tabs.indices) {
                // Keeps Int.MAX_VALUE, and so wins, when a section covers the whole visible range
                // or lies fully inside it, or when it starts or ends exactly on a boundary row.
                // With strict > the lowest such index wins.
                var size = Int.MAX_VALUE
                if (tabs[i].startIndex > firstCompleteVisible || tabs[i].endIndex < lastCompleteVisible) {
                    // Section ending inside the range: its size is the pixel bottom of its last
                    // row. E.g. visible 3..9 with section 0..4 uses the y plus height of row 4.
                    if (tabs[i].startIndex <= firstCompleteVisible && tabs[i].endIndex <= lastCompleteVisible && tabs[i].endIndex >= firstCompleteVisible) {
                        if (tabs[i].startIndex != firstCompleteVisible) {
                            val viewHolder =
                                recyclerView!!.e0(tabs[i].endIndex) as ItemAdapter.ItemViewHolder
                            size = (viewHolder.itemView.y + viewHolder.itemView.height).toInt()
                        }
                    } else if (tabs[i].startIndex >= firstCompleteVisible && tabs[i].startIndex <= lastCompleteVisible && tabs[i].endIndex >= lastCompleteVisible) {
                        if (tabs[i].endIndex != lastCompleteVisible) {
                            val viewHolder =
                                recyclerView!!.e0(tabs[i].startIndex) as ItemAdapter.ItemViewHolder
                            val viewHolder2 =
                                recyclerView!!.e0(lastCompleteVisible) as ItemAdapter.ItemViewHolder
                            size = (viewHolder2.itemView.y + viewHolder2.itemView.height - viewHolder.itemView.y).toInt()
                        }
                    } else if (tabs[i].startIndex < firstCompleteVisible || tabs[i].startIndex > lastCompleteVisible || tabs[i].endIndex > lastCompleteVisible) {
                        // Sections outside the visible range score 0 and can never beat max, which
                        // starts at 0.
                        size = 0
                    }
                }
                if (size > max) {
                    max = size
                    tabVisible = i
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        if (tabAdapter != null && tabVisible >= 0) {
            tabAdapter!!.setSelectedPosition(tabVisible)
        }
        selectTab(tabVisible)
    }

    /**
     * Takes a flat index into faqItems. Toggling collapses the row if it is already the expanded
     * one.
     */
    fun scrollToItem(position: Int) {
        if (itemLayoutManager != null) {
            itemLayoutManager!!.H2(position, 0)
        }
        if (itemAdapter != null) {
            itemAdapter!!.toggleItem(position)
        }
    }

    fun scrollToTab(tabPosition: Int) {
        // Out-of-range tab positions, including -1, are ignored.
        if (itemLayoutManager != null && tabs.size > tabPosition && tabPosition >= 0) {
            itemLayoutManager!!.H2(tabs[tabPosition].startIndex, 0)
        }
    }

    override fun finish() {
        super.finish()
        // Exit animation, applied after every finish, including close and the feedback path.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_bottom)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home button closes the screen but still returns the superclass result.
        if (id == android.R.id.home) {
            close()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
        // These lookups must run before initData, which dereferences feedbackTextView with !!.
        tabView = findViewById(R.id.tab_view)
        feedbackTextView = findViewById(R.id.tvSendFeedback)
        heightView = findViewById(R.id.helght_view)
        recyclerView = findViewById(R.id.recycler_view)
        findViewById<View>(R.id.btnClose).setOnClickListener { view -> onCloseClicked(view) }
    }

    override fun createContentView(): View {
        binding = FaqActivityBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun getPageName(): String {
        return "Faq Page"
    }

    override fun initData() {
        // With no extras, both positions are -1 and setupRecyclerViews skips the initial
        // selection.
        initialTabPosition = intent.getIntExtra(tabPositionExtra, -1)
        initialItemPosition = intent.getIntExtra(itemPositionExtra, -1)
        darkMode = intent.getBooleanExtra(darkExtra, false)
        accentColor = resources.getColor(R.color.faq_colorAccent)
        loadFaqData()
        feedbackTextView!!.setOnClickListener { view -> onFeedbackClicked(view) }
    }

    /**
     * Logs the tap and, only when FaqManager has a listener, finishes this screen before handing
     * the click to it. Without a listener nothing else happens.
     */
    private fun onFeedbackClicked(view: View) {
        if (isDestroyed) {
            return
        }
        EventLogger.log(this, "feedback", "list")
        if (FaqManager.getInstance().feedbackListener != null) {
            this@FaqActivity.finish()
            FaqManager.getInstance().feedbackListener.onFeedbackClick(this)
        }
    }

    private fun onCloseClicked(view: View) {
        close()
    }

    /**
     * title comes from the category key (FaqItem.detail) and is used for logging; label is the tab
     * text (FaqItem.answer). endIndex is inclusive and is set later by loadFaqData.
     */
    class Section(var title: String?, var label: String?, var startIndex: Int) {
        var endIndex = 0
    }

    private fun loadFaqData() {
        FaqDataLoader.load(this, object : FaqDataLoader.Callback {
            override fun onFailed() {
                // A failed load closes the screen instead of showing an empty list.
                close()
            }

            override fun onLoaded(list: List<out FaqCategory>) {
                // Each category adds one title row and then one row per entry, e.g. sizes 2 and 3
                // give [T0,E,E,T1,E,E,E].
                val list1: MutableList<FaqItem> = ArrayList()
                val size = list.size
                var foundInitial = false
                for (i in 0 until size) {
                    val faq = list[i]
                    list1.add(FaqItem(faq.title, faq.tabTitle, faq.order, faq.key))
                    for (j in faq.items.indices) {
                        // list1.size at this point is the flat index the entry is about to get. In
                        // the example, tab 1 item 2 gives 3+1+2 = 6.
                        if (initialTabPosition == i && initialItemPosition == j && !foundInitial) {
                            initialItemPosition = list1.size
                            foundInitial = true
                        }
                        list1.add(FaqItem(faq.items[j] as FaqEntry?))
                    }
                }
                // An unmatched pair falls back to -1, so setup scrolls to the tab's start instead.
                if (!foundInitial) {
                    initialItemPosition = -1
                }
                // Each title row starts a section that runs up to the next title row
                val list2: MutableList<Section> = ArrayList()
                for (i in list1.indices) {
                    if (list1[i].item == 1) {
                        if (list2.size > 0) {
                            // The previous section ends just before this title row; in the
                            // example, sections become 0..2 and 3..6.
                            list2[list2.size - 1].endIndex = i - 1
                        }
                        list2.add(Section(list1[i].detail, list1[i].answer, i))
                    }
                }
                if (list2.size > 0) {
                    list2[list2.size - 1].endIndex = list1.size - 1
                }
                // The shared lists are changed only on the UI thread, because the adapters read
                // them there.
                runOnUiThread(Runnable {
                    faqItems!!.clear()
                    faqItems!!.addAll(list1)
                    tabs!!.clear()
                    tabs!!.addAll(list2)
                    heightView?.post { setupRecyclerViews() }
                })
            }
        })
    }

    /**
     * A row of the flat list. item 1 is a category title, with question as the title, answer as
     * the tab label and detail as the key. item 2 is an entry whose FaqEntry is held in type. The
     * item value also serves as the RecyclerView view type.
     */
    class FaqItem {
        var item = 0
        var type: FaqEntry? = null
        var question: String? = null
        var answer: String? = null
        var order = 0
        var detail: String? = null

        constructor(question: String?, answer: String?, order: Int, detail: String?) {
            this.question = question
            this.answer = answer
            this.order = order
            this.detail = detail
            item = 1
        }

        constructor(type: FaqEntry?) {
            this.type = type
            item = 2
        }

        companion object
    }

    internal inner class ItemAdapter(private val items: List<FaqItem>) :
        RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        /**
         * Custom content providers keyed by flat row position; built once in init, so they must
         * match items as passed in.
         */
        private val customViews: MutableMap<Int, FaqViewProvider> =
            HashMap()
        /**
         * Holds the single expanded position; -1 means none.
         */
        private val selection: ExpandHelper.ExpandController<ItemViewHolder>

        init {
            selection = ExpandHelper.ExpandController()
            loadCustomViews()
        }

        /**
         * Returns false when a position has no provider or its provider returns no view; the
         * caller then shows the plain text content.
         */
        private fun attachCustomView(
            position: Int,
            type: FaqEntry?,
            container: ViewGroup?
        ): Boolean {
            if (!customViews.containsKey(position)) {
                return false
            }
            val customView = customViews[position] ?: return false
            val view: View = customView.createView(container, type) ?: return false
            container!!.addView(view)
            return true
        }

        // Instantiates the custom content views that entries declare by class
        private fun loadCustomViews() {
            for (i in items.indices) {
                val faqItem = items[i]
                val t = faqItem.type
                if (faqItem.item != 2 || t == null) {
                    continue
                }
                var view: FaqViewProvider? = null
                // An entry without viewClass is skipped. The class needs a public constructor
                // taking an Activity, and any failure is printed and leaves that entry on plain
                // text.
                val cls = t.viewClass ?: continue
                try {
                    val `object` =
                        cls.getConstructor(Activity::class.java).newInstance(this@FaqActivity)
                    if (`object` is FaqViewProvider) {
                        view = `object`
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InstantiationException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (view != null) {
                    customViews[i] = view
                }
            }
        }

        private fun onItemClicked(position: Int, faqItem: FaqItem, view: View?) {
            // Logs only when opening a row that is not already expanded, so collapsing is not
            // logged.
            if (selection.expandedPosition != position && view != null && view.context != null) {
                if (faqItem.type != null) {
                    EventLogger.log(
                        view.context,
                        "faq_item_click",
                        faqItem.type!!.key
                    )
                }
            }
            toggleItem(position)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            // Title rows get text only; they have no click listener and no expand state.
            if (item.item == 1) {
                holder.titleView!!.text = item.question
            } else if (item.type != null) {
                holder.titleView!!.text = item.type!!.title
                // Holders are recycled, so old custom views are removed before attaching, or they
                // would pile up.
                holder.contentContainer!!.removeAllViews()
                if (attachCustomView(position, item.type, holder.contentContainer)) {
                    holder.contentContainer!!.visibility = View.VISIBLE
                    holder.contentView!!.visibility = View.GONE
                } else {
                    holder.contentContainer!!.visibility = View.GONE
                    holder.contentView!!.visibility = View.VISIBLE
                    holder.contentView!!.text = item.type!!.content.toString()
                }
                // Applies the current expanded state to this holder on every bind, which is how
                // toggleItem's change becomes visible.
                selection.bind(holder, position, holder.arrowView)
                holder.itemView.setOnClickListener { view -> onItemClicked(position, item, view) }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].item
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val layout: Int
            // Title rows use one layout; entry rows pick an RTL or LTR layout from the language.
            layout = if (viewType == 1) {
                R.layout.faq_item_title
            } else {
                if (LanguageUtils.isRtl(parent.context)) {
                    R.layout.faq_item_rtl
                } else {
                    R.layout.faq_item
                }
            }
            val view = LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)
            return ItemViewHolder(view, viewType)
        }

        /**
         * Only one row can be expanded: choosing another moves the expansion, and choosing the
         * same one collapses it. The full rebind lets the old and new holders both update through
         * selection.bind.
         */
        fun toggleItem(position: Int) {
            if (selection.expandedPosition == position) {
                selection.expandedPosition = -1
            } else {
                selection.expandedPosition = position
            }
            notifyDataSetChanged()
        }

        inner class ItemViewHolder(itemView: View, viewType: Int) :
            RecyclerView.ViewHolder(itemView), ExpandHelper.Expandable {
            private var itemParent: ConstraintLayout? = null
            var arrowView: ImageView? = null
            var titleView: TextView? = null
            var contentContainer: LinearLayout? = null
            private var itemContent: LinearLayout? = null
            var contentView: TextView? = null

            /**
             * itemContent is set only for entry rows, and only entry holders are passed to
             * selection.bind.
             */
            override fun getExpandView(): View {
                return itemContent!!
            }

            init {
                if (viewType == 1) {
                    titleView = itemView.findViewById(R.id.title_tv)
                    // Dark colors are applied once at creation, since darkMode is fixed after
                    // initData.
                    if (darkMode) {
                        titleView?.setTextColor(resources.getColor(R.color.faq_title_color_dark))
                    }
                } else {
                    itemParent = itemView.findViewById(R.id.item_parent_cl)
                    arrowView = itemView.findViewById(R.id.arrow_iv)
                    contentContainer = itemView.findViewById(R.id.content_ll)
                    itemContent = itemView.findViewById(R.id.item_content_ll)
                    titleView = itemView.findViewById(R.id.title_tv)
                    contentView = itemView.findViewById(R.id.content_tv)
                    if (darkMode) {
                        titleView?.setTextColor(resources.getColor(R.color.faq_item_title_color_dark))
                        contentView?.setTextColor(
                            resources.getColor(R.color.faq_item_content_color_dark)
                        )
                        itemParent?.setBackgroundResource(R.drawable.faq_bg_item_dark)
                    }
                }
            }
        }
    }

    internal inner class TabAdapter(private val tabList: List<Section>) :
        RecyclerView.Adapter<TabAdapter.TabViewHolder>() {
        /**
         * Highlighted tab, starting at 0; it is kept apart from the activity's selectedTab, which
         * controls logging.
         */
        private var selectedPosition = 0

        /**
         * A tap highlights the tab, moves the list to the section's first row and logs through
         * selectTab.
         */
        private fun onTabClicked(position: Int) {
            selectedPosition = position
            notifyDataSetChanged()
            scrollToTab(position)
            selectTab(selectedPosition)
        }

        fun setSelectedPosition(position: Int) {
            // Skips the rebind when unchanged, since scroll callbacks call this on many frames.
            if (selectedPosition == position) {
                return
            }
            selectedPosition = position
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val section = tabList[position]
            holder.tabText.text = section.label
            // Both states use the same text size; they differ in color, background and typeface.
            if (position == selectedPosition) {
                holder.tabText.setTextColor(resources.getColor(R.color.faq_colorAccent))
                holder.tabText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.cm_sp_16)
                )
                holder.tabText.setBackgroundResource(
                    if (darkMode) R.drawable.faq_bg_tab_item_select_dark else R.drawable.faq_bg_tab_item_select
                )
                holder.tabText.typeface = FontManager.getInstance().boldTypeface
            } else {
                holder.tabText.setTextColor(
                    resources.getColor(
                        if (darkMode) R.color.faq_tab_unselected_text_color_dark else R.color.faq_tab_unselected_text_color
                    )
                )
                holder.tabText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.cm_sp_16)
                )
                holder.tabText.setBackgroundResource(
                    if (darkMode) R.drawable.faq_bg_tab_item_dark else R.drawable.faq_bg_tab_item
                )
                holder.tabText.typeface = FontManager.getInstance().regularTypeface
            }
            holder.itemView.setOnClickListener { v -> onTabClicked(position) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.faq_tab_item, parent, false)
            return TabViewHolder(view)
        }

        override fun getItemCount(): Int {
            return tabList.size
        }

        inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tabText: TextView = itemView.findViewById(R.id.tab_tv)
        }
    }

    /**
     * Logs faq_content_show only for a new, in-range tab, then passes the index to tabView even
     * when unchanged or -1, printing any exception.
     */
    private fun selectTab(tab: Int) {
        if (tabView == null) {
            return
        }
        if (tab != selectedTab) {
            if (tab >= 0 && tab < tabs.size) {
                if (tabs[tab] != null) {
                    selectedTab = tab
                    EventLogger.log(
                        this,
                        "faq_content_show",
                        tabs[tab].title
                    )
                }
            }
        }
        try {
            tabView?.A1(tab)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * Starts without extras, so the screen opens with no initial tab or item and in light
         * mode.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, FaqActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(
                R.anim.slide_in_top,
                R.anim.fade_out_long_time
            )
        }
    }
}
