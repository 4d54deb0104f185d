/*
 * Shows FAQ content in two linked RecyclerViews: a tab list of section headers and a list of
 * items. Tapping a tab scrolls the items to that section, and scrolling the items passes their
 * fully visible range to updateVisibleTab. Layout guidelines are moved inward by the display
 * cutout's safe insets and then by the navigation bar's size. Scroll state is saved in onStop only
 * after markPendingSave, then restored in onResume after a restart, or dropped in favour of the
 * top when a new intent arrived.
 */
package splits.splitstraining.dothesplits.splitsin30days.faq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylalor.thirtydaylib.utils.SplitsFeedBackUtil
import com.obrobex.customplan.utils.NavigationBarHelper
import app.device.setFullscreen
import app.device.setTranslucentStatusBar
import extensions.setLightStatusBar
import extensions.isLandscape
import faq.FaqListAdapter
import faq.FaqTabAdapter
import res.R
import resourceids.InstanceHolder
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityFaqV2Binding
import splits.splitstraining.dothesplits.splitsin30days.views.FixedLinearLayoutManager
import app.ui.ViewUtils
import click.ClickUtils
import com.cylalor.thirtydaylib.utils.DeviceUtils
import common.EventLogger
import util.DimensionUtils

class FaqActivityV2 : FaqBaseActivity() {
    /**
     * Armed by markPendingSave and cleared at the end of every onStop, so it allows a save during
     * one stop only.
     */
    private var resumeOnStop: Boolean = false
    /**
     * True from a save until onResume consumes it in a restore; while true, onStop won't overwrite
     * the saved state.
     */
    private var positionSaved = false
    /**
     * Adapter position of the first visible content row; NO_POSITION means nothing was captured,
     * and restore then returns early.
     */
    private var savedFirstPosition = RecyclerView.NO_POSITION
    /**
     * Pixel top of that row relative to the list, negative when it is partly scrolled off: -40
     * puts it back 40 px above the top edge.
     */
    private var savedOffset = 0
    private var savedTabIndex = RecyclerView.NO_POSITION
    private var savedSelection: Set<Int> = emptySet()
    /**
     * Set by onNewIntent; onResume checks it before the restart flag, so a new intent resets
     * rather than restores.
     */
    private var newIntentPending = false
    /**
     * Set by onRestart, so a restore happens only when coming back from the stopped state; every
     * onResume clears it.
     */
    private var restartedFlag = false

    private val binding: ActivityFaqV2Binding by viewBinding { activity: FaqActivityV2 ->
        ActivityFaqV2Binding.bind(findRootView(activity))
    }

    /**
     * On API 28 and later the guidelines first take the cutout safe insets inside a post on the
     * decor view, and if rootWindowInsets is still null only the navigation bar offset is applied.
     * setupCutoutInsets runs in every branch, including a missing decor view or an older API.
     */
    private fun setupCutoutListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window?.decorView?.let { decor ->
                decor.post {
                    val insets = decor.rootWindowInsets
                    val cutout = insets?.displayCutout
                    if (cutout != null) {
                        // These set absolute values, so they must come before
                        // applyGuidelineOffset, which adds to whatever offset is already there.
                        findViewById<Guideline>(R.id.guidelineLeft)?.setGuidelineBegin(cutout.safeInsetLeft)
                        findViewById<Guideline>(R.id.guidelineRight)?.setGuidelineEnd(cutout.safeInsetRight)
                        findViewById<Guideline>(R.id.guidelineBottom)?.setGuidelineEnd(cutout.safeInsetBottom)
                    }
                    setupCutoutInsets()
                }
            } ?: setupCutoutInsets()
        } else {
            setupCutoutInsets()
        }
    }

    private fun setupCutoutInsets() {
        NavigationBarHelper.getNavigationBarInfoAsync(this) { info ->
            applyGuidelineOffset(this, info)
        }
    }

    /**
     * Picks the guideline on the navigation bar's side, with right in landscape and bottom in
     * portrait when the side is unknown, then adds the bar size to its current offset, which keeps
     * any cutout inset: guideEnd 30 plus a 48 px bar gives 78.
     */
    private fun applyGuidelineOffset(context: Context, info: NavigationBarHelper.NavigationBarInfo) {
        val position = info.position
        val padding = info.size

        val guidelineId = when (position) {
            NavigationBarHelper.NavigationBarPosition.LEFT -> R.id.guidelineLeft
            NavigationBarHelper.NavigationBarPosition.RIGHT -> R.id.guidelineRight
            NavigationBarHelper.NavigationBarPosition.BOTTOM -> R.id.guidelineBottom
            NavigationBarHelper.NavigationBarPosition.UNKNOWN -> if (isLandscape()) {
                R.id.guidelineRight
            } else {
                R.id.guidelineBottom
            }
        }

        val guideline = findViewById<Guideline>(guidelineId)
        val layoutParams = guideline?.layoutParams as? ConstraintLayout.LayoutParams

        if (layoutParams != null) {
            when (position) {
                NavigationBarHelper.NavigationBarPosition.LEFT -> {
                    layoutParams.guideBegin = layoutParams.guideBegin + padding
                }

                NavigationBarHelper.NavigationBarPosition.RIGHT,
                NavigationBarHelper.NavigationBarPosition.BOTTOM -> {
                    layoutParams.guideEnd = layoutParams.guideEnd + padding
                }

                NavigationBarHelper.NavigationBarPosition.UNKNOWN -> {
                    layoutParams.guideEnd = layoutParams.guideEnd + padding
                }
            }
            // Reassigning the params makes the view lay out again, which mutating the object alone
            // does not. guideline is non-null here because layoutParams came from it.
            guideline!!.layoutParams = layoutParams
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_faq_v2
    override fun initData() {
        // 无额外就绪操作。
    }

    override fun getRecyclerView(): RecyclerView = binding.recyclerView
    override fun getTabRecyclerView(): RecyclerView = binding.tabView

    override fun closeScreen() {
        finish()
        if (isLandscape()) {
            overridePendingTransition(R.anim.close_enter_landscape, R.anim.close_exit_landscape)
        } else {
            overridePendingTransition(R.anim.close_enter, R.anim.close_exit)
        }
    }

    override fun initView() {
        // -1 means no initial tab or item; setupRecyclers only positions for values of 0 or more.
        initialTabPosition = intent.getIntExtra("intent_tab_position", -1)
        initialItemPosition = intent.getIntExtra("intent_item_position", -1)
        // The dark extra sets isExpandAll, which switches the dark background and feedback button
        // here and is passed to both adapters.
        isExpandAll = intent.getBooleanExtra("intent_dark", false)
        if (isExpandAll) {
            binding.container.setBackgroundColor(resources.getColor(R.color.faq_dark_background))
            binding.roundText.setBackgroundResource(R.drawable.bg_feedback_dark)
        }

        setupCutoutListener()

        loadFaqData()
        ClickUtils.setSingleClickListener(binding.roundText) {
            if (isDestroyed) return@setSingleClickListener
            EventLogger.logEvent(this, "feedback", "list")
            InstanceHolder.getInstance().callbacks?.openFeedback(this)
        }

        ClickUtils.setSingleClickListener(binding.backImage) {
            closeScreen()
        }
        ClickUtils.setSingleClickListener(binding.immersiveView) {
            closeScreen()
        }
        SplitsFeedBackUtil.onFeedbackSuccessfully(this, this, window.decorView as ViewGroup)
    }

    override fun initTitle() {
        ViewUtils.addStatusBarPadding(binding.appBar)
        supportActionBar?.let {
            it.setTitle(R.string.faq)
            it.setDisplayHomeAsUpEnabled(true)
        }
        setFullscreen(isLandscape())
        setTranslucentStatusBar()
        setLightStatusBar()
        NavigationBarHelper.setTransparentNavigationBar(this)
    }

    override fun setupRecyclers() = with(binding) {
        // Nothing is built until both section headers and list items exist, so without data
        // neither list gets an adapter.
        if (sectionHeaders != null && listItems != null) {
            // Tabs form a vertical column in landscape and a horizontal strip in portrait; the
            // third argument is true only for left-to-right portrait layouts with a navigation
            // bar.
            tabView.let { rv ->
                val manager = FixedLinearLayoutManager(
                    this@FaqActivityV2,
                    if (this@FaqActivityV2.isLandscape()) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL,
                    !DeviceUtils.isRtl(this@FaqActivityV2) && DeviceUtils.hasNavBar(this@FaqActivityV2) && !this@FaqActivityV2.isLandscape()
                )
                rv.layoutManager = manager
                rv.itemAnimator = null
                // A tab tap scrolls the content to that section's header and calls scrollTabTo for
                // the same index.
                val adapter = FaqTabAdapter(this@FaqActivityV2, sectionHeaders!!, isExpandAll) {
                    scrollToHeader(it)
                    scrollTabTo(it)
                }
                tabAdapter = adapter
                rv.adapter = adapter
                if (!this@FaqActivityV2.isLandscape()) {
                    val paddingRight = rv.resources.getDimension(R.dimen.faq_tab_spacing).toInt()
                    // Each tab gets spacing on its right and the first also on its left, so gaps
                    // never double: with 16 px, tab 0 has 16 on both sides and the others 16 on
                    // the right.
                    rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            val position = parent.getChildAdapterPosition(view)
                            outRect.right = paddingRight
                            if (position == 0) {
                                outRect.left = paddingRight
                            }
                        }
                    })
                }
            }

            recyclerView.let { rv ->
                val padding = rv.resources.getDimension(R.dimen.faq_section_spacing).toInt()
                val bottomPadding = DimensionUtils.getScreenWidth(this@FaqActivityV2) / 2

                layoutManager = LinearLayoutManager(this@FaqActivityV2)
                rv.layoutManager = layoutManager
                val adapter =
                    FaqListAdapter(
                        this@FaqActivityV2,
                        listItems!!,
                        isExpandAll,
                        this@FaqActivityV2.isLandscape()
                    )
                contentAdapter = adapter
                rv.adapter = adapter
                rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        val position = parent.getChildAdapterPosition(view)
                        // A row followed by a type-1 item gets section spacing, and the last row's
                        // half-screen gap overrides it: with types [1, x, x, 1, x], position 2
                        // gets the spacing and position 4 the gap.
                        if (position + 1 < listItems!!.size && listItems!![position + 1].getType() == 1) {
                            outRect.bottom = padding.toInt()
                        }
                        if (position == listItems!!.size - 1) {
                            outRect.bottom = bottomPadding
                        }
                    }
                })

                rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Only scrolls in progress update the tab; exceptions are printed and
                        // swallowed so scrolling carries on.
                        if (layoutManager != null && recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                            try {
                                val start = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                                val end = layoutManager!!.findLastCompletelyVisibleItemPosition()
                                updateVisibleTab(start, end)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                })
            }

            // The tab is selected and scrolled to first, then the list jumps to the given item or,
            // without one, to that tab's section header.
            if (initialTabPosition >= 0) {
                tabAdapter?.setSelectedPosition(initialTabPosition)
                scrollTabTo(initialTabPosition)
                if (initialItemPosition >= 0) {
                    scrollToItem(initialItemPosition)
                } else {
                    scrollToHeader(initialTabPosition)
                }
            }
        }
    }

    /**
     * start's single-top and clear-top flags route a relaunch of a running instance here; onResume
     * consumes the flag.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        newIntentPending = true
    }

    override fun onRestart() {
        super.onRestart()
        restartedFlag = true
    }

    /**
     * A pending new intent resets to the top; otherwise a restart with saved state restores it
     * once, e.g. markPendingSave, leave, return: onStop saved, onRestart flagged, onResume
     * restores.
     */
    override fun onResume() {
        super.onResume()
        if (newIntentPending) {
            newIntentPending = false
            restartedFlag = false
            resetScroll()
        } else {
            if (restartedFlag && positionSaved) {
                restartedFlag = false
                positionSaved = false
                restoreScrollPosition()
            } else {
                restartedFlag = false
            }
        }
    }


    fun markPendingSave() {
        resumeOnStop = true
    }

    override fun onStop() {
        if (resumeOnStop && !positionSaved && !isFinishing) {
            saveScrollPosition()
        }
        resumeOnStop = false
        super.onStop()
    }

    private fun saveScrollPosition() {
        // Returns without saving when there is no layout manager or no visible row; positionSaved
        // then stays false, so the next resume restores nothing.
        val manager = layoutManager ?: return
        val firstVisible = manager.findFirstVisibleItemPosition()
        if (firstVisible == RecyclerView.NO_POSITION) return

        savedFirstPosition = firstVisible
        val firstView = manager.findViewByPosition(firstVisible)
        savedOffset = firstView?.top ?: 0
        savedSelection = contentAdapter?.getSelectedPositions() ?: emptySet()
        savedTabIndex = visibleItemIndex
        positionSaved = true
    }

    private fun restoreScrollPosition() {
        val manager = layoutManager ?: return
        if (savedFirstPosition == RecyclerView.NO_POSITION) return
        // Selection comes back before the scroll, and the tab index is bounds-checked against the
        // section headers before use.
        contentAdapter?.setSelectedPositions(savedSelection)
        manager.scrollToPositionWithOffset(savedFirstPosition, savedOffset)
        val tabIndex = savedTabIndex
        if (tabIndex >= 0 && tabIndex < sectionHeaders!!.size) {
            tabAdapter?.setSelectedPosition(tabIndex)
            scrollTabTo(tabIndex)
            visibleItemIndex = tabIndex
        }
    }

    /**
     * Clears selection and jumps to the top; the first tab is selected only when at least one
     * section exists.
     */
    private fun resetScroll() {
        contentAdapter?.setSelectedPositions(emptySet())
        layoutManager?.scrollToPositionWithOffset(0, 0)
        if (sectionHeaders!!.isNotEmpty()) {
            tabAdapter?.setSelectedPosition(0)
            scrollTabTo(0)
            visibleItemIndex = 0
        }
    }

    companion object {
        /**
         * Clear-top with single-top brings an instance already in the task forward, closing
         * activities above it, and delivers onNewIntent instead of recreating it; showInAnim picks
         * the opening transition.
         */
        fun start(
            activity: Activity,
            showInAnim: Boolean,
            tabPosition: Int,
            itemPosition: Int,
            isDark: Boolean
        ) {
            val intent = Intent(activity, FaqActivityV2::class.java)
            intent.putExtra("intent_tab_position", tabPosition)
            intent.putExtra("intent_item_position", itemPosition)
            intent.putExtra("intent_dark", isDark)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
            if (showInAnim) {
                activity.overridePendingTransition(R.anim.open_in_enter, R.anim.open_in_exit)
            } else {
                activity.overridePendingTransition(R.anim.open_enter, R.anim.open_exit)
            }
        }
    }
}
