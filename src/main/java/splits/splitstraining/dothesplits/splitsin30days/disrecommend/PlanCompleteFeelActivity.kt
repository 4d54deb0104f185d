/*
 * Lets the user pick one of three feel levels and then routes to a follow-up screen. Throttled
 * taps on the three option rows send SelectFeel events to the view model. The activity observes
 * selectedFeel in that model's state and restyles the rows and the confirm view. Confirming reads
 * the feel and the back data from the current state, opens the matching screen, clears the stored
 * feel for that record's timestamp and finishes. The back key and the image button leave by other
 * routes without clearing it.
 */
package splits.splitstraining.dothesplits.splitsin30days.disrecommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import app.course.FeelLevel
import app.course.PlanCompleteFeelState
import app.course.PlanCompleteFeelStore
import app.ids.AppResources
import base.BaseActivity
import app.mvi.observeState
import app.ui.binding.ActivityPlanCompleteFeelBinding
import app.workout.ExerciseProgress
import extensions.dpToPxInt
import extensions.getColorCompat
import util.DimensionUtils
import click.setOnThrottledClick
import splits.splitstraining.dothesplits.splitsin30days.activities.ExerciseResultActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.LWHistoryActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundConstraintLayout
import viewbinding.ActivityViewBindingProperty
import viewbinding.findRootView

class PlanCompleteFeelActivity : BaseActivity() {

    companion object {
        /**
         * Attaches the progress record under the plain string key extra_back_data, so any reader
         * must use the same literal.
         */
        fun start(context: Context, backDataVo: ExerciseProgress) {
            val intent = Intent(context, PlanCompleteFeelActivity::class.java)
            intent.putExtra("extra_back_data", backDataVo)
            context.startActivity(intent)
        }
    }

    /**
     * Binds views that already exist rather than inflating them, so the layout from getLayoutId
     * must be set before binding is first read.
     */
    private val bindingDelegate = ActivityViewBindingProperty { activity: ComponentActivity ->
        ActivityPlanCompleteFeelBinding.bind(findRootView(activity))
    }
    private val binding: ActivityPlanCompleteFeelBinding by bindingDelegate

    private val vm: PlanCompleteFeelVm by viewModels()

    override fun getLayoutId(): Int {
        // Styling the system bars here is a side effect of the base class asking for the layout
        // id.
        WindowInsetsHelper.setSystemBarStyle(this)
        return AppResources.LayoutIds.activity_plan_complete_feel
    }

    /**
     * The four colors are resolved on first use, which is the first selection update, and then
     * cached.
     */
    private val colorUnselectedBg: Int by lazy {
        getColorCompat(AppResources.ColorIds.feel_option_bg)
    }

    private val colorSelectedBg: Int by lazy {
        getColorCompat(AppResources.ColorIds.feel_option_selected_bg)
    }

    private val colorUnselectedText: Int by lazy {
        getColorCompat(AppResources.ColorIds.feel_option_text)
    }

    private val colorSelectedText: Int by lazy {
        getColorCompat(AppResources.ColorIds.feel_option_selected_text)
    }

    override fun initView() {
        super.initView()
        adjustSmallScreenMargins()
        setupClickListeners()
    }

    override fun initData() {
        super.initData()
        // Only the selectedFeel property is observed, and null means no option is chosen yet.
        vm.getStateFlow().observeState(this, PlanCompleteFeelState::selectedFeel) {
            updateFeelSelection(it)
        }
    }

    override fun afterInit(savedInstanceState: Bundle?) {
        super.afterInit(savedInstanceState)
        WindowInsetsHelper.applyInsetPadding(binding.root)
    }

    // Tightens the vertical spacing on short screens
    private fun adjustSmallScreenMargins() {
        // For example, a reported height of 700 gives a 20dp title top margin and a 28dp spacer,
        // while 800 keeps the layout's values.
        if (DimensionUtils.getScreenHeight(this) <= 720) {
            binding.tvTitle.let {
                (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = 20.dpToPxInt()
                    // Assigning the params back is what makes the view apply the changed margin.
                    it.layoutParams = this
                }
            }
            binding.space4.let {
                (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = 28.dpToPxInt()
                    it.layoutParams = this
                }
            }
        }
    }

    private fun setupClickListeners() {
        // Leaves without submitting, so the stored feel for this record is not removed.
        binding.imageOne.setOnThrottledClick {
            openHistory()
            finish()
        }

        // The option rows use a 300 ms throttle, while the image and confirm views use the
        // default.
        binding.lyMore.setOnThrottledClick(300L) {
            vm.handleEvent(FeelEvent.SelectFeel(FeelLevel.MORE))
        }

        binding.lyGood.setOnThrottledClick(300L) {
            vm.handleEvent(FeelEvent.SelectFeel(FeelLevel.GOOD))
        }

        binding.lyRelax.setOnThrottledClick(300L) {
            vm.handleEvent(FeelEvent.SelectFeel(FeelLevel.RELAX))
        }

        binding.titleView.setOnThrottledClick {
            submitFeel()
        }
    }

    private fun openHistory() {
        LWHistoryActivity.start(this)
    }

    private fun submitFeel() {
        // If no feel is selected or there is no back data, nothing is navigated, removed or
        // finished.
        val feel = vm.getStateFlow().value.selectedFeel ?: return
        val backData = vm.getStateFlow().value.backDataVo ?: return

        // GOOD opens the recommendation screen with 2 and MORE with 1. RELAX goes to history
        // instead.
        when (feel) {
            FeelLevel.GOOD -> CourseRecommendActivity.start(this, backData, 2)
            FeelLevel.MORE -> CourseRecommendActivity.start(this, backData, 1)
            FeelLevel.RELAX -> openHistory()
        }
        // Runs after navigation for every feel level, keyed by the record's timestamp.
        PlanCompleteFeelStore.removeFeel(backData.timestamp)
        finish()
    }

    private fun updateFeelSelection(selectedFeel: FeelLevel?) {
        updateFeelOption(binding.lyMore, binding.ivMoreCheck, binding.tvMore, selectedFeel == FeelLevel.MORE)
        updateFeelOption(binding.lyGood, binding.ivGoodCheck, binding.tvGood, selectedFeel == FeelLevel.GOOD)
        updateFeelOption(binding.lyRelax, binding.ivRelaxCheck, binding.tvRelax, selectedFeel == FeelLevel.RELAX)
        // The confirm view stays disabled and at half opacity until a feel is chosen.
        binding.titleView.isEnabled = selectedFeel != null
        binding.titleView.alpha = if (selectedFeel != null) 1f else 0.5f
    }

    private fun updateFeelOption(
        container: View,
        checkIcon: View,
        label: View,
        isSelected: Boolean
    ) {
        // Only this layout type is recolored and only a TextView label gets a new text color.
        // Other views just toggle the check icon, and GONE also frees its space.
        if (container is DJRoundConstraintLayout) {
            container.setRvBackground(if (isSelected) colorSelectedBg else colorUnselectedBg)
        }
        checkIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        if (label is TextView) {
            label.setTextColor(if (isSelected) colorSelectedText else colorUnselectedText)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Returns to the result screen with the back data, or to history when there is none.
            // It always finishes and consumes the key, and other keys go to the default handling.
            KeyEvent.KEYCODE_BACK -> {
                vm.getStateFlow().value.backDataVo?.let {
                    ExerciseResultActivity.launch(this, it)
                } ?: run {
                    openHistory()
                }
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }
}
