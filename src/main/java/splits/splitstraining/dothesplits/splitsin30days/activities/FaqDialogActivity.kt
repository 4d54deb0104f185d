/*
 * Shows a full-screen FAQ list split into sections, with a horizontal tab strip that can jump to a
 * section and also follows the list as it scrolls. initViews reads the launch extras and starts
 * FaqDataLoader. Its callback flattens the groups into one list of header and question rows, works
 * out each section's inclusive start and end positions, swaps both into faqItems and sections on
 * the main thread, then posts setupViews. setupViews must run after that swap, because both
 * adapters and the custom-view lookup read those lists when they are built. From then on,
 * scrolling drives updateCurrentSection to highlight the best-matching tab, a tab tap scrolls the
 * list to that section's header, and a question tap toggles its expanded answer.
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
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import custom.CustomFaqView
import databinding.ActivityFaqBinding
import expand.ExpandCollapse
import feedback.FeedbackManager
import helper.EventLogger
import helper.FaqDataLoader
import helper.FontManager
import helper.ScreenUtils
import helper.UiUtils
import java.lang.reflect.InvocationTargetException
import model.FaqEntry
import model.FaqGroup
import res.R
import splits.splitstraining.dothesplits.splitsin30days.utils.InsetsUtils
import statusbar.applyStatusBarStyle
import utils.LanguageUtils

class FaqDialogActivity : BaseActivity() {

    companion object {
        /**
         * Opens the page with a slide-in animation while the caller stays in place, and finish()
         * plays the matching slide-out. No extras are added here, so a launch through start()
         * leaves initialTab and initialItem at -1 and setupViews makes no initial jump.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FaqDialogActivity::class.java))
            activity.overridePendingTransition(R.anim.enter_slide, R.anim.stay)
        }
    }

    private var binding: ActivityFaqBinding? = null

    private var faqList: RecyclerView? = null
    private var tabList: RecyclerView? = null
    private var feedbackButton: AppCompatTextView? = null
    private var rootView: View? = null
    /**
     * Last section index logged by selectTab. It starts at -1, so the first valid selection always
     * logs.
     */
    private var currentTab = -1
    /**
     * These hold the group index and the in-group entry index from the launch extras. When that
     * entry exists, loadFaqData rewrites initialItem into a flat list position before setupViews
     * uses it.
     */
    private var initialTab = 0
    private var initialItem = 0
    private var darkMode = false
    private var accentColor = 0

    private var tabAdapter: SectionAdapter? = null
    private var faqAdapter: FaqAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Extra names read in initViews. A caller wanting a preset tab, a preset item or dark styling
     * must use these exact strings.
     */
    private val tabPositionKey = "intent_tab_position"
    private val itemPositionKey = "intent_item_position"
    private val darkModeKey = "intent_dark"

    /**
     * Flat adapter data: one header row per group, followed by that group's entries. sections
     * holds each group's inclusive position range into this list. Both lists are filled only
     * inside the loader callback.
     */
    private val faqItems = ArrayList<FaqItem>()
    private val sections = ArrayList<Section>()

    override fun findViews() {
        tabList = findViewById(R.id.rv_tab)
        feedbackButton = findViewById(R.id.tv_send_feedback)
        rootView = findViewById(R.id.cl_content)
        faqList = findViewById(R.id.rv_faq)

        findViewById<View>(R.id.iv_close).setOnClickListener { view: View -> onCloseClick(view) }

    }

    override fun initViews() {
        InsetsUtils.applyInsets(findViewById<View>(R.id.ll_main), false)
        // A value of -1 means no preset tab or item. Both extras must be read before loadFaqData
        // runs, because its callback compares against them.
        initialTab = intent.getIntExtra(tabPositionKey, -1)
        initialItem = intent.getIntExtra(itemPositionKey, -1)
        darkMode = intent.getBooleanExtra(darkModeKey, false)
        accentColor = resources.getColor(R.color.color_accent)

        loadFaqData()

        // feedbackButton is assigned in findViews, so findViews must have run before this line.
        feedbackButton!!.setOnClickListener { view: View -> onFeedbackClick(view) }

    }

    override fun setStatusBar() {
        applyStatusBarStyle()
    }

    override fun getContentView(): View {
        enableEdgeToEdge(SystemBarStyle.dark(0))
        binding = ActivityFaqBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun getPageName(): String {
        return "Faq Page"
    }

    fun closeFaq() {
        finish()
    }

    /**
     * Builds both lists once the data is in place. It is posted from the loader callback, so
     * faqItems and sections are already filled when it runs, and it returns early without a root
     * view. The tab strip's layout runs reversed only when UiUtils reports RTL while LanguageUtils
     * does not report an RTL layout. Calling this again would attach a second decoration and
     * scroll listener to the same lists.
     */
    fun setupViews() {
        if (rootView == null) {
            return
        }

        // Setup tabs
        tabList?.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, !LanguageUtils.isLayoutRtl(this) && UiUtils.isRtl(
                this
            )
        )
        if (tabList != null) {
            tabAdapter = SectionAdapter(sections)
            tabList?.adapter = tabAdapter
        }
        tabList?.m(ItemSpacingDecoration(resources.getDimension(R.dimen.dp8).toInt()))

        // Setup FAQs
        val bottomSpace = (ScreenUtils.getScreenHeight(this) / 2)
        val innerItemSpace = resources.getDimension(R.dimen.dp3).toInt()
        layoutManager = LinearLayoutManager(this)
        faqList!!.layoutManager = layoutManager
        faqAdapter = FaqAdapter(faqItems)
        faqList!!.adapter = faqAdapter
        faqList!!.m(object : RecyclerView.ItemDecoration() {
            // Sets only bottom offsets. An item followed by a group header gets innerItemSpace
            // (dp3) below it. The final item gets half the screen height instead, which lets the
            // last entries scroll up toward the top; for example, a 1920 px tall screen gives the
            // last item 960 px below it.
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                val position = parent.n0(view)
                if (position + 1 < faqItems.size
                    && faqItems[(position) + 1].getViewType() == FaqItem.Companion.VIEW_TYPE_TAG
                ) {
                    outRect.bottom = innerItemSpace
                }
                if (position == faqItems.size - 1) {
                    outRect.bottom = bottomSpace
                }
            }
        })

        // Recomputes the highlighted tab only while the scroll state is not idle. It passes the
        // first and last completely visible positions, and any exception from that lookup is
        // printed and ignored.
        val listener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (layoutManager != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        val firstPosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                        val lastPosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
                        updateCurrentSection(firstPosition, lastPosition)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
        faqList!!.q(listener)

        // Scroll to initial item
        if (initialTab >= 0) {
            if (tabAdapter != null) {
                tabAdapter!!.setSelectedSection(initialTab)
            }
            selectTab(initialTab)
            if (initialItem >= 0) {
                scrollToItem(initialItem)
            } else {
                scrollToSection(initialTab)
            }
        }
    }

    /**
     * Picks the section that best fills the visible range. Each section gets a score:
     * Int.MAX_VALUE when it spans the whole range, lies wholly inside it, or starts or ends
     * exactly on a range edge; otherwise the pixel size of its visible part. A strict > keeps the
     * first section among equal scores. Example: with positions 4..9 visible and sections 0..5 and
     * 6..12, the bottom y of row 5 is compared with the span from row 6's top to row 9's bottom.
     */
    fun updateCurrentSection(firstPosition: Int, lastPosition: Int) {
        var sectionIndex = -1
        try {
            var sectionArea = 0
            for (i in sections.indices) {
                val section = sections[i]
                var overlapArea = 0

                // Section covers the whole visible range
                if (section.getStartIndex() <= firstPosition && section.getEndIndex() >= lastPosition) {
                    overlapArea = Int.Companion.MAX_VALUE
                } else if (section.getStartIndex() <= firstPosition && section.getEndIndex() <= lastPosition && section.getEndIndex() >= firstPosition) {
                    // End of section visible on screen
                    if (section.getStartIndex() == firstPosition) {
                        overlapArea = Int.Companion.MAX_VALUE
                    } else {
                        // Only the section's tail is on screen, so the bottom edge of its last row
                        // measures the visible part.
                        val last = faqList!!.f0(section.getEndIndex()) as FaqAdapter.FaqViewHolder?
                        overlapArea = (last!!.itemView.y + last.itemView.height).toInt()
                    }
                } else if (section.getStartIndex() >= firstPosition && section.getStartIndex() <= lastPosition && section.getEndIndex() >= lastPosition) {
                    // Start of section visible on screen
                    if (section.getEndIndex() == lastPosition) {
                        overlapArea = Int.Companion.MAX_VALUE
                    } else {
                        // Only the section's head is on screen, so the visible part runs from its
                        // header's top to the bottom of the last visible row.
                        val first = faqList!!.f0(section.getStartIndex()) as FaqAdapter.FaqViewHolder?
                        val last = faqList!!.f0(lastPosition) as FaqAdapter.FaqViewHolder?
                        overlapArea = (last!!.itemView.y + last.itemView.height - first!!.itemView.y).toInt()
                    }
                } else if (section.getStartIndex() >= firstPosition && section.getStartIndex() <= lastPosition && section.getEndIndex() <= lastPosition) {
                    // Section lies entirely within the visible range
                    overlapArea = Int.Companion.MAX_VALUE
                }
                if (overlapArea > sectionArea) {
                    sectionArea = overlapArea
                    sectionIndex = i
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // A -1 result leaves the tab highlight unchanged, but selectTab still runs with it.
        if (tabAdapter != null && sectionIndex >= 0) {
            tabAdapter!!.setSelectedSection(sectionIndex)
        }
        selectTab(sectionIndex)
    }

    /**
     * Places the item at the top, then toggles it. If that item is already the selected one, the
     * toggle collapses it instead.
     */
    fun scrollToItem(position: Int) {
        if (layoutManager != null) {
            layoutManager!!.scrollToPositionWithOffset(position, 0)
        }
        if (faqAdapter != null) {
            faqAdapter!!.toggleSelection(position)
        }
    }

    /**
     * Out-of-range indexes, including -1, are ignored. Otherwise the section's header row is
     * placed at the top of the list.
     */
    fun scrollToSection(sectionIndex: Int) {
        if (layoutManager != null && sections.size > sectionIndex && sectionIndex >= 0) {
            layoutManager!!.scrollToPositionWithOffset(sections[sectionIndex].getStartIndex(), 0)
        }
    }

    /**
     * Logs faq_content_show with the section's tag only when the index is valid and differs from
     * currentTab, so repeated calls while scrolling log once per change. The tab-strip call below
     * runs for any index, including -1, and failures there are printed and swallowed.
     */
    fun selectTab(index: Int) {
        if (tabList == null) {
            return
        }

        if (index != currentTab && index >= 0 && index < sections.size && sections[index] != null) {
            currentTab = index
            EventLogger.logEvent(
                this, "faq_content_show",
                sections[index].getContent()
            )
        }
        // Keep the selected tab scrolled into view
        try {
            tabList?.C1(index)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Pairs the exit with the slide used by start(), replacing the default close animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.block, R.anim.exit_slide)
    }

    /**
     * The back key closes the page through closeFaq and is consumed, so the base handling never
     * sees it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeFaq()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Home closes the page, but the event is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            closeFaq()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the flat item list and the section ranges in local lists, then swaps them into the
     * activity's lists on the UI thread and posts setupViews. A load failure closes the page.
     */
    private fun loadFaqData() {
        FaqDataLoader.load(this, object : FaqDataLoader.Callback {
            override fun onLoaded(groups: List<FaqGroup>) {
                val items = ArrayList<FaqItem>()
                var itemFound = false
                for (i in groups.indices) {
                    val group = groups[i]
                    items.add(
                        FaqItem(
                            group.getTitle(),
                            group.getTabTitle(),
                            group.getIndex(),
                            group.getTag()
                        )
                    )
                    for (j in 0..<group.getEntries().size) {
                        // Scroll to this item
                        if (initialTab == i && initialItem == j && !itemFound) {
                            // Turns the launch's (group, entry) pair into the position this entry
                            // is about to take, which is items.size before it is added. Example:
                            // group 0 with three entries fills positions 0 to 3, so entry 0 of
                            // group 1 lands at 5, after its header at 4. itemFound stops later
                            // matches, since initialItem now holds a flat position.
                            initialItem = items.size
                            itemFound = true
                        }
                        items.add(FaqItem(group.getEntries().get(j) as FaqEntry?))
                    }
                }

                val tabs = ArrayList<Section>()
                // Create tabs
                for (i in items.indices) {
                    val item = items[i]
                    // Each header closes the previous section at the row before it and opens a new
                    // section at itself, and the last section is closed at the end of the list.
                    // Example: rows [header, q, q, header, q] give sections 0..2 and 3..4. The
                    // group tag becomes the section content used for logging, and the tab title
                    // becomes its displayed title.
                    if (item.getViewType() == FaqItem.Companion.VIEW_TYPE_TAG) {
                        if (tabs.size > 0) {
                            tabs[tabs.size - 1].setEndIndex(i - 1)
                        }
                        tabs.add(Section(item.getTag(), item.getBody(), i))
                    }
                }
                // Add end index to last section
                if (tabs.size > 0) {
                    tabs[tabs.size - 1].setEndIndex(items.size - 1)
                }

                // The swap runs on the UI thread because the views and adapters use these lists.
                // setupViews is posted rather than called directly, and without a root view
                // nothing is posted at all.
                runOnUiThread {
                    faqItems.clear()
                    faqItems.addAll(items)
                    sections.clear()
                    sections.addAll(tabs)
                    rootView?.post { setupViews() }
                }
            }

            override fun onFailed() {
                closeFaq()
            }
        })
    }

    fun onCloseClick(view: View?) {
        closeFaq()
    }

    /**
     * Does nothing once the activity is destroyed. The click is always logged after that check,
     * but the page closes and feedback starts only when FeedbackManager supplies a handler.
     */
    fun onFeedbackClick(view: View) {
        if (this.isDestroyed) {
            return
        }
        EventLogger.logEvent(this, "feedback", "list")
        FeedbackManager.getInstance()
            .getFeedbackHandler()?.let {
                finish()
                it.startFeedback(this)
            }
    }

    /**
     * Shows header and question rows from the given list. Custom answer views are created once, at
     * construction and keyed by flat position, so the list must be complete before the adapter is
     * built. selectionState stores the single selected position.
     */
    inner class FaqAdapter(private val items: MutableList<FaqItem>) : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {
        private val customViewFactories = HashMap<Int, CustomFaqView>()
        private val selectionState: ExpandCollapse.Controller<FaqViewHolder> = ExpandCollapse.Controller<FaqViewHolder>()

        init {
            loadCustomViews()
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].getViewType()
        }

        /**
         * Headers share one layout, while question rows use the dark or the light layout depending
         * on darkMode.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
            var res = -1
            if (viewType == FaqItem.Companion.VIEW_TYPE_TAG) {
                res = R.layout.li_faq_header
            } else {
                res =
                    if (darkMode) R.layout.li_faq_item_dark else R.layout.li_faq_item
            }
            val view = LayoutInflater.from(parent.context)
                .inflate(res, parent, false)
            return FaqViewHolder(view, viewType)
        }

        /**
         * A question row shows either a custom view or the plain answer text, never both. The
         * container is emptied first because a recycled holder may still contain a view from an
         * earlier row. The click handler captures this bind's position, and the full rebind in
         * toggleSelection refreshes it.
         */
        override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {
            val item = items[position]
            if (item.getViewType() == FaqItem.Companion.VIEW_TYPE_TAG) {
                holder.getTitleView()!!.setText(item.getTitle())
            } else {
                if (item.getEntry() == null) {
                    return
                }
                holder.getTitleView()!!.setText(item.getEntry()!!.getQuestion())
                holder.getCustomContainer()!!.removeAllViews()
                if (addCustomView(position, item.getEntry(), holder.getCustomContainer())) {
                    holder.getCustomContainer()!!.visibility = View.VISIBLE
                    holder.getDetailView()!!.visibility = View.GONE
                } else {
                    holder.getCustomContainer()!!.visibility = View.GONE
                    holder.getDetailView()!!.visibility = View.VISIBLE
                    holder.getDetailView()!!.setText(item.getEntry()!!.getAnswer())
                }
                selectionState.bind(holder, position, holder.getIcon())
                holder.itemView.setOnClickListener { view: View -> onItemClicked(position, item, view) }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Choosing the position that is already selected clears the selection to -1, so only one
         * position is stored at a time. notifyDataSetChanged rebinds every row, which lets
         * selectionState.bind apply the change.
         */
        fun toggleSelection(position: Int) {
            if (selectionState.getSelectedPosition() == position) {
                selectionState.setSelectedPosition(-1)
            } else {
                selectionState.setSelectedPosition(position)
            }
            notifyDataSetChanged()
        }

        /**
         * For each question entry that names a view class, creates one instance through that
         * class's constructor taking an Activity. The instance is kept only if it is a
         * CustomFaqView. Any reflection failure is printed, and that entry falls back to plain
         * answer text.
         */
        fun loadCustomViews() {
            // Load custom views
            for (i in items.indices) {
                val item = items[i]
                if (item.getViewType() == FaqItem.VIEW_TYPE_GROUP && item.getEntry() != null
                    && item.getEntry()!!.getViewClass() != null
                ) {
                    try {
                        val factory =
                            item.getEntry()!!.getViewClass().getConstructor(Activity::class.java)
                                .newInstance(this@FaqDialogActivity)
                        if (factory is CustomFaqView) {
                            customViewFactories.put(i, factory)
                        }
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: InstantiationException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }

        /**
         * Returns true only when a factory exists for this position and its createView gives a
         * non-null view, which is then added to parent. Every other case returns false, so the
         * caller shows the answer text instead.
         */
        fun addCustomView(position: Int, entry: FaqEntry?, parent: ViewGroup?): Boolean {
            if (customViewFactories.containsKey(position)) {
                val factory = customViewFactories.get(position)
                if (factory != null) {
                    val view = factory.createView(parent, entry)
                    if (view != null) {
                        parent!!.addView(view)
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Logs faq_item_click with the entry's tag only when the tapped row is not the current
         * selection, meaning it is being opened. The toggle happens in either case.
         */
        fun onItemClicked(position: Int, item: FaqItem, view: View) {
            val selectedItem = selectionState.getSelectedPosition()
            // Log if change selection
            if (selectedItem != position && view.getContext() != null && item.getEntry() != null) {
                EventLogger.logEvent(
                    view.getContext(), "faq_item_click",
                    item.getEntry()!!.getTag()
                )
            }
            toggleSelection(position)
        }

        /**
         * Looks up only the views its row type has. Header holders set just titleView, so the
         * other fields stay null for them. In dark mode, text colours and the card background are
         * switched once at creation, to match the dark layout chosen by onCreateViewHolder.
         */
        inner class FaqViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView), ExpandCollapse.ExpandableHolder {
            private var titleView: TextView? = null
            private var cardLayout: ConstraintLayout? = null
            private var iconView: ImageView? = null
            private var customContainer: LinearLayout? = null
            private var answerContainer: LinearLayout? = null
            private var detailView: TextView? = null

            init {
                if (viewType == FaqItem.VIEW_TYPE_TAG) {
                    titleView = itemView.findViewById(R.id.tv_title)
                    if (darkMode) {
                        if (titleView != null) {
                            titleView!!.setTextColor(resources.getColor(R.color.textWhite))
                        }
                    }
                } else {
                    cardLayout = itemView.findViewById(R.id.cl_faq)
                    iconView = itemView.findViewById(R.id.iv_toggle)
                    customContainer = itemView.findViewById(R.id.ll_container)
                    answerContainer = itemView.findViewById(R.id.ll_answer)
                    titleView = itemView.findViewById(R.id.tv_title)
                    detailView = itemView.findViewById(R.id.tv_answer)
                    if (darkMode) {
                        if (titleView != null) {
                            titleView!!.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                        }
                        if (detailView != null) {
                            detailView!!.setTextColor(resources.getColor(R.color.textGray))
                        }
                        if (cardLayout != null) {
                            cardLayout!!.setBackgroundResource(R.drawable.bg_top_corner_dark)
                        }
                    }
                }
            }

            fun getDetailView(): TextView? {
                return detailView
            }

            fun getCustomContainer(): LinearLayout? {
                return customContainer
            }

            fun getIcon(): ImageView? {
                return iconView
            }

            fun getTitleView(): TextView? {
                return titleView
            }

            /**
             * Gives ExpandCollapse the answer block to show or hide. Only question holders have
             * one.
             */
            override fun getExpandView(): View {
                return answerContainer!!
            }
        }
    }

    /**
     * One row of the flat list. The four-argument constructor makes a group header (VIEW_TYPE_TAG)
     * carrying the title, the tab title as body, and the tag. The entry constructor makes a
     * question row (VIEW_TYPE_GROUP). The type never changes after construction.
     */
    class FaqItem {
        private var viewType = 0
        private var title: String? = null
        private var body: String? = null
        private var groupIndex = 0
        private var tag: String? = null
        private var entry: FaqEntry? = null

        constructor(title: String?, body: String?, index: Int, tag: String?) {
            this.title = title
            this.body = body
            this.groupIndex = index
            this.tag = tag
            viewType = Companion.VIEW_TYPE_TAG
        }

        constructor(entry: FaqEntry?) {
            this.entry = entry
            viewType = Companion.VIEW_TYPE_GROUP
        }

        fun getTag(): String? {
            return tag
        }

        fun getViewType(): Int {
            return viewType
        }

        fun getTitle(): String? {
            return title
        }

        fun getBody(): String? {
            return body
        }

        fun getEntry(): FaqEntry? {
            return entry
        }

        /**
         * Returned from getItemViewType, so these double as RecyclerView view type ids and must
         * stay distinct.
         */
        companion object Companion {
            const val VIEW_TYPE_GROUP: Int = 2
            const val VIEW_TYPE_TAG: Int = 1
        }
    }

    /**
     * Inclusive range of flat positions for one group, running from its header row to its last
     * entry. content carries the group tag used in logging, and title is the tab label. endIndex
     * starts at 0 until loadFaqData sets it.
     */
    class Section(private val content: String?, private val title: String?, private val startIndex: Int) {
        private var endIndex = 0

        fun getStartIndex(): Int {
            return startIndex
        }

        fun getContent(): String? {
            return content
        }

        fun getTitle(): String? {
            return title
        }

        fun getEndIndex(): Int {
            return endIndex
        }

        fun setEndIndex(index: Int) {
            this.endIndex = index
        }
    }

    /**
     * selectedIndex starts at 0, so the first tab is highlighted until another selection arrives.
     * Every change rebinds all tabs through notifyDataSetChanged.
     */
    inner class SectionAdapter(private val sections: MutableList<Section>) : RecyclerView.Adapter<SectionAdapter.SectionViewHolder>() {
        private var selectedIndex = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.li_faq_tab, parent, false)
            return SectionViewHolder(view)
        }

        override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
            val section = sections[position]
            holder.getTextView()!!.setText(section.getTitle())
            // Highlight selected tab
            if (position == selectedIndex) {
                holder.getTextView()!!.setTextColor(resources.getColor(R.color.color_accent))
                holder.getTextView()!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp16))
                holder.getTextView()!!
                    .setBackgroundResource(if (darkMode) R.drawable.bg_faq_tab_selected_dark else R.drawable.bg_faq_tab_selected)
                holder.getTextView()!!.setTypeface(FontManager.getInstance().getBold())
            } else {
                holder.getTextView()!!.setTextColor(
                    resources.getColor(
                        if (darkMode) R.color.white else R.color.color_secondary
                    )
                )
                holder.getTextView()!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp16))
                holder.getTextView()!!.setBackgroundResource(if (darkMode) R.drawable.bg_faq_tab_dark else R.drawable.bg_faq_tab)
                holder.getTextView()!!.setTypeface(FontManager.getInstance().getRegular())
            }
            holder.itemView.setOnClickListener { view: View -> onSectionClicked(position, view) }
        }

        override fun getItemCount(): Int {
            return sections.size
        }

        /**
         * A tab tap first updates the highlight, then jumps the list to the section's header, then
         * calls selectTab for logging and for the tab strip.
         */
        fun onSectionClicked(index: Int, view: View) {
            selectedIndex = index
            this.notifyDataSetChanged()
            scrollToSection(selectedIndex)
            selectTab(selectedIndex)
        }

        /**
         * Skips the full rebind when nothing changes, which matters because updateCurrentSection
         * calls this on every scroll step.
         */
        fun setSelectedSection(index: Int) {
            if (selectedIndex == index) {
                return
            }
            selectedIndex = index
            this.notifyDataSetChanged()
        }

        inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private var label: TextView? = null

            init {
                label = itemView.findViewById(R.id.tv_content)
            }

            fun getTextView(): TextView? {
                return label
            }
        }
    }
}
