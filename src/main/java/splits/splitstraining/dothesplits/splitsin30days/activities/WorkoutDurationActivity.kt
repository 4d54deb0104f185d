package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import org.jetbrains.anko.internals.AnkoInternals
import res.R
import screen.ScreenSetup
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityWorkoutDurationBinding
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import app.state.WorkoutDao
import theme.ThemeSetup
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView

class WorkoutDurationActivity : BaseActivity() {
    companion object {
        /**
         * Opens the screen with no extras, so nothing needs to be passed in.
         */
        fun start(context: Context) {
            AnkoInternals.internalStartActivity(context, WorkoutDurationActivity::class.java, arrayOf())
        }
    }

    private val binding by ActivityViewBindingProperty<ComponentActivity, ActivityWorkoutDurationBinding>({
        ActivityWorkoutDurationBinding.bind(findRootView(it))
    })

    /**
     * The first page holds up to 5 groups. A null anchor means the list starts from the beginning.
     * It loads lazily, on first use in initViews.
     */
    val workouts by lazy {
        WorkoutDao.getWorkoutGroups(this, null, 5)
    }

    val adapter by lazy {
        MySummaryAdapterV2(workouts)
    }

    /**
     * The system bar style is applied whenever the layout id is asked for. apply returns the id
     * unchanged.
     */
    override fun getLayoutResId() = R.layout.activity_workout_duration.apply {
        WindowInsetsHelper.setSystemBarStyle(this@WorkoutDurationActivity)
    }

    override fun initViews() {
        super.initViews()
        ScreenSetup.setUp(this)
        ThemeSetup.setUp(this)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@WorkoutDurationActivity)
            // Paging is only needed once the first page came back full
            if (workouts.size >= 5) {
                this@WorkoutDurationActivity.adapter.setEnableLoadMore(true);
                this@WorkoutDurationActivity.adapter.setOnLoadMoreListener({ loadMoreItems() }, binding.recyclerView)
            }
            adapter = this@WorkoutDurationActivity.adapter
        }
    }

    override fun initToolbar() {
        WindowInsetsHelper.applyInsetPadding(binding.root);
        setToolbarTitle(getString(R.string.workout_history).uppercase())
        setBackIcon()
    }

    private fun loadMoreItems() {
        // The next page of 5 is anchored on the last element of workouts.
        val items = WorkoutDao.getWorkoutGroups(
            this,
            workouts[workouts.size - 1],
            5
        )
        // An empty page ends paging for good through loadMoreEnd(true). A non-empty page is
        // appended, and more can be requested.
        if (items.isNotEmpty()) {
            adapter.addData(items)
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true)
        }
    }
}
