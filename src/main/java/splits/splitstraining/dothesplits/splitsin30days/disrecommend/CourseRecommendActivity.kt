/*
 * Shows a list of recommended courses under a header chosen by the recommend type passed to start.
 * The view model's state supplies the list, which is pushed into the adapter. Tapping a course
 * opens either its workout list or an action intro built from that single workout. Tapping the
 * cover or title, pressing back, and a load-error effect all leave the same way: they open the
 * history screen and close this one.
 */
package splits.splitstraining.dothesplits.splitsin30days.disrecommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import click.setOnThrottledClick
import app.course.CourseRecommendState
import databinding.ActivityCourseRecommendBinding
import log.Logger
import app.mvi.observeEffect
import app.mvi.observeState
import app.workout.ExerciseProgress
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.LWActionIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWHistoryActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutListActivity
import splits.splitstraining.dothesplits.splitsin30days.disrecommend.adapter.CourseRecommendAdapter
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView
import workout.model.WorkoutListItem
import workoutdata.DayPlan

class CourseRecommendActivity : BaseActivity() {

    private val binding by ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityCourseRecommendBinding.bind(findRootView(activity))
    }
    private val viewModel: CourseRecommendVm by viewModels()

    /**
     * A missing intent or a missing extra both fall back to 1, the "more" variant.
     */
    private val recommendType by lazy { 
        intent?.getIntExtra(EXTRA_RECOMMEND_TYPE, 1) ?: 1 
    }

    private val recommendTag by lazy {
        if (recommendType == 1) "more" else "good"
    }

    /**
     * Assigned in setupRecyclerView, and the state observer in initData calls setList on it, so
     * the view setup must run before data is observed or this is read uninitialized.
     */
    private lateinit var mAdapter: CourseRecommendAdapter

    /**
     * The system bar style is applied as a side effect of this layout lookup, before the layout is
     * inflated.
     */
    override fun getLayoutId(): Int {
        WindowInsetsHelper.setSystemBarStyle(this)
        return R.layout.activity_course_recommend
    }

    override fun initView() {
        super.initView()
        
        // Only types 1 and 2 set header text; any other value keeps whatever text the layout
        // already holds.
        when (recommendType) {
            1 -> {
                binding.dateText.text = getString(R.string.recommend_more_title)
                binding.nameText.text = getString(R.string.recommend_more_desc)
            }
            2 -> {
                binding.dateText.text = getString(R.string.recommend_good_title)
                binding.nameText.text = getString(R.string.recommend_good_desc)
            }
        }
        
        setupClickListeners()
        setupRecyclerView()
    }
    
    private fun setupClickListeners() {
        binding.coverImage.setOnThrottledClick { openHistoryAndFinish() }
        binding.titleText.setOnThrottledClick { openHistoryAndFinish() }
    }

    private fun setupRecyclerView() {
        mAdapter = CourseRecommendAdapter(mutableListOf())
        binding.itemList.layoutManager = LinearLayoutManager(this)
        binding.itemList.adapter = mAdapter
        
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position) as WorkoutListItem? ?: return@setOnItemClickListener
            if (item is WorkoutListItem.Course) {
                // A course with list data opens the workout list; otherwise a new DayPlan holding
                // only this workout is passed to the action intro with 0 as its first argument.
                if (item.hasWorkoutListData()) {
                    WorkoutListActivity.start(this, item.workoutListData)
                } else {
                    LWActionIntroActivity.start(this, 0, DayPlan().apply { workouts.add(item.workoutData) })
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        viewModel.getStateFlow().observeState(
            lifecycleOwner = this,
            prop1 = CourseRecommendState::recommendations
        ) { recommendations ->
            mAdapter.setList(recommendations)
        }
        // Only Result.Error effects are handled: the message is logged and the screen exits to
        // history rather than staying on with no data.
        viewModel.getEffects().observeEffect(this) { effect ->
            when (effect) {
                is Result.Error -> {
                    Logger.tag("CourseRecommendActivity").e("load data error: ${effect.message}")
                    openHistoryAndFinish()
                }
            }
        }
    }

    override fun afterInit(savedInstanceState: Bundle?) {
        super.afterInit(savedInstanceState)
        // Top inset is not applied; only the bottom edge gets padding.
        WindowInsetsHelper.applyInsetPadding(
            binding.root,
            applyExceptBottom = false
        )
    }

    /**
     * This is the shared exit for clicks, back and load errors, and finish removes this screen
     * from the back stack once history has started.
     */
    private fun openHistoryAndFinish() {
        LWHistoryActivity.start(this)
        finish()
    }

    /**
     * Returning true consumes back so the default handling never runs; all other keys go to the
     * superclass.
     */
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean = when (keyCode) {
        android.view.KeyEvent.KEYCODE_BACK -> {
            openHistoryAndFinish()
            true
        }
        else -> super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        private const val EXTRA_RECOMMEND_TYPE = "extra_recommend_type"

        /**
         * finishType becomes the recommend type read by recommendType, and backDataVo is stored
         * under its own key in the same intent.
         */
        fun start(context: Context, backDataVo: ExerciseProgress, finishType: Int) {
            val intent = Intent(context, CourseRecommendActivity::class.java)
            intent.putExtra("extra_back_data", backDataVo)
            intent.putExtra(EXTRA_RECOMMEND_TYPE, finishType)
            context.startActivity(intent)
        }
    }
}
