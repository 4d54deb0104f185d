package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Intent
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvi.BaseActivity
import app.daylist.SummaryAdapter
import adrequest.CardConfig
import com.obrobex.customplan.MyTrainingActionIntroActivity
import com.obrobex.customplan.utils.MyTrainingUtils
import config.AppConfigHolder
import app.state.WorkoutDao
import app.ui.binding.ListLayoutBinding
import app.workout.Workout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import adapter.RecyclerAdapter
import listener.ActionItemListener
import workoutdata.WorkoutData
import org.jetbrains.anko.dip
import app.action3.WorkoutPlanCache
import recenthook.RecentScreenHook
import recentobserver.RecentScreenObserver
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.createWorkoutItem
import splits.training.explore.ExploreLockHelper as WorkoutTypes
import kotlin.coroutines.CoroutineContext

class RecentActivity : BaseActivity(), CoroutineScope {

    private lateinit var binding: ListLayoutBinding
    private lateinit var job: Job
    /**
     * The context reads the lateinit job, so nothing may launch before initView sets it. Work runs
     * on Main, and cancelling the job in onDestroy stops a load still in progress.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    val adapter = RecyclerAdapter()

    /**
     * 加载最近训练数据
     * 获取已分类和未分类的训练,合并后按时间排序
     */
    private fun loadRecentData() {
        launch {
            // The database reads, merging, sorting and item building all run on IO. Only the
            // adapter update returns to Main.
            val data = withContext(Dispatchers.IO) {
                val list = WorkoutDao.getCategorizedWorkouts(this@RecentActivity)
                val uncatData = WorkoutDao.getUncategorizedWorkouts(this@RecentActivity)
                if (uncatData.isNotEmpty()) {
                    for (d in uncatData) {
                        // An uncategorized workout is appended only if no equal entry is already
                        // in the list, so a workout in both lists shows once.
                        if (!list.contains(d)) {
                            list.add(d)
                        }
                    }
                }
                if (list.size > 1) {
                    list.sortWith(DateDescComparator()) // 按时间降序排序
                }
                list.map {
                    createWorkoutItem(this@RecentActivity, it)
                }
            }
            adapter.items = data
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 日期降序比较器
     */
    private class DateDescComparator : Comparator<Workout> {
        override fun compare(o1: Workout, o2: Workout): Int {
            // The arguments are swapped so a later endTime sorts first. compareValues treats null
            // as smallest, so workouts without an endTime end up last.
            return compareValues(o2.endTime, o1.endTime)
        }
    }

    /**
     * 处理训练项点击事件
     * 根据不同类型跳转到对应训练界面
     */
    private fun handleItemClick(data: WorkoutData) {
        // Ids matching none of the three type checks are ignored on click.
        if (WorkoutTypes.isNoneType(data.workoutId)) {
            val group = MyTrainingUtils.getPlan(this, data.day)
            if (group == null) {
                val toast = Toast.makeText(this, R.string.wp_no_available_plan, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.BOTTOM, 0, dip(80f))
                toast.show()
                return
            }
            AppConfigHolder.getInstance().returnIntent = Intent(this, RecentActivity::class.java)
            if (PurchaseHelper.hasMissingProducts(this)) {
                AppConfigHolder.getInstance().cardConfig = CardConfig()
            }
            MyTrainingActionIntroActivity.launch(this, data.day)
        } else if (WorkoutTypes.isBuiltinType(data.workoutId)) {
            // The title is set on a separate WorkoutData, not on the item passed in by the
            // adapter.
            val d = WorkoutData()
            d.copyFrom(data)
            d.setTitle(WorkoutTypes.getDayTitle(this, data.day))
            // getOrNull gives null for a day index outside the plan. In that case the check below
            // is not true and the regular intro opens. The rest screen opens only for an existing
            // day with an empty list.
            val day = WorkoutPlanCache.loadDayVos(this, d.workoutId, false).getOrNull(d.day)
            if (day?.dayList?.isEmpty() == true) {
                LWActionIntroRestActivity.start(this, d)
            } else {
                AppUtils.startSingleWorkoutIntro(this, d)
            }
        } else if (WorkoutTypes.isExploreId(data.workoutId)) {
            AppUtils.startSingleWorkoutIntro(this, data)
        }
    }

    override fun initView() {
        job = Job()
    }

    override fun initData() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.register(WorkoutData::class.java, SummaryAdapter(this, object : ActionItemListener<WorkoutData> {
            override fun onItemClick(item: WorkoutData, position: Int) {
                handleItemClick(item)
            }

            override fun onItemViewClick(item: WorkoutData, position: Int, view: View) {
            }
        }))
        // Data is loaded after the WorkoutData binder is registered, so every item set on the
        // adapter has a binder.
        loadRecentData()
        RecentScreenHook.attach(this)
        RecentScreenObserver.attach(this)
    }

    override fun createContentView(): View {
        WindowInsetsHelper.setSystemBarStyle(this)
        binding = ListLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initListeners() {
        val appBarLayout = findViewById<View>(R.id.app_bar_layout)
        appBarLayout.outlineProvider = null
        supportActionBar?.title = getString(R.string.recently)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        WindowInsetsHelper.applyInsetPadding(binding.root)
    }

    override fun getScreenName(): String = "RecentActivity"

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }
}
