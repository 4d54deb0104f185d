/*
 * Shows a two-pane FAQ screen: a tab strip of question groups next to one flat list in which each
 * group header is followed by its questions. Loaded groups are flattened into FaqItem rows and
 * FaqCategory ranges that run from a header position to its last question. Both lists are then
 * built together on the UI thread. Scrolling the question list scores each group by how much of
 * the visible rows it fills and highlights the winner, while tapping a tab scrolls the list to
 * that group's header. The starting tab and question come from intent extras written by launch,
 * and cutout and window insets are pushed into layout guidelines.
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
import androidx.activity.ComponentActivity
import androidx.appcompat.property.a_2
import androidx.appcompat.property.d_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.InlineViewProvider
import com.obrobex.customplan.utils.WindowInsetsHelper
import config.FaqConfig
import databinding.ActivityFaqV2Binding
import display.hideSystemUI
import display.isLandscape
import ext.adjustForStatusBar
import ext.setOnClickThrottleFirstListener
import java.lang.reflect.InvocationTargetException
import model.FaqGroup
import model.FaqQuestion
import res.Anims
import res.Colors
import res.Dimens
import res.Drawables
import res.Ids
import res.Layouts
import res.Strings
import splits.splitstraining.dothesplits.splitsin30days.utils.ExpandableLayoutHelper
import splits.splitstraining.dothesplits.splitsin30days.views.ImmersiveView
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView
import statusbar.StatusBarUtils
import utils.EventTracker
import utils.FaqDataLoader
import utils.FontManager
import utils.RtlUtils
import utils.ScreenUtils

/**
 * The lists stay empty until the loadData callback fills them and calls setupRecyclers, so nothing
 * that reads items or tabs is useful before then.
 */
class FaqActivityV2 : BaseActivity() {
    private val binding: ActivityFaqV2Binding by a_2 { activity: ComponentActivity ->
        ActivityFaqV2Binding.bind(d_2.a(activity))
    }

    /**
     * Group index taken from the intent, or -1 when absent. It picks the starting tab and, inside
     * loadData, locates the requested question.
     */
    private var initialTabPosition: Int = 0
    /**
     * Starts as a question index within the chosen group and is rewritten by loadData into a
     * position in the flat row list. It stays -1 when no question was requested.
     */
    private var selectedItemPosition: Int = 0
    private var isDark: Boolean = false
    private var accentColor: Int = 0

    private var tabAdapter: TabAdapter? = null
    private var itemAdapter: FaqItemAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Last tab passed through selectTab. It starts at -1 so the first real selection always counts
     * as a change and is tracked.
     */
    private var currentTab: Int = -1

    /**
     * Flat rows shared by reference with FaqItemAdapter and the item decoration. Their contents
     * are replaced only on the UI thread.
     */
    private val items: MutableList<FaqItem> = ArrayList()
    private val tabs: MutableList<FaqCategory> = ArrayList()

    /**
     * Builds the flat rows and tab ranges off the loader's result, then hands them to the UI
     * thread. A load failure closes the screen instead.
     */
    private fun loadData() {
        FaqDataLoader.load(this, object : FaqDataLoader.Callback {
            override fun onLoaded(list: List<FaqGroup>) {
                val newItems: MutableList<FaqItem> = ArrayList()
                var itemFound = false
                for (i in list.indices) {
                    val group = list[i]
                    newItems.add(FaqItem(group.title, group.tabTitle, group.index, group.id))
                    for (j in group.questions.indices) {
                        // Turn the requested (tab, item) pair into a position in the flat list
                        if (initialTabPosition == i && selectedItemPosition == j && !itemFound) {
                            // The size before adding the question is that question's flat
                            // position. For example, with group 0 holding 3 questions and a
                            // request for tab 1, item 1, rows are header 0, three questions,
                            // header 1 at 4, then the target lands at 6.
                            selectedItemPosition = newItems.size
                            itemFound = true
                        }
                        newItems.add(FaqItem(group.questions[j] as FaqQuestion))
                    }
                }
                // Each header starts a tab that ends right before the next header
                val newTabs: MutableList<FaqCategory> = ArrayList()
                for (i in newItems.indices) {
                    val item = newItems[i]
                    if (item.viewType == FaqItem.TYPE_HEADER) {
                        if (newTabs.isNotEmpty()) {
                            // The tab before this header ends on the row just above it. For
                            // example, a header at 4 closes the previous tab at 3.
                            newTabs[newTabs.size - 1].endPosition = i - 1
                        }
                        newTabs.add(FaqCategory(item.categoryId, item.subtitle, i))
                    }
                }
                if (newTabs.isNotEmpty()) {
                    // The last tab has no following header, so it runs to the final row.
                    newTabs[newTabs.size - 1].endPosition = newItems.size - 1
                }
                // Only here are the shared lists replaced, and setupRecyclers runs after both are
                // filled, since FaqItemAdapter scans its rows once when constructed.
                runOnUiThread {
                    items.clear()
                    items.addAll(newItems)
                    tabs.clear()
                    tabs.addAll(newTabs)
                    setupRecyclers()
                }
            }

            override fun onFailed() {
                // With no data the activity finishes with the same animation as the back button.
                closeWithTransition()
            }
        })
    }

    /**
     * Builds both lists from the filled items and tabs, wires scroll-driven tab highlighting, and
     * applies the intent's starting selection. It must run after loadData has filled the lists.
     */
    fun setupRecyclers() {
        if (tabs == null || items == null) {
            return
        }
        val faqRecyclerView = binding.tabList
        val layoutRtl = RtlUtils.isLayoutRtl(this)
        val landscape = isLandscape()
        // Reversing applies only to the horizontal portrait strip when the text direction is
        // right-to-left but the layout direction is not.
        val reverseLayout = !layoutRtl && RtlUtils.isRtl(this) && !isLandscape()
        faqRecyclerView.layoutManager =
            LinearLayoutManager(this, if (landscape) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL, reverseLayout)
        tabAdapter = TabAdapter(tabs)
        faqRecyclerView.adapter = tabAdapter
        if (!isLandscape()) {
            // Tab spacing is added only in portrait, where the strip is horizontal.
            val spacing = faqRecyclerView.resources.getDimension(Dimens.faq_tab_spacing).toInt()
            faqRecyclerView.m(SpacingDecoration(spacing))
        }
        val faqItemRecyclerView = binding.faqList
        // Half the screen height is used as extra room below the last row. For example, a 1920 px
        // screen gives 960 px, letting later groups scroll up toward the top.
        val topSpace: Int = ScreenUtils.getScreenHeight(this) / 2
        val itemSpace = faqItemRecyclerView.resources.getDimension(Dimens.faq_group_spacing).toInt()
        layoutManager = LinearLayoutManager(this)
        faqItemRecyclerView.layoutManager = layoutManager
        itemAdapter = FaqItemAdapter(items)
        itemAdapter!!.setExpandable(isLandscape())
        faqItemRecyclerView.adapter = itemAdapter
        faqItemRecyclerView.m(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.n0(view)
                // A row directly followed by a header gets the group gap. For example, in header,
                // question, question, header, question, row 2 gets itemSpace and row 4, being
                // last, gets topSpace instead.
                if (position + 1 < items.size && items[position + 1].viewType == FaqItem.TYPE_HEADER) {
                    outRect.bottom = itemSpace
                }
                if (position == items.size - 1) {
                    outRect.bottom = topSpace
                }
            }
        })
        faqItemRecyclerView.q(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Calls while the list is idle are ignored, so only an active drag or fling moves
                // the tab highlight and a tab tap's own scroll is not second-guessed.
                if (layoutManager == null || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                try {
                    val firstVisibleItemPosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
                    updateSelectedFromScroll(firstVisibleItemPosition, lastVisibleItemPosition)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // With no tab in the intent, nothing is preselected and the list starts at its top.
        if (initialTabPosition >= 0) {
            tabAdapter?.setSelectedTab(initialTabPosition)
            selectTab(initialTabPosition)
            // By now selectedItemPosition is a flat row position if loadData found the requested
            // question. When it is -1, only the group header is scrolled to.
            if (selectedItemPosition >= 0) {
                scrollToItem(selectedItemPosition)
            } else {
                scrollToTab(initialTabPosition)
            }
        }
    }

    /**
     * Scores each tab by how many pixels of the visible range it occupies and selects the highest.
     * Tabs that span the whole range, or fit entirely inside it, score Int.MAX_VALUE. For example,
     * with tabs 0..4 and 5..9 and visible rows 3..7, tab 0 scores the bottom of row 4 and tab 1
     * scores the bottom of row 7 minus the top of row 5.
     */
    fun updateSelectedFromScroll(firstIndex: Int, lastIndex: Int) {
        //选中在屏幕内最高的Tab
        var maxSpacingPos: Int = -1
        var maxSpacing = 0
        var spacing = 0
        try {
            for (i in tabs.indices) {
                // Reset per tab, so the top-clipped and bottom-clipped branches keep Int.MAX_VALUE
                // when the tab boundary lines up exactly with the first or last visible row.
                spacing = Int.MAX_VALUE
                val faqCategory = tabs[i]
                if (faqCategory.startPosition <= firstIndex && faqCategory.endPosition >= lastIndex) {
                    spacing = Int.MAX_VALUE
                } else if (faqCategory.startPosition <= firstIndex && faqCategory.endPosition <= lastIndex && faqCategory.endPosition >= firstIndex) {
                    if (faqCategory.startPosition != firstIndex) {
                        val vh = binding.faqList.f0(faqCategory.endPosition) as FaqItemAdapter.ItemViewHolder
                        spacing = (vh.itemView.y + vh.itemView.height).toInt()
                    }
                } else if (faqCategory.startPosition >= firstIndex && faqCategory.startPosition <= lastIndex && faqCategory.endPosition >= lastIndex) {
                    if (faqCategory.endPosition != lastIndex) {
                        val start = binding.faqList.f0(faqCategory.startPosition) as FaqItemAdapter.ItemViewHolder
                        val end = binding.faqList.f0(lastIndex) as FaqItemAdapter.ItemViewHolder
                        spacing = (end.itemView.y + end.itemView.height - start.itemView.y).toInt()
                    }
                } else if (faqCategory.startPosition >= firstIndex && faqCategory.startPosition <= lastIndex && faqCategory.endPosition <= lastIndex) {
                    spacing = Int.MAX_VALUE
                } else {
                    // Tabs entirely outside the visible rows score zero and can never win.
                    spacing = 0
                }
                // The comparison is strict, so among equal scores, including several Int.MAX_VALUE
                // ones, the earliest tab wins.
                if (spacing > maxSpacing) {
                    maxSpacing = spacing
                    maxSpacingPos = i
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (tabAdapter != null && maxSpacingPos >= 0) {
            tabAdapter!!.setSelectedTab(maxSpacingPos)
        }
        // When no tab scored above zero, -1 is passed on. selectTab then tracks nothing.
        selectTab(maxSpacingPos)
    }

    /**
     * Scrolls the row to the top and toggles its expansion rather than forcing it open.
     */
    fun scrollToItem(position: Int) {
        layoutManager?.scrollToPositionWithOffset(position, 0)
        itemAdapter?.setExpandedPosition(position)
    }

    fun scrollToTab(position: Int) {
        // Out-of-range positions, including -1, are ignored, as is a call made before the list has
        // a layout manager.
        if (layoutManager == null || tabs.size <= position || position < 0) {
            return
        }
        layoutManager!!.scrollToPositionWithOffset(tabs[position].startPosition, 0)
    }

    /**
     * Records a content-show event only when a valid tab differs from the last one recorded, but
     * forwards every position to the tab list unconditionally.
     */
    private fun selectTab(position: Int) {
        if (position != currentTab && position >= 0 && position < tabs.size) {
            currentTab = position
            val category = tabs[currentTab]
            EventTracker.track(this, "faq_content_show", category.id)
        }
        binding.tabList.C1(position)
    }

    /**
     * Every inset the helper reports is applied to a guideline through applyGuidelineMargin.
     */
    fun applyInsets() {
        WindowInsetsHelper.addInsetsListener(this) { insets: WindowInsetsHelper.Inset -> applyGuidelineMargin(this, insets) }
    }

    /**
     * Moves the guideline matching the reported side by the inset value. An UNKNOWN side is
     * treated as the right edge in landscape and the bottom edge otherwise.
     */
    private fun applyGuidelineMargin(
        v: FaqActivityV2, insets: WindowInsetsHelper.Inset
    ) {
        val (side, value) = insets
        val guidelineId = when (side) {
            WindowInsetsHelper.Side.LEFT -> Ids.guideline_left
            WindowInsetsHelper.Side.RIGHT -> Ids.guideline_right
            WindowInsetsHelper.Side.BOTTOM -> Ids.guideline_bottom
            WindowInsetsHelper.Side.UNKNOWN -> if (v.isLandscape()) Ids.guideline_right else Ids.guideline_bottom
        }
        val guideline = v.findViewById<Guideline>(guidelineId)
        val params = guideline?.layoutParams as? ConstraintLayout.LayoutParams
        // The value is added to the guideline's existing layout parameter rather than replacing
        // it, on top of any cutout offset already set.
        if (params != null) {
            when (side) {
                WindowInsetsHelper.Side.LEFT -> {
                    params.a += value
                }

                WindowInsetsHelper.Side.RIGHT -> {
                    params.b += value
                }

                WindowInsetsHelper.Side.BOTTOM -> {
                    params.b += value
                }

                WindowInsetsHelper.Side.UNKNOWN -> {
                    params.b += value
                }
            }
            // Reassigning the params is what makes the changed margin take effect.
            guideline.layoutParams = params
        }
    }

    override fun getLayoutResId(): Int {
        return Layouts.activity_faq_v2
    }

    override fun initViews() {
        // Both positions default to -1 when the extras are missing, which setupRecyclers treats as
        // no selection.
        initialTabPosition = intent.getIntExtra(INTENT_TAB_POSITION, -1)
        selectedItemPosition = intent.getIntExtra(INTENT_ITEM_POSITION, -1)
        isDark = intent.getBooleanExtra(INTENT_DARK, false)
        accentColor = resources.getColor(Colors.faq_accent)
        if (isDark) {
            binding.contentLayout.setBackgroundColor(resources.getColor(Colors.faq_bg_dark))
            binding.feedbackButton.setBackgroundResource(Drawables.bg_feedback_dark)
        }
        // Cutout handling is started before loading, and its posted work runs on the UI thread
        // independently of the loader callback.
        setupCutoutInsets()
        loadData()
        // Throttled listeners keep repeated fast taps from firing more than once; the close and
        // background taps both leave through closeWithTransition.
        binding.feedbackButton.setOnClickThrottleFirstListener { onFeedbackClick(this, it) }
        binding.closeButton.setOnClickThrottleFirstListener { onBackClick(this, it) }
        binding.immersiveView.setOnClickThrottleFirstListener { onImmersiveClick(this, it) }
    }

    private fun onFeedbackClick(v: FaqActivityV2, it: DJRoundTextView) {
        // Taps that arrive after the activity is destroyed are dropped.
        if (v.isDestroyed) {
            return
        }
        EventTracker.track(v, "feedback", "list")
        // Feedback is optional and happens only when a listener has been registered on FaqConfig.
        if (FaqConfig.getInstance().getFeedbackListener() != null) {
            FaqConfig.getInstance().getFeedbackListener().onFeedback(v)
        }
    }

    private fun onBackClick(v: FaqActivityV2, it: AppCompatImageView) = closeWithTransition()

    private fun onImmersiveClick(v: FaqActivityV2, it: ImmersiveView) = closeWithTransition()

    override fun setupToolbar() {
        adjustForStatusBar(binding.toolbar)
        // This assumes the base activity has already installed the toolbar as the action bar;
        // otherwise the non-null assertion throws.
        supportActionBar!!.setTitle(Strings.faq)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        StatusBarUtils.setupStatusBar(this, isLandscape())
        StatusBarUtils.setTransparent(this)
        // System bars are hidden and made transparent, and insets are then reported through
        // WindowInsetsHelper to the listener added in applyInsets.
        hideSystemUI()
        WindowInsetsHelper.setup(this)
    }

    override fun onPrepare() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed here so the screen always closes with its matching exit animation.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithTransition()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            closeWithTransition()
        }
        // Even after closing, the result of the superclass is returned.
        return super.onOptionsItemSelected(item)
    }

    fun closeWithTransition() {
        // The exit animation is overridden right after finish. Landscape uses the bottom pair and
        // portrait the side pair.
        finish()
        if (isLandscape()) {
            overridePendingTransition(Anims.close_enter_bottom, Anims.close_exit_bottom)
        } else {
            overridePendingTransition(Anims.close_enter_side, Anims.close_exit_side)
        }
    }

    /**
     * One tab's span of flat rows, from its header at startPosition through endPosition inclusive.
     */
    class FaqCategory(val id: String?, val title: String?, val startPosition: Int) {
        /**
         * Remains 0 until loadData sets it from the next header or the list's end.
         */
        var endPosition: Int = 0
    }

    /**
     * One row of the question list, either a group header or a question, distinguished by
     * viewType.
     */
    class FaqItem {
        var viewType: Int = 0
        var title: String? = null
        var subtitle: String? = null
        var index: Int = 0
        var item: FaqQuestion? = null
        var categoryId: String? = null

        /**
         * Header row: subtitle holds the group's tab title and categoryId its id, which become the
         * FaqCategory title and id.
         */
        constructor(title: String?, subtitle: String?, index: Int, categoryId: String?) {
            this.title = title
            this.subtitle = subtitle
            this.index = index
            this.categoryId = categoryId
            viewType = TYPE_HEADER
        }

        /**
         * Question row: only item and viewType are set, and the header fields stay null.
         */
        constructor(item: FaqQuestion?) {
            this.item = item
            viewType = TYPE_ITEM
        }

        companion object {
            const val TYPE_HEADER: Int = 1
            const val TYPE_ITEM: Int = 2
        }
    }

    /**
     * From Android P onward, work is posted to the decor view so root window insets, including the
     * display cutout, can be read. Earlier versions skip straight to the inset listener.
     */
    private fun setupCutoutInsets() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            //android P
            val decorView = window?.decorView
            if (decorView != null) {
                decorView.post {
                    applyCutoutInsets(decorView, this)
                }
            } else {
                applyInsets()
            }
        } else {
            applyInsets()
        }
    }

    /**
     * Sets the three guidelines to the cutout's safe insets as absolute values, then registers the
     * inset listener, whose later values are added on top.
     */
    private fun applyCutoutInsets(
        decorView: View, v: FaqActivityV2
    ) {
        val layoutInsets = decorView.rootWindowInsets
        val cutout = layoutInsets?.displayCutout
        if (cutout != null) {
            // 使用 GuideLine 处理
            val leftGuideline: Guideline? = v.findViewById(Ids.guideline_left)
            val rightGuideline: Guideline? = v.findViewById(Ids.guideline_right)
            val bottomGuideline: Guideline? = v.findViewById(Ids.guideline_bottom)
            leftGuideline?.setGuidelineBegin(cutout.getSafeInsetLeft())
            rightGuideline?.setGuidelineEnd(cutout.getSafeInsetRight())
            bottomGuideline?.setGuidelineEnd(cutout.getSafeInsetBottom())
        }
        applyInsets()
    }

    /**
     * Tab strip adapter over the shared tabs list; it holds its own highlighted index.
     */
    inner class TabAdapter(private val categories: MutableList<FaqCategory>) : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {
        /**
         * Index styled as selected. It starts at 0 before any explicit selection.
         */
        private var selectedPosition: Int = 0

        override fun getItemCount(): Int = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(Layouts.item_faq_tab, parent, false)
            return TabViewHolder(view)
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val faqCategory = categories[position]
            holder.tabTitle.text = faqCategory.title
            // Selected and unselected tabs use the same text size and differ in color, background
            // and font weight, with dark variants when isDark is set.
            if (position == selectedPosition) {
                holder.tabTitle.setTextColor(resources.getColor(Colors.faq_accent))
                holder.tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(Dimens.faq_tab_text_size))
                holder.tabTitle.setBackgroundResource(if (isDark) Drawables.bg_tab_selected_dark else Drawables.bg_tab_selected)
                holder.tabTitle.setTypeface(FontManager.getInstance().getBoldTypeface())
            } else {
                holder.tabTitle.setTextColor(resources.getColor(if (isDark) Colors.faq_tab_text_dark else Colors.faq_tab_text))
                holder.tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(Dimens.faq_tab_text_size))
                holder.tabTitle.setBackgroundResource(if (isDark) Drawables.bg_tab_dark else Drawables.bg_tab)
                holder.tabTitle.setTypeface(FontManager.getInstance().getRegularTypeface())
            }
            // The click uses the position captured at bind time, which stays current because every
            // selection change rebinds the whole strip.
            holder.itemView.setOnClickListener { view ->
                selectedPosition = position
                notifyDataSetChanged()
                scrollToTab(selectedPosition)
                selectTab(selectedPosition)
            }
        }

        /**
         * Rebinding happens only on an actual change, which avoids a full refresh on every scroll
         * callback.
         */
        fun setSelectedTab(position: Int) {
            if (selectedPosition == position) {
                return
            }
            selectedPosition = position
            notifyDataSetChanged()
        }

        inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tabTitle: TextView

            init {
                tabTitle = itemView.findViewById<TextView>(Ids.tv_tab)
            }
        }
    }

    /**
     * Question list adapter. Headers show a title, and questions show either an inline provider
     * view or plain answer text inside an expandable section.
     */
    inner class FaqItemAdapter(private val items: MutableList<FaqItem>) : RecyclerView.Adapter<FaqItemAdapter.ItemViewHolder>() {
        /**
         * Inline view providers keyed by flat row position. A missing key means the row shows its
         * text answer.
         */
        private val viewFactories: MutableMap<Int, InlineViewProvider> = HashMap<Int, InlineViewProvider>()
        private var expandState: ExpandableLayoutHelper.Controller<ItemViewHolder> = ExpandableLayoutHelper.Controller()

        /**
         * Runs once at construction, so rows added to items later get no inline provider.
         */
        init {
            createInlineViews()
        }

        fun setExpandable(expandable: Boolean) {
            expandState.setExpandable(expandable)
        }

        /**
         * Toggles the row's state in the expansion controller and then rebinds every row.
         */
        fun setExpandedPosition(position: Int) {
            expandState.toggle(position)
            notifyDataSetChanged()
        }

        /**
         * Returns true only when this row has a provider and the provider returns a view, which is
         * then added to parent. A null view falls back to text.
         */
        private fun addInlineView(position: Int, question: FaqQuestion?, parent: ViewGroup?): Boolean {
            if (!viewFactories.containsKey(position)) {
                return false
            }
            val viewFactory = viewFactories[position]
            if (viewFactory != null) {
                // A fresh view is created on every bind; the container was emptied just before
                // this call.
                val view = viewFactory.createView(parent, question)
                if (view != null) {
                    parent!!.addView(view)
                    return true
                }
            }
            return false
        }

        /**
         * For each question whose viewClass is set, tries to create it through a constructor
         * taking an Activity. Only instances that implement InlineViewProvider are kept.
         */
        private fun createInlineViews() {
            for (i in items.indices) {
                val item = items[i]
                if (item.viewType == FaqItem.TYPE_ITEM && item.item != null) {
                    val question: FaqQuestion = item.item!!
                    var viewFactory: InlineViewProvider? = null
                    //如果是内嵌view
                    if (question.viewClass != null) {
                        try {
                            val constructor = item.item!!.viewClass.getConstructor(Activity::class.java)
                            val inlineView = constructor.newInstance(this@FaqActivityV2)
                            if (inlineView is InlineViewProvider) {
                                viewFactory = inlineView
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
                    }
                    if (viewFactory != null) {
                        viewFactories[i] = viewFactory
                    }
                }
            }
        }

        /**
         * Headers use their own layout; question rows switch to an RTL layout when the context is
         * right-to-left.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            var layoutId = Layouts.item_faq_question
            if (viewType == FaqItem.TYPE_HEADER) {
                layoutId = Layouts.item_faq_header
            } else if (RtlUtils.isRtl(parent.context)) {
                layoutId = Layouts.item_faq_question_rtl
            }
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return ItemViewHolder(view, viewType)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            if (item.viewType == FaqItem.TYPE_HEADER) {
                holder.titleView!!.text = item.title
            } else {
                // A question row with no question is left as bound before, without title, answer
                // or click listener.
                if (item.item == null) {
                    return
                }
                holder.titleView!!.text = item.item!!.title
                // Clear answer container
                holder.answerContainer!!.removeAllViews()
                // Check if it's inline view
                if (addInlineView(position, item.item, holder.answerContainer)) {
                    // Exactly one of the inline container and the text answer is visible, decided
                    // per bind because recycled holders carry the previous row's state.
                    holder.answerContainer!!.visibility = View.VISIBLE
                    holder.answerView!!.visibility = View.GONE
                } else {
                    holder.answerContainer!!.visibility = View.GONE
                    holder.answerView!!.visibility = View.VISIBLE
                    holder.answerView!!.text = item.item!!.answer
                }
                // The controller applies this row's expanded or collapsed state to the holder and
                // its arrow.
                expandState.bind(holder, position, holder.arrowIcon)
                holder.itemView.setOnClickListener { view -> onItemClick(position, item, view) }
            }
        }

        /**
         * Tracks the click before toggling, since the check needs the state from before the
         * toggle.
         */
        private fun onItemClick(position: Int, item: FaqItem?, view: View?) {
            // Only an item that is about to open counts as a click
            if (!expandState.isExpanded(position) && view != null && view.context != null && item != null && item.item != null) {
                EventTracker.track(view.context, "faq_item_click", item.item!!.id)
            }
            setExpandedPosition(position)
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }

        /**
         * Header holders find only titleView, while question holders find all views. The answer
         * fields and arrow are therefore null for headers and must not be touched for them.
         */
        inner class ItemViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView), ExpandableLayoutHelper.ExpandableItem {
            var arrowIcon: ImageView? = null
                private set

            private var container: ConstraintLayout? = null
            var answerContainer: LinearLayout? = null
                private set
            private var expandLayout: LinearLayout? = null
            var titleView: TextView? = null
                private set
            var answerView: TextView? = null
                private set

            init {
                if (viewType == FaqItem.TYPE_HEADER) {
                    titleView = itemView.findViewById<TextView>(Ids.tv_title)
                    if (isDark) {
                        titleView?.setTextColor(resources.getColor(Colors.faq_header_text_dark))
                    }
                } else {
                    container = itemView.findViewById<ConstraintLayout>(Ids.item_layout)
                    arrowIcon = itemView.findViewById<ImageView>(Ids.iv_arrow)
                    answerContainer = itemView.findViewById<LinearLayout>(Ids.answer_container)
                    expandLayout = itemView.findViewById<LinearLayout>(Ids.expand_layout)
                    titleView = itemView.findViewById<TextView>(Ids.tv_title)
                    answerView = itemView.findViewById<TextView>(Ids.tv_answer)
                    if (isDark) {
                        titleView?.setTextColor(resources.getColor(Colors.faq_title_text_dark))
                        answerView?.setTextColor(resources.getColor(Colors.faq_answer_text_dark))
                        container?.setBackgroundResource(Drawables.bg_faq_item_dark)
                    }
                }
            }


            /**
             * The section the expansion controller shows or hides; it is null for header rows.
             */
            override fun getExpandView(): View? = expandLayout
        }
    }

    /**
     * Adds the gap to the right of every tab and also to the left of the first, so the strip has
     * even gaps with the same margin at both ends.
     */
    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.n0(view)
            outRect.right = spacing
            if (position == 0) {
                outRect.left = spacing
            }
        }
    }


    companion object {
        const val INTENT_TAB_POSITION: String = "intent_tab_position"
        const val INTENT_ITEM_POSITION: String = "intent_item_position"
        const val INTENT_DARK: String = "intent_dark"

        /**
         * Starts the FAQ screen with its starting tab, question and theme. The transition flag
         * picks the bottom animation pair when true and the side pair when false, which should
         * match how closeWithTransition leaves in landscape and portrait.
         */
        fun launch(activity: Activity, transition: Boolean, tabPosition: Int, itemPosition: Int, isDark: Boolean) {
            val starter = Intent(activity, FaqActivityV2::class.java)
            starter.putExtra(INTENT_TAB_POSITION, tabPosition)
            starter.putExtra(INTENT_ITEM_POSITION, itemPosition)
            starter.putExtra(INTENT_DARK, isDark)
            activity.startActivity(starter)
            // overridePendingTransition must follow startActivity to apply to this launch.
            if (transition) {
                activity.overridePendingTransition(Anims.open_enter_bottom, Anims.open_exit_bottom)
            } else {
                activity.overridePendingTransition(Anims.open_enter_side, Anims.open_exit_side)
            }
        }
    }

}
