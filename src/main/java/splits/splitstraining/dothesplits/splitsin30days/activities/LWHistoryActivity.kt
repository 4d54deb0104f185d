/*
 * Shows the workout history as a paged list, and every back action leads to the home screen.
 * initData fills the shared items list before setupRecyclerView gives that same list to the
 * adapter, so the adapter sees later appends and in-place reloads. Paging state lives in pageIndex
 * and header: the first load may pull several pages, and each scroll to the bottom fetches one
 * more page using the last TimeWindow seen. An event-bus event reloads everything and refreshes
 * the widget off the main thread, and each resume may show a widget promo dialog.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.adapters.WorkoutListAdapter
import app.analytics.Analytics
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylalor.thirtydaylib.utils.ABTestHelper
import app.state.WorkoutDao
import databinding.LwHistoryBinding
import events.UpdateHistoryListEvent
import extensions.isAtBottom
import feedback.FeedbackHelper
import app.ids.StringIds
import ids.StringRes
import app.ids.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import app.datetime.AppPreferences
import app.widget.StreakWidgetUpdater
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.updateWidget
import support.ActivitySupport
import app.widget.guide.AddWidgetPromoDialogFragment
import app.workout.Record
import app.workout.TimeWindow

class LWHistoryActivity : app.mvi.BaseActivity() {
    private lateinit var binding: LwHistoryBinding


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LWHistoryActivity::class.java))
        }
    }

    /**
     * Records requested per DAO query; offsets are page number times this, so page 2 starts at
     * record 20.
     */
    private val pageSize = 10
    /**
     * Backing list shared by reference with the adapter; after each load, slot 0 holds a fresh
     * TimeWindow.
     */
    private val items = ArrayList<Record>()
    private var adapter: WorkoutListAdapter? = null
    /**
     * Zero-based number of the last page fetched; the scroll listener increments it before each
     * fetch.
     */
    private var pageIndex = 0
    /**
     * Last TimeWindow found in fetched records, passed into every page query; null at the start of
     * each full load.
     */
    private var header: TimeWindow? = null

    override fun initView() {
    }

    override fun createContentView(): android.view.View {
        binding = LwHistoryBinding.inflate(layoutInflater)
        WindowInsetsHelper.setSystemBarStyle(this)
        return binding.root
    }

    override fun initData() {
        AppPreferences.saveTimedBoolean(this, "has_see_history_page", true)
        // Fills items before the adapter is built, so the first layout shows data without a notify
        // call.
        loadHistoryItems()
        setupRecyclerView()

        FeedbackHelper.attach(this)
        ActivitySupport.install(this)
    }

    override fun initListeners() {
        supportActionBar?.setTitle(resources.getString(StringRes.historyTitle))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setTitleTextAppearance(this, StringIds.historyStyle)

        // A null outline provider gives the app bar no outline, so no elevation shadow is drawn.
        findViewById<View>(ViewIds.appBar)!!.outlineProvider =
            null
        WindowInsetsHelper.applyInsetPadding(binding.root)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Hardware back and the toolbar up button both go to navigateHome instead of the default
        // pop, each with its own analytics label.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.logSimpleEvent(this, "LWHistoryActivity", "点击返回/硬件返回")
            navigateHome()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            Analytics.logSimpleEvent(this, "LWHistoryActivity", "点击返回/左上角")
            navigateHome()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens HomeActivity on tab index 3 with the from-desktop flag false, then finishes so this
     * screen leaves the back stack.
     */
    private fun navigateHome() {
        val mainIntent = Intent(this, HomeActivity::class.java)
        mainIntent.putExtra(HomeActivity.tabExtraTag, 3)
        mainIntent.putExtra(HomeActivity.fromDesktopTag, false)
        startActivity(mainIntent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        maybeShowWidgetPromo()
    }

    private fun maybeShowWidgetPromo() {
        // Synchronous gate checks; any failing condition skips the coroutine entirely.
        if (!ABTestHelper.isHeadGroupY2(this)) return
        if (!DayStreakPrefs.widgetPromoHistoryArmed) return
        if (DayStreakPrefs.widgetPromoHistoryDone) return
        if (DayStreakPrefs.widgetPromoDismissed) return
        if (StreakWidgetUpdater.hasAnyWidget(this)) return

        lifecycleScope.launch {
            delay(400)
            // After the delay, only the done, dismissed and widget conditions are checked again;
            // the A/B group and armed flag come from the first check.
            if (DayStreakPrefs.widgetPromoHistoryDone) return@launch
            if (DayStreakPrefs.widgetPromoDismissed) return@launch
            if (StreakWidgetUpdater.hasAnyWidget(this@LWHistoryActivity)) return@launch
            // Show the promo once the activity is resumed
            withResumed {
                // Done is set only when show returns true, so a show that does not happen lets a
                // later resume try again.
                if (AddWidgetPromoDialogFragment.show(supportFragmentManager, "auto_history")) {
                    DayStreakPrefs.widgetPromoHistoryDone = true
                }
            }
        }
    }

    /**
     * Runs on the main thread; adapter!! expects initData to have built the adapter already.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun updateHistoryList(event: UpdateHistoryListEvent) {
        // Reloads from page 0, resetting items, header and pageIndex, then gives the list to the
        // adapter again.
        loadHistoryItems()
        adapter!!.updateData(items)
        adapter!!.notifyDataSetChanged()
        lifecycleScope.launch {
            // The widget refresh runs on the IO dispatcher inside lifecycleScope, so it is
            // cancelled with the activity.
            withContext(Dispatchers.IO) {
                updateWidget(this@LWHistoryActivity)
            }
        }
    }

    /**
     * Fetches whole pages until at least pageSize records are gathered or countWorkouts reports
     * none at the next offset. Example: page 0 returns 4 records and page 1 returns 10, so the
     * loop stops with 14 records, i = 2 and pageIndex = 1; if page 0 counts 0, i stays 0 and
     * pageIndex is clamped to 0.
     */
    private fun loadHistoryItems() {
        header = null
        val tmpList = ArrayList<Record>()
        var i = 0
        while (tmpList.size < pageSize) {
            if (WorkoutDao.countWorkouts(this, i * pageSize, pageSize) == 0) {
                break
            }
            tmpList.addAll(
                WorkoutDao.getWorkoutsWithSummaries(
                    this,
                    header,
                    i * pageSize,
                    pageSize
                )
            )
            // Each fetch updates header, so the next query continues from the last TimeWindow
            // seen.
            updateHeader(tmpList)
            i++
        }
        pageIndex = (i - 1).coerceAtLeast(0)
        // This local shadows the field, so the field keeps the last TimeWindow from the loop while
        // this new one, at position 0, heads the list.
        val header = TimeWindow()
        header.position = 0
        items.clear()
        items.add(header)
        items.addAll(tmpList)
    }

    /**
     * Scans backward for the last TimeWindow; a null or empty list, or one without a TimeWindow,
     * leaves header unchanged.
     */
    private fun updateHeader(items: List<Record>?) {
        if (items != null && items.isNotEmpty()) {
            var i = items.size - 1
            while (i >= 0) {
                val item = items[i]
                if (item is TimeWindow) {
                    header = item
                    break
                }
                i--
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = WorkoutListAdapter(this, items)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 当滑动到底部时，判断是否需要加载更多
                if (recyclerView.isAtBottom()) {
                    // Advances before the query, so the request follows the last page fetched by
                    // loadHistoryItems or an earlier scroll.
                    pageIndex++
                    val workoutList = WorkoutDao.getWorkoutsWithSummaries(
                        this@LWHistoryActivity,
                        header,
                        pageIndex * pageSize,
                        pageSize
                    )
                    // Header is updated before the append, so the next scroll queries from this
                    // page's last TimeWindow.
                    updateHeader(workoutList)
                    if (workoutList?.isNotEmpty() == true) {
                        items.addAll(workoutList)
                        adapter?.notifyDataSetChanged() // 通知 RecyclerView 更新数据
                    }
                }
            }
        })
    }

    override fun getScreenName(): String {
        return "LWHistoryActivity"
    }
}
