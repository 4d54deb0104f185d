/*
 * Shows the FAQ as a vertical list of sections and questions with a horizontal tab strip above it,
 * and opens and closes with its own transitions. initView reads the requested tab, item and expand
 * flag from intent extras before starting the load, because the base class reads them when data
 * arrives. setupRecyclers then wires both adapters, spacing and a scroll listener that keeps the
 * highlighted tab in step with the list. It finally jumps to the requested question, or to the tab
 * header if no question was requested. Tab taps scroll both lists, the subtitle opens feedback and
 * the layer closes the screen.
 */
package splits.splitstraining.dothesplits.splitsin30days.faq

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding
import click.setOnThrottledClick
import com.cylalor.thirtydaylib.utils.SplitsFeedBackUtil
import common.EventLogger
import util.DimensionUtils
import extensions.setLightStatusBar
import faq.FaqListAdapter
import faq.FaqTabAdapter
import res.Anims
import res.Dimens
import res.Ids
import res.Layouts
import resourceids.InstanceHolder
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityFaqBinding
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.views.FixedLinearLayoutManager

class FaqDialogActivity : FaqBaseActivity() {

    private val binding: ActivityFaqBinding by viewBinding(
        BindingFactory())

    companion object {
        // No extras are added here, so a screen opened this way starts with no initial tab or item
        // and makes no initial jump.
        fun start(activity: Activity) {
            val intent = Intent(activity, FaqDialogActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(Anims.openEnter, Anims.openExit)
        }
    }

    override fun getContentLayoutId(): Int {
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT))
        return Layouts.activityFaq
    }

    override fun initData() {
    }

    override fun initView() {
        WindowInsetsHelper.applyInsetPadding(findViewById<View>(Ids.contentRoot), false)
        initialTabPosition = intent.getIntExtra("intent_tab_position", -1)
        initialItemPosition = intent.getIntExtra("intent_item_position", -1)
        // The "intent_dark" extra, false by default, becomes isExpandAll, which both adapters
        // receive.
        isExpandAll = intent.getBooleanExtra("intent_dark", false)
        loadFaqData()

        binding.subtitle.setOnThrottledClick { onFeedbackClicked(it) }
        binding.layer.setOnThrottledClick { onBackClicked(it) }

        val decor = window.decorView as ViewGroup
        SplitsFeedBackUtil.onFeedbackSuccessfully(this, this, decor)
    }


    /**
     * Every finish, including the one before opening feedback, plays the close transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(Anims.closeEnter, Anims.closeExit)
    }

    override fun initStatusBar() {
        setLightStatusBar()
    }

    override fun closeScreen() {
        finish()
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    override fun getTabRecyclerView(): RecyclerView {
        return binding.tabView
    }

    override fun setupRecyclers() {
        if (sectionHeaders == null || listItems == null) {
            return
        }

        val tabView = binding.tabView
        // The tab strip follows the layout direction, which the layout manager already mirrors for RTL.
        val reverseLayout = false
        tabView.layoutManager = FixedLinearLayoutManager(this, RecyclerView.HORIZONTAL, reverseLayout)
        // With no item animator, selection changes redraw without change animations.
        tabView.itemAnimator = null

        tabAdapter = FaqTabAdapter(this, sectionHeaders, isExpandAll) {
            onTabSelected(it)
        }
        tabView.adapter = tabAdapter
        val tabSpacing = tabView.resources.getDimension(Dimens.tabSpacing).toInt()
        // One decoration is added per setupRecyclers call, so calling it again would stack the
        // spacing.
        tabView.addItemDecoration(ItemSpacingDecoration(tabSpacing))

        val contentView = binding.recyclerView
        // Half the screen width is used as bottom padding after the last row, so the final rows
        // can still scroll toward the top. On a 1080px-wide screen that is 540px.
        val screenSpacing = DimensionUtils.getScreenWidth(this) / 2
        val middleSpacing = contentView.resources.getDimension(Dimens.itemSpacing).toInt()

        layoutManager = LinearLayoutManager(this)
        contentView.layoutManager = layoutManager
        contentAdapter = FaqListAdapter(this, listItems, isExpandAll, false)
        contentView.adapter = contentAdapter

        contentView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // A row followed by a type-1 item gets middleSpacing below it. The last row's
                // screenSpacing is assigned afterward and takes precedence.
                if (position + 1 < listItems.size
                    && listItems[position + 1].getType() == 1
                ) {
                    outRect.bottom = middleSpacing
                }

                if (position == listItems.size - 1) {
                    outRect.bottom = screenSpacing
                }
            }
        })

        contentView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only drags and flings update the tab. Jumps made while the list is idle, such as
                // a tab tap or the initial scroll, leave the chosen tab alone.
                if (layoutManager == null || recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                try {
                    updateVisibleTab(
                        layoutManager!!.findFirstCompletelyVisibleItemPosition(), layoutManager!!.findLastCompletelyVisibleItemPosition()
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }

        })


        // By now initialItemPosition is the flat index from onLoaded, or -1 when no question
        // matched, in which case the list goes to the tab's header.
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

    /**
     * Moves the list to the tab's first row, then smooth-scrolls the strip; visibleItemIndex is
     * not changed here.
     */
    private fun onTabSelected(headerIndex: Int) {
        scrollToHeader(headerIndex)
        scrollTabTo(headerIndex)
    }

    private fun onFeedbackClicked(view: AppCompatTextView) {
        // Clicks are ignored once the activity is destroyed. Without registered callbacks, only
        // the event is logged.
        if (isDestroyed) return
        EventLogger.logEvent(this, "feedback", "list")

        if (InstanceHolder.getInstance().callbacks != null) {
            finish()
            InstanceHolder.getInstance().callbacks!!.openFeedback(this)
        }

    }

    private fun onBackClicked(layer: Layer) {
        closeScreen()
    }

    /**
     * Every tab gets spacing on its right and the first tab also on its left, so the outer edges
     * match the gaps between tabs.
     */
    class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            outRect.right = spacing
            if (position == 0) {
                outRect.left = spacing
            }
        }
    }

    /**
     * Binds the view binding to the activity's root view for the viewBinding delegate.
     */
    private class BindingFactory : (ComponentActivity) -> ActivityFaqBinding {
        override fun invoke(activity: ComponentActivity): ActivityFaqBinding {
            return ActivityFaqBinding.bind(findRootView(activity))
        }
    }
}
