/*
 * Shows a paged history of weekly step totals, newest week first, under a header with a chart, a
 * goal view and an empty-state view. buildWeekList walks back one week at a time from a starting
 * week to the week of the earliest stored record. It keeps only weeks that have records and
 * attaches per-day totals from getDailyWorkouts, with at most five weeks per page. historyList is
 * the shared state: it seeds the adapter, anchors loadMore, and is replaced after each full
 * reload. On a "daily_refresh_step" event or a goal change, onRefreshHistoryEvent either patches
 * today's count in place or reloads the first page off the main thread.
 */
package splits.splitstraining.dothesplits.splitsin30days.step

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
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zaldadex.pedometer.model.StepInfo
import datetime.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splits.splitstraining.dothesplits.splitsin30days.activities.SplashActivity
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityStepDetailBinding
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import app.stepcounter.StepUtils
import app.step.settings.StepInfoStore
import java.text.SimpleDateFormat
import java.util.Date
import splits.splitstraining.dothesplits.splitsin30days.R

class StepDetailActivity : TrackedActivity() {

    private val binding by viewBinding(ActivityStepDetailBinding::bind)
    /**
     * First read in initViews, so the first page is queried from the store on the main thread.
     */
    val historyList by lazy { buildWeekList(null, 5) }
    val adapter by lazy { StepDetailAdapter(historyList) }

    private var stepView: WeekStepView? = null

    var emptyView: View? = null

    override fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Paging is switched on only when the first page came back full; a page of fewer than five
        // weeks means the walk already reached the earliest record.
        if (historyList.size >= 5) {
            adapter.loadMoreModule.isEnableLoadMore = true
            adapter.loadMoreModule.setOnLoadMoreListener(this::loadMore)
        }
        binding.recyclerView.adapter = adapter

        setupHeader()
        // Result code 0 is RESULT_CANCELED, which is what a caller gets unless something changes
        // it later.
        setResult(0)
    }

    override fun initToolbar() {
        super.initToolbar()
        WindowInsetsHelper.applyInsetPadding(binding.root)
        setToolbarTitle(getString(R.string.step_detail_title).uppercase())
        enableBack()
    }

    private fun setupHeader() {
        val header = LayoutInflater.from(this).inflate(R.layout.layout_step_detail_header, null)
        emptyView = header.findViewById<View?>(R.id.step_empty_view)?.apply {
            findViewById<TextView?>(R.id.tv_empty_date)?.let {
                it.text = System.currentTimeMillis().formatLocalizedDateWithAbbrev()
            }
        }

        // The non-null assertion throws if the header layout lacks the chart. updateEmptyView runs
        // before the header is attached and reads the adapter data built from historyList.
        header.findViewById<WeekStepChartLayout>(R.id.week_step_chart)!!.also {
            it.targetValue = StepHelper.getGoal(this).toFloat()
            it.refreshChart()
            updateEmptyView()
        }

        header.findViewById<WeekStepView?>(R.id.week_step_view)?.also {
            stepView = it
            // Changing the goal triggers a refresh, so the rows are rebound and convert reads the
            // new goal.
            it.setOnStepGoalSetDoneListener {
                onRefreshHistoryEvent()
            }
        }

        adapter.setHeaderView(header)
    }

    private fun updateEmptyView() {
        if (adapter.data.isNotEmpty()) {
            emptyView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.VISIBLE
        }
    }

    private fun loadMore() {
        // Passing the oldest shown week both sets where the walk continues and carries its month,
        // so a new week in the same month gets no repeated month label.
        val list = buildWeekList(historyList.last(), 5)
        if (list.isNotEmpty()) {
            adapter.addData(list)
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            // An empty page means no older week with records exists, so paging ends for good.
            adapter.loadMoreModule.loadMoreEnd(true)
        }
    }

    private fun scheduleReload() {
        // The list is built on the calling IO thread; only the adapter update is posted to the
        // main looper, because views must change on the UI thread.
        val list = buildWeekList(null, 5)
        Handler(Looper.getMainLooper()).post {
            applyLoadedData(list)
        }
    }

    private fun applyLoadedData(list: List<WeekWorkoutsInfo>) {
        try {
            if (list.size >= 5) {
                adapter.loadMoreModule.isEnableLoadMore = true
                adapter.loadMoreModule.setOnLoadMoreListener(this::loadMore)
            }
            adapter.setList(list)
            updateEmptyView()
            // The snapshot is taken before historyList is cleared, so clearing cannot empty the
            // source if both names refer to the same list.
            val shown = adapter.data.toList()
            historyList.clear()
            historyList.addAll(shown)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Runs on IO and scans for the week, then the day, whose inclusive time span contains now.
     * Only that day's count is replaced with StepUtils.totalSteps, then the list is redrawn and
     * the coroutine returns early.
     */
    fun onRefreshHistoryEvent() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (historyList.isEmpty()) {
                    scheduleReload()
                } else {
                    var isProcessDone = false
                    for (info in historyList) {
                        info.workoutsInfo?.let { workoutsInfo ->
                            val currentTimeMillis = System.currentTimeMillis()
                            val startTime = workoutsInfo.startTime
                            val endTime = workoutsInfo.endTime
                            if (currentTimeMillis <= endTime && startTime <= currentTimeMillis) {
                                info.daysWorkoutsInfo?.let {
                                    for (dailyInfo in it) {
                                        val dailyStartTime = dailyInfo.startTime
                                        val dailyEndTime = dailyInfo.endTime
                                        // 今天属于该其中某一天,开始刷新到今天的步数
                                        if (currentTimeMillis <= dailyEndTime && dailyStartTime <= currentTimeMillis) {
                                            dailyInfo.count = StepUtils.totalSteps
                                            isProcessDone = true
                                            withContext(Dispatchers.Main) {
                                                try {
                                                    // Exceptions from the redraw are swallowed, so a
                                                    // failed notify leaves the old rows on screen.
                                                    adapter.notifyDataSetChanged()
                                                } catch (e: Exception) {

                                                }
                                            }
                                            return@launch
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // No shown day covers now, for example after midnight moves into a week not
                    // yet listed, so the whole first page is rebuilt.
                    if (!isProcessDone) {
                        scheduleReload()
                    }
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Formats the time as yyyyMMdd digits in the default time zone, so keys sort numerically in
     * calendar order; an unparseable result becomes 0.
     */
    private fun Long.toDateKey(): Long {
        val date = SimpleDateFormat("yyyyMMdd").format(this)
        return try {
            date.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    /**
     * This is the inverse of toDateKey: it returns midnight of that day in the default zone. Null
     * or malformed input is caught and gives 0.
     */
    fun parseDate(date: String?): Long {
        val f = SimpleDateFormat("yyyyMMdd")
        return try {
            val d = f.parse(date) as Date
            d.time
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Turns a stored record into a WorkoutsInfo whose start and end are the same instant. This
     * relies on mDate printing as yyyyMMdd, or the time falls back to 0.
     */
    private fun StepInfo?.toWorkoutsInfo(): WorkoutsInfo? {
        if (this == null) return null
        return WorkoutsInfo().apply {
            count = totalSteps
            startTime = parseDate(mDate.toString())
            endTime = startTime
        }
    }

    private fun Array<StepInfo>?.toWorkoutsList(): List<WorkoutsInfo> {
        return this?.mapNotNull {
            it.toWorkoutsInfo()
        } ?: arrayListOf()
    }

    /**
     * Returns an empty list when no earliest record exists. It stops as soon as count weeks are
     * collected, or when the walk passes the earliest record's week.
     */
    private fun buildWeekList(last: WeekWorkoutsInfo?, count: Int): MutableList<WeekWorkoutsInfo> {
        val currentTime = System.currentTimeMillis().truncateToDay
        // With no anchor the walk starts at today's week; otherwise it starts at an offset from
        // the anchor's end time.
        val latestWeekTime = if (last === null) currentTime else last.workoutsInfo.endTime.endOfWeekOffset(1)
        val endWeek = (StepInfoStore.queryEarliestInfo(this).toWorkoutsInfo() ?: return mutableListOf()).startTime.startOfWeek()
        val weeks =  mutableListOf<WeekWorkoutsInfo>()
        var lastDate: Long = 0
        var start = latestWeekTime.startOfWeek()
        while (start >= endWeek) {
            val end = start.endOfWeek()
            val list = StepInfoStore.queryInfosBetween(this, start.toDateKey(), end.toDateKey())
            if (!list.isNullOrEmpty()) {
                val ms = start.startOfMonth()
                // lastDate is seeded once, from the anchor's month, so labelling continues across
                // pages. Without an anchor it stays 0, so the first kept week is always labelled.
                if (lastDate == 0L) {
                    lastDate = last?.monthStartTime ?: 0
                }
                val info = WorkoutsInfo().apply {
                    startTime = start
                    endTime = end

                }
                val nextInfo = getDailyWorkouts(start)
                // Only the first kept week of each month gets a label. Two kept weeks starting in
                // the same month give the first one a label and the second an empty string.
                if (ms != lastDate) {
                    WeekWorkoutsInfo(ms, ms.formatLocalizedDateWithAbbrev(), info, arrayListOf(), nextInfo)
                } else {
                    WeekWorkoutsInfo(ms, "", info, arrayListOf(), nextInfo)
                }.also {
                    weeks.add(it)
                    lastDate = ms
                }
                if (weeks.size == count) {
                    return weeks
                }
            }
            // Moves start to an earlier week; the loop condition needs start to decrease to end.
            start = start.startOfWeekOffset(1)
        }
        return weeks
    }

    /**
     * Builds one entry per range from weekRanges, summing the counts of all records in that range.
     * A range with no records still gets an entry with count 0.
     */
    fun getDailyWorkouts(weekStart: Long): MutableList<WorkoutsInfo> {
        val nextInfo = mutableListOf<WorkoutsInfo>()
        weekStart.weekRanges().forEach {
            val list = StepInfoStore.queryInfosBetween(this, it.startTime.toDateKey(), it.endTime.toDateKey())
            var step = 0
            for (info in list.toWorkoutsList()) {
                step += info.count
            }
            nextInfo.add(WorkoutsInfo().apply {
                startTime = it.startTime
                endTime = it.endTime
                count = step
            })
        }
        return nextInfo
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, StepDetailActivity::class.java))
        }
    }

    /**
     * Subscribes to the refresh event that onEvent dispatches to onRefreshHistoryEvent.
     */
    override fun getEvents(): Array<String> {
        return arrayOf("daily_refresh_step")
    }

    override fun onDestroy() {
        super.onDestroy()
        stepView?.stopTracking()
    }

    override fun onEvent(event: String, vararg args: Any) {
        when (event) {
            "daily_refresh_step" -> {
                onRefreshHistoryEvent()
            }
        }
    }

    /**
     * True only when the activity was opened with the step-click action and SplashActivity has not
     * started yet.
     */
    private fun isStepClickAction(): Boolean {
        return intent != null
                && intent.action != null
                && ActionUtil.getAction(this, StepUtils.ACTION_CLICK_STEP) == intent.action
                && !SplashActivity.isStarted
    }

    /**
     * Acts as an early hook: a step-click launch is handed to the splash screen and this activity
     * finishes. The layout is still returned because the base class expects one.
     */
    override fun getLayoutResId(): Int {
        if (isStepClickAction()) {
            try {
                val intent = Intent(this, SplashActivity::class.java)
                intent.action = ActionUtil.getAction(this, StepUtils.ACTION_CLICK_STEP)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finish()
        }
        WindowInsetsHelper.setSystemBarStyle(this)
        return R.layout.activity_step_detail
    }
}
