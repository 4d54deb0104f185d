/*
 * Shows today's step count against the step goal in a progress card and lets the user enable,
 * pause or resume step counting from its bottom area. Each refreshStepDisplay call reads the count
 * and goal from StepHelper and picks whether groupA or groupB is visible. It also swaps the held
 * StepHelper for a fresh one whose StepUpdateListener keeps the title and bar current. Enabling
 * goes through StepGoalDialog, or through an event bus request for the activity-recognition
 * permission on Android Q and later. The sensor is stopped when the view leaves the window.
 */
package splits.splitstraining.dothesplits.splitsin30days.step

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import extensions.clickWithDebounce
import com.cylalor.thirtydaylib.utils.ReportEvent
import app.ui.binding.GroupedProgressBinding
import events.EventBus
import extensions.dpToPxInt
import app.ids.ResourceIds
import app.step.settings.StepPreferences
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.FlagPref
import app.stepcounter.StepUtils

class DailyStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Replaced on every refreshStepDisplay call, and the previous instance is stopped before each
     * replacement.
     */
    private var stepSensor = StepHelper(context as Activity)
    private val binding = GroupedProgressBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setupViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Refreshing again on attach shows values that changed while detached and re-creates the
        // listener stopped by onDetachedFromWindow.
        refreshStepDisplay()
    }

    override fun onDetachedFromWindow() {
        stepSensor.stop()
        super.onDetachedFromWindow()
    }

    private fun updateProgressWidth() {
        // Only the compact layout narrows the bar to a fixed 130 dp; otherwise the width from the
        // layout is kept.
        if (ReportEvent.shouldUseCompactLayout(context)) {
            val progLayout = binding.progressBar
            val params = progLayout.layoutParams as ConstraintLayout.LayoutParams
            params.width = 130.dpToPxInt()
            progLayout.layoutParams = params
        }
    }

    private fun setupViews() {
        updateProgressWidth()
        refreshStepDisplay()

        binding.bottomLayout.clickWithDebounce {
            // When counting is off, a missing runtime permission, checked only from Android Q on,
            // is requested through the event bus before any goal can be chosen.
            if (!StepHelper.isEnabled(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED) {
                    EventBus.instance.dispatch2MainThread("daily_request_step_permission")
                } else {
                    showGoalDialog()
                }
            } else {
                // Toggle between paused and running step counting
                if (StepPreferences.hasStepPaused) {
                    StepHelper.startTracking(context)
                } else {
                    StepUtils.pauseCounter(context)
                }
                StepPreferences.hasStepPaused = !StepPreferences.hasStepPaused
                refreshStepDisplay()
            }
        }
    }

    fun showGoalDialog() {
        StepGoalDialog(context).showWithListener(object : StepGoalDialog.GoalListener {
            // Saves the goal, enables and unpauses counting and marks the feature unlocked before
            // refreshing, so the refresh sees the enabled, running state.
            override fun onGoalSet(newGoal: Int) {
                try {
                    StepHelper.setGoal(context, newGoal)
                    StepHelper.setEnabled(context, true)
                    StepPreferences.hasStepPaused = false
                    FlagPref.hasStepUnlocked = true
                    refreshStepDisplay()
                    EventBus.instance.dispatch2MainThread("daily_open_step")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun onUnlockClicked() {
        AppEventSender.sendEvent("unlock_step_click")
        if (!StepHelper.isEnabled(context)) {
            showGoalDialog()
        } else {
            // Already enabled: the counter is paused and then tracking is started again.
            StepUtils.pauseCounter(context)
            StepHelper.startTracking(context)
        }
    }

    fun refreshStepDisplay() {
        val currentSteps = StepHelper.steps()
        val goal = StepHelper.getGoal(context)

        binding.titleText.text = currentSteps.toString()
        binding.captionText.text = "/${context.getString(ResourceIds.step_goal_format, goal.toString())}"

        if (StepHelper.isEnabled(context)) {
            binding.groupB.visibility = View.GONE
            binding.groupA.visibility = View.VISIBLE
            // A zero goal leaves the bar unchanged, avoiding division by zero. Integer division
            // means 2500 steps against a 10000 goal gives 25.
            if (goal != 0) {
                binding.progressBar.progress = (100 * currentSteps) / goal
            }

            stepSensor.stop()
            stepSensor = StepHelper(context as Activity)
            // The listener keeps the goal read here, so a changed goal only reaches it after
            // another refresh, as onGoalSet does.
            binding.let { StepUpdateListener(it, goal) }?.let {
                stepSensor.setListener(it)
            }

            // Paused counting overrides the enabled layout and shows groupB instead of groupA.
            if (StepPreferences.hasStepPaused) {
                binding.groupB.visibility = View.VISIBLE
                binding.groupA.visibility = View.GONE
            }
        } else {
            binding.groupB.visibility = View.VISIBLE
            binding.groupA.visibility = View.GONE
        }
    }

    class StepUpdateListener(
        private val binding: GroupedProgressBinding,
        private val goal: Int
    ) : StepHelper.StepListener {
        override fun onStepChanged(newSteps: Int) {
            // Posting to the main looper keeps the view updates on the UI thread, whatever thread
            // reports the step change.
            Handler(Looper.getMainLooper()).post {
                updateStepViews(binding, goal)
            }
        }

        private fun updateStepViews(binding: GroupedProgressBinding, goal: Int) {
            try {
                // The count is read again from StepHelper rather than taken from the callback
                // argument.
                val steps = StepHelper.steps()
                binding.titleText.text = steps.toString()
                if (goal != 0) {
                    binding.progressBar.progress = (steps * 100) / goal
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
