/*
 * Shows a paged workout history list. The first five-item query, with a null anchor, fills a
 * MySummaryAdapterV2, and paging is switched on only when that first page is full. Each later page
 * is queried from the last item the adapter holds and appended, until a query comes back empty.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import org.jetbrains.anko.internals.AnkoInternals
import res.R
import screen.ScreenSetup
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityWorkoutDurationBinding
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import app.state.WorkoutDao
import theme.ThemeSetup
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding

class WorkoutDurationActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            AnkoInternals.internalStartActivity(context, WorkoutDurationActivity::class.java, arrayOf())
        }
    }

    private val binding by viewBinding { activity: WorkoutDurationActivity ->
        ActivityWorkoutDurationBinding.bind(findRootView(activity))
    }

    val workouts by lazy {
        WorkoutDao.getWorkoutGroups(this, null, 5)
    }

    val adapter by lazy {
        MySummaryAdapterV2(workouts.toMutableList())
    }

    /**
     * apply returns the layout id unchanged, so the system bar style is set as a side effect
     * whenever the layout id is requested.
     */
    override fun getLayoutId() = R.layout.activity_workout_duration.apply {
        WindowInsetsHelper.setSystemBarStyle(this@WorkoutDurationActivity)
    }

    override fun initView() {
        super.initView()
        ScreenSetup.setUp(this)
        ThemeSetup.setUp(this)

        // Inside this block the bare name adapter means the RecyclerView's own property, so the
        // activity's lazy adapter has to be reached through the qualified this.
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@WorkoutDurationActivity)
            // Paging is only needed once the first page came back full
            if (workouts.size >= 5) {
                this@WorkoutDurationActivity.adapter.loadMoreModule.isEnableLoadMore = true
                this@WorkoutDurationActivity.adapter.loadMoreModule.setOnLoadMoreListener { loadMoreItems() }
            }
            adapter = this@WorkoutDurationActivity.adapter
        }
    }

    override fun initTitle() {
        WindowInsetsHelper.applyInsetPadding(binding.root);
        setToolbarTitle(getString(R.string.workout_history).uppercase())
        initToolbar()
    }

    /**
     * This only runs once load-more is enabled, which needs at least five items, so the last-index
     * lookup always has data.
     */
    private fun loadMoreItems() {
        // The next page of 5 is anchored on the last element already shown by the adapter.
        val items = WorkoutDao.getWorkoutGroups(
            this,
            adapter.data[adapter.data.size - 1],
            5
        )
        // A non-empty page is appended and the module is reset for the next scroll; an empty one
        // ends paging.
        if (items.isNotEmpty()) {
            adapter.addData(items)
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            adapter.loadMoreModule.loadMoreEnd(true)
        }
    }
}
