/*
 * Loads the FAQ sections in the background through FaqLoader and flattens them into one list of
 * section and question items. It then works out each tab's start and end index in that list, and
 * hands everything to the subclass through setupRecyclers on the UI thread. The scroll helpers
 * move the content list to a tab's first row or to a single item. updateVisibleTab picks the tab
 * to highlight as the list scrolls, then calls scrollTabTo, which logs the change and
 * smooth-scrolls the tab strip. Callers must set initialTabPosition and initialItemPosition before
 * loadFaqData, because onLoaded reads them and replaces initialItemPosition with a flat list
 * index.
 */
package splits.splitstraining.dothesplits.splitsin30days.faq

import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import common.EventLogger
import common.FaqLoader
import faq.FaqListAdapter
import faq.FaqItem
import faq.FaqTab
import faq.FaqTabAdapter
import app.model.WorkoutSection
import res.Strings

abstract class FaqBaseActivity : BaseActivity() {

    protected var tabAdapter: FaqTabAdapter? = null
    protected var contentAdapter: FaqListAdapter? = null
    protected var isExpandAll: Boolean = false
    protected var layoutManager: LinearLayoutManager? = null

    /**
     * Requested tab, and question within that tab, with -1 for none; once loading finishes,
     * initialItemPosition holds a flat index into listItems instead.
     */
    protected var initialTabPosition: Int = -1
    protected var initialItemPosition: Int = -1

    /**
     * Last tab index that scrollTabTo logged, so repeat calls for the same tab log nothing.
     */
    private var lastShownItem: Int = -1
    /**
     * Tab last selected by updateVisibleTab; it stays -1 until the first selection.
     */
    protected var visibleItemIndex: Int = -1

    protected val listItems = mutableListOf<FaqItem>()
    protected val sectionHeaders = mutableListOf<FaqTab>()

    protected fun loadFaqData() {
        FaqLoader.load(this, object : FaqLoader.Callback() {
            override fun onLoaded(list: List<WorkoutSection>) {
                val newItems = mutableListOf<FaqItem>()
                // If no question matches, -1 leaves the tab's header as the target.
                var selectionStart = -1
                var didFocusItem = false

                for (tabIndex in list.indices) {
                    val section = list[tabIndex]
                    var title = section.getTitle()
                    // Fills the "%s" placeholder with a string resource; a null title or note
                    // stays null.
                    title = title?.replace("%s", getString(Strings.faqFormatArg))

                    var description = section.getNote()
                    description = description?.replace("%s", getString(Strings.faqFormatArg))

                    // The section's own item goes in before its questions, so its flat index comes
                    // just before theirs.
                    newItems.add(
                        FaqItem(
                            title,
                            description,
                            section.getIndex(),
                            section.getSubtitle()
                        )
                    )

                    for (itemIndex in section.getItems().indices) {
                        // Example: the requested item is tab 1, question 0, and section 0 has 3
                        // questions. The flat list is then header 0, three questions and header 1,
                        // so newItems.size is 5 and selectionStart becomes 5. didFocusItem keeps
                        // only the first match.
                        if (!didFocusItem
                            && initialTabPosition == tabIndex
                            && initialItemPosition == itemIndex
                        ) {
                            selectionStart = newItems.size
                            didFocusItem = true
                        }

                        val question = FaqItem(section.getItems()[itemIndex])
                        question.setTagName(section.getSubtitle())
                        newItems.add(question)
                    }
                }

                // Each type-1 item opens a tab that runs up to the item before the next type-1
                // item. Item types [1,0,0,1,0] give tabs 0..2 and 3..4, and the last tab is closed
                // at the list's final index.
                val newTabs = mutableListOf<FaqTab>()
                for (i in newItems.indices) {
                    val item = newItems[i]
                    if (item.getType() == 1) {
                        if (newTabs.isNotEmpty()) {
                            newTabs[newTabs.size - 1].setEnd(i - 1)
                        }
                        newTabs.add(FaqTab(item.getTitle(), item.getTagName(), i))
                    }
                }
                if (newTabs.isNotEmpty()) {
                    newTabs[newTabs.size - 1].setEnd(newItems.size - 1)
                }

                // The shared lists are swapped on the UI thread, just before setupRecyclers builds
                // adapters over these same list instances.
                runOnUiThread {
                    initialItemPosition = selectionStart
                    listItems.clear()
                    listItems.addAll(newItems)

                    sectionHeaders.clear()
                    sectionHeaders.addAll(newTabs)
                    setupRecyclers()
                }
            }

            // A failed load closes the screen.
            override fun error() {
                closeScreen()
            }
        })
    }

    protected abstract fun setupRecyclers()
    protected abstract fun getRecyclerView(): RecyclerView?
    protected abstract fun getTabRecyclerView(): RecyclerView?
    protected abstract fun closeScreen()

    /**
     * Pins the flat position to the top of the list with no offset and refreshes that row; the
     * position is not range-checked here.
     */
    protected fun scrollToItem(pos: Int) {
        layoutManager?.scrollToPositionWithOffset(pos, 0)
        contentAdapter?.refreshItem(pos)
    }

    protected fun scrollToHeader(headerIndex: Int) {
        // Out-of-range tab indices are ignored, and so are calls made before the layout manager
        // exists.
        if (layoutManager == null || sectionHeaders.size <= headerIndex || headerIndex < 0) {
            return
        }
        val section = sectionHeaders[headerIndex]
        layoutManager?.scrollToPositionWithOffset(section.start(), 0)
    }

    // Highlights the tab of the section that takes the most visible space in the list.
    protected fun updateVisibleTab(firstVisibleItem: Int, lastVisibleItem: Int) {
        // visiblePx starts at Int.MAX_VALUE. A section that covers the whole visible range, or
        // whose start or end falls exactly on the visible edge, keeps that value and wins. A
        // section cut at the top scores the bottom edge of its last row. One cut at the bottom
        // scores from its first row's top to the last visible row's bottom. Any other overlap
        // scores 0, and so does a missing view holder. Example: visible rows 3..9. Tab A (0..5)
        // ends at 400px and Tab B (6..12) spans 420px to 1000px. B scores 580 and wins. A tie
        // keeps the earlier tab, since only a strictly greater value replaces the leader.
        try {
            if (sectionHeaders.isEmpty()) return

            val contentView = getRecyclerView() ?: return

            var maxVisiblePx = 0
            var visibleIndex = -1

            for (index in sectionHeaders.indices) {
                val section = sectionHeaders[index] ?: continue
                val start = section.start()
                val end = section.end()
                var visiblePx = Int.MAX_VALUE

                if (start > firstVisibleItem || end < lastVisibleItem) {
                    when {
                        start <= firstVisibleItem && firstVisibleItem <= end && end <= lastVisibleItem -> {
                            if (start != firstVisibleItem) {
                                val endVh = contentView.findViewHolderForAdapterPosition(end)
                                visiblePx =
                                    if (endVh != null) (endVh.itemView.y + endVh.itemView.height).toInt() else 0
                            }
                        }

                        firstVisibleItem <= start && start <= lastVisibleItem && end >= lastVisibleItem -> {
                            if (end != lastVisibleItem) {
                                val startVh = contentView.findViewHolderForAdapterPosition(start)
                                val lastVh =
                                    contentView.findViewHolderForAdapterPosition(lastVisibleItem)
                                visiblePx = if (startVh != null && lastVh != null) {
                                    (lastVh.itemView.y + lastVh.itemView.height - startVh.itemView.y).toInt()
                                } else {
                                    0
                                }
                            }
                        }

                        firstVisibleItem > start
                                || start > lastVisibleItem
                                || end > lastVisibleItem -> {
                            visiblePx = 0
                        }
                    }
                }

                if (visiblePx > maxVisiblePx) {
                    maxVisiblePx = visiblePx
                    visibleIndex = index
                }
            }

            // Acts only when the winner changes, so selection and tab scrolling are not restarted
            // on every scroll frame.
            if (visibleIndex >= 0 && visibleIndex != visibleItemIndex) {
                visibleItemIndex = visibleIndex
                tabAdapter?.setSelectedPosition(visibleIndex)
                scrollTabTo(visibleIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logging and scrolling are separate. The event is logged only when the valid tab index
     * changes, while the tab strip is scrolled on every call with a non-negative position.
     */
    protected fun scrollTabTo(position: Int) {
        if (position != lastShownItem && position >= 0 && position < sectionHeaders.size) {
            if (sectionHeaders[position] != null) {
                lastShownItem = position
                val section = sectionHeaders[position]
                EventLogger.logEvent(this, "faq_content_show", section.tag())
            }
        }

        try {
            val tabView = getTabRecyclerView() ?: return
            val manager = tabView.layoutManager as? LinearLayoutManager
            if (manager != null && position >= 0) {
                // SNAP_TO_ANY scrolls only as far as needed to bring the tab into view.
                val smoothScroller = object : LinearSmoothScroller(this) {
                    override fun getHorizontalSnapPreference(): Int {
                        return LinearSmoothScroller.SNAP_TO_ANY
                    }

                    override fun getVerticalSnapPreference(): Int {
                        return LinearSmoothScroller.SNAP_TO_ANY
                    }

                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        // Milliseconds per pixel. At 420 dpi this is about 0.18, so a 1000px
                        // scroll takes about 179 ms.
                        return 75f / displayMetrics.densityDpi
                    }
                }
                smoothScroller.targetPosition = position
                manager.startSmoothScroll(smoothScroller)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The back key is consumed and routed to closeScreen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button closes the screen, but the event is still passed to the superclass,
        // which decides the return value.
        if (item.itemId == android.R.id.home) {
            closeScreen()
        }
        return super.onOptionsItemSelected(item)
    }

}
