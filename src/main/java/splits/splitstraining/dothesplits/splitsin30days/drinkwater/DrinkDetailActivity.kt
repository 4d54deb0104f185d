/*
 * Shows the user's water-drinking history as a paged list of week items grouped under month
 * titles. A header above the list holds a week chart, a drink view and an empty-state view.
 * getLayoutResId runs first: it handles add-drink intent actions and may forward to SplashActivity
 * and finish. Otherwise initViews opens the water database on an IO coroutine, builds the first
 * page with buildWeekInfos, then posts list and header setup to the main thread. Refresh events
 * and load-more requests rebuild or extend the list through the same buildWeekInfos, whose queries
 * all go through the synchronized queryRecords.
 */
package splits.splitstraining.dothesplits.splitsin30days.drinkwater

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.data.model.WeekWorkoutsInfo
import androidx.room.data.model.WorkoutsInfo
import actions.ActionUtil
import app.base.TrackedActivity
import com.zaldadex.workout.waterplan.data.WaterRecord
import com.zaldadex.workout.waterplan.data.WaterRecordRepository
import datetime.addDays
import datetime.endOfWeek
import datetime.formatLocalizedDateWithAbbrev
import datetime.minusWeeks
import datetime.startOfMonth
import datetime.startOfWeek
import datetime.truncateToDay
import datetime.weekRanges
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import monitor.attachMonitor
import session.attachSession
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityDrinkDetailBinding
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.views.chart.CustomWeekChartLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import app.water.WaterRecordDao
import watermodule.WaterModule

class DrinkDetailActivity : TrackedActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DrinkDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Null until setupHeader inflates the header; updateEmptyView and onResume rely on the safe
     * calls until then.
     */
    var emptyView: View? = null
    private var drinkView: WeekDrinkView? = null
    private val binding by viewBinding(ActivityDrinkDetailBinding::bind)
    lateinit var waterRecordDao: WaterRecordDao
    /**
     * Assigned only inside the IO coroutine of initViews; anything reading it or the adapter
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mDataList: MutableList<WeekWorkoutsInfo>
    /**
     * Set while getLayoutResId handles the intent, and read once after the header exists so the
     * drink view can animate the added drink.
     */
    private var addDrinkButtonPressed = false
    private var redirectedToSplash = false

    /**
     * The lazy initializer reads mDataList, so the adapter's first access must come after
     * initViews assigns the list.
     */
    val adapter: DrinkDetailAdapter by lazy {
        DrinkDetailAdapter(mDataList)
    }

    override fun getLayoutResId(): Int {
        // Runs before the layout is returned, so the drink is recorded even when the activity
        // forwards to the splash screen and finishes right away.
        if (handleAddDrinkIntent()) {
            redirectedToSplash = true
            val intent = Intent(this, SplashActivity::class.java)
            // The action is forwarded only when neither the launched-from-history nor the
            // exclude-from-recents flag is set on the incoming intent.
            if (!isLaunchedFromHistory()) {
                intent.action = getIntent().action
            }
            startActivity(intent)
            finish()
        }
        WindowInsetsHelper.setSystemBarStyle(this)
        return R.layout.activity_drink_detail
    }

    override fun initViews() {
        attachMonitor(this)
        attachSession(this)

        // finish has already been called during getLayoutResId, so no database or view work is
        // started.
        if (redirectedToSplash) {
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            val dbHelper = WaterRecordRepository.getDatabase(this@DrinkDetailActivity)
            waterRecordDao = dbHelper.getRecordDao()
            mDataList = buildWeekInfos(null, 5).toMutableList()

            // The database and query work ran on the IO dispatcher; the adapter and views are
            // touched only on the main looper.
            Handler(Looper.getMainLooper()).post {
                val recyclerView = binding.recyclerView
                recyclerView.layoutManager = LinearLayoutManager(this@DrinkDetailActivity)

                // Load-more is turned on only when a full page of 5 weeks came back; a shorter
                // page means the loop in buildWeekInfos already reached the oldest week it covers.
                if (mDataList.size >= 5) {
                    adapter.loadMoreModule.isEnableLoadMore = true
                    adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
                }

                recyclerView.adapter = adapter

                setupHeader()
                setResult(Activity.RESULT_CANCELED)
            }
        }.start()
    }

    override fun initToolbar() {
        super.initToolbar()
        WindowInsetsHelper.applyInsetPadding(binding.root)
        setToolbarTitle(getString(R.string.drink_detail_title).uppercase(Locale.ROOT))
        enableBack()
    }

    private fun setupHeader() {
        // The header is inflated without a parent because the adapter attaches it through
        // setHeaderView.
        val header = LayoutInflater.from(this).inflate(R.layout.layout_drink_detail_header, null)
        emptyView = header.findViewById<View>(R.id.empty_view)
        emptyView?.findViewById<TextView>(R.id.tv_today)?.let {
            it.text = System.currentTimeMillis().formatLocalizedDateWithAbbrev()
        }

        // The double-bang throws if the header layout lacks week_chart.
        val weekChart: CustomWeekChartLayout = header.findViewById<WeekDrinkChartLayout>(R.id.week_chart)!!
        weekChart.targetValue = WaterModule.instance.get(this).targetCount().toFloat()
        weekChart.updateToday()

        updateEmptyView()

        drinkView = header.findViewById(R.id.week_drink_view)

        adapter.setHeaderView(header)
        // Posted rather than called directly, so the drink view's addDrink runs on a later
        // main-loop pass, after the header has been handed to the adapter.
        Handler(Looper.getMainLooper()).post { addDrinkIfRequested() }
    }

    private fun addDrinkIfRequested() {
        if (addDrinkButtonPressed) {
            drinkView?.addDrink()
        }
    }

    override fun getEvents(): Array<String> = arrayOf("daily_refresh_drink", "daily_drink_finish")

    override fun onEvent(event: String, vararg args: Any) {
        if (event == "daily_refresh_drink" || event == "daily_drink_finish") {
            lifecycleScope.launch(Dispatchers.IO) {
                val newData = buildWeekInfos(null, 5)
                withContext(Dispatchers.Main) {
                    try {
                        binding.recyclerView.scrollToPosition(0)
                        // Same page rule as in initViews: load-more is enabled only for a full
                        // page of 5, and setList then replaces the whole list with the rebuilt
                        // first page.
                        if (newData.size >= 5) {
                            adapter.loadMoreModule.isEnableLoadMore = true
                            adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
                        }
                        adapter.setList(newData)
                        updateEmptyView()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Records one drink when the action matches either add-drink action. Returns true, asking the
     * caller to forward to SplashActivity, only when the splash has not been started. Otherwise it
     * clears the action, and the screen opens normally.
     */
    private fun handleAddDrinkIntent(): Boolean {
        intent?.action?.let { action ->
            if (action == ActionUtil.getAction(this, "action_add_drink") ||
                action == ActionUtil.getAction(this, "action_add_drink_button")
            ) {
                WaterModule.instance.get(this).addDrink(this)
                if (action == ActionUtil.getAction(this, "action_add_drink_button")) {
                    addDrinkButtonPressed = true
                }
                if (!SplashActivity.isStarted) return true
                intent.action = null
            }
        }
        return false
    }

    /**
     * Used when the activity already exists: the drink is recorded and, for the button action,
     * animated at once, with no splash redirect.
     */
    private fun handleNewIntent(intent: Intent?) {
        intent?.action?.let { action ->
            if (action == ActionUtil.getAction(this, "action_add_drink") ||
                action == ActionUtil.getAction(this, "action_add_drink_button")
            ) {
                WaterModule.instance.get(this).addDrink(this)
                if (action == ActionUtil.getAction(this, "action_add_drink_button")) {
                    drinkView?.addDrink()
                }
            }
        }
    }

    private fun isLaunchedFromHistory(): Boolean {
        return try {
            (getIntent().flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY ||
                    (getIntent().flags and Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) == Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // drinkView is still null on the first resume if the header has not been built yet, so the
        // refresh is skipped then.
        drinkView?.refresh()
    }

    /**
     * Synchronized because initViews, onEvent and loadMore may each query from separate IO
     * coroutines at the same time.
     */
    @Synchronized
    private fun queryRecords(startTime: Long, endTime: Long): List<WaterRecord> {
        return waterRecordDao.getRecordsInRange(startTime, endTime)
    }

    // Walks back week by week until the week of the first record, collecting weeks that have records.
    private fun buildWeekInfos(
        preLastItem: WeekWorkoutsInfo?,
        maxLoadItems: Int
    ): List<WeekWorkoutsInfo> {
        val todayStartTime = System.currentTimeMillis().truncateToDay
        // The first page starts at today's week. A later page starts one week before the start of
        // the last item already shown, so no week appears twice.
        var end = if (preLastItem == null) {
            todayStartTime
        } else {
            preLastItem.workoutsInfo.startTime.minusWeeks(1)
        }

        val newItems = ArrayList<WeekWorkoutsInfo>()
        // With no record, or a failing query, the result is empty and the list shows the empty
        // view.
        val lastLog = getLatestRecord() ?: return newItems

        var lastMonthStartTime = 0L
        // The loop stops once start falls before the week containing the record that
        // getLatestRecord returns.
        val realStartTime = lastLog.date.startOfWeek()
        var start = end.startOfWeek()

        var monthItem: WeekWorkoutsInfo? = null
        while (start >= realStartTime) {
            end = start.endOfWeek()
            val logs = queryRecords(start, end)
            if (logs.isNotEmpty()) {
                val monthStartTime = start.startOfMonth()
                // The first item of a batch compares its month with the previous batch's last item
                // (0 on the first page); later items compare with the item just built.
                if (monthItem == null) {
                    lastMonthStartTime = preLastItem?.monthStartTime ?: 0
                } else {
                    lastMonthStartTime = monthItem.monthStartTime
                }

                val workoutsInfo = WorkoutsInfo()
                workoutsInfo.startTime = start
                workoutsInfo.endTime = end
                val monthWorkouts = getMonthWorkouts(start)
                // Only the first week seen in each month gets a title. For weeks starting in
                // March, March and then February, the titles are the formatted March date, an
                // empty string, then the formatted February date.
                if (monthStartTime != lastMonthStartTime) {
                    monthItem = WeekWorkoutsInfo(
                        monthStartTime,
                        monthStartTime.formatLocalizedDateWithAbbrev(),
                        workoutsInfo,
                        ArrayList(),
                        monthWorkouts
                    )
                } else {
                    monthItem = WeekWorkoutsInfo(
                        monthStartTime,
                        "",
                        workoutsInfo,
                        ArrayList(),
                        monthWorkouts
                    )
                }
                newItems.add(monthItem)
                // Stops at maxLoadItems weeks that have records; weeks without records do not
                // count toward the limit.
                if (newItems.size == maxLoadItems) {
                    break
                }
            }
            // Weeks without records are skipped but still stepped over, one week at a time.
            start = start.minusWeeks(1)
        }

        return newItems
    }

    /**
     * Builds one entry per range from weekRanges. Its count is the number of records in that
     * range, not an amount drunk.
     */
    fun getMonthWorkouts(startTime: Long): List<WorkoutsInfo> {
        val weeks = startTime.weekRanges()
        val result = ArrayList<WorkoutsInfo>()
        weeks.forEach { range ->
            val logs = queryRecords(range.startTime, range.endTime).size
            val info = WorkoutsInfo()
            info.startTime = range.startTime
            info.endTime = range.endTime
            info.count = logs
            result.add(info)
        }
        return result
    }

    private fun loadMore() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The last loaded item is the anchor, so the next batch continues from the week before
            // it.
            val lastItem = mDataList[mDataList.size - 1]
            val newItems = buildWeekInfos(lastItem, 5)
            withContext(Dispatchers.Main) {
                try {
                    // An empty batch means no older week has records, so load-more is ended
                    // instead of completed.
                    if (newItems.size > 0) {
                        adapter.addData(newItems)
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getLatestRecord(): WaterRecord? {
        return try {
            // Takes the first element of getRecentRecords; an empty result or a thrown exception
            // gives null.
            waterRecordDao.getRecentRecords().getOrNull(0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun updateEmptyView() {
        val data = adapter.data
        // The empty view is shown only while the adapter holds no week items.
        if (data.isNotEmpty()) {
            emptyView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.VISIBLE
        }
    }
}
