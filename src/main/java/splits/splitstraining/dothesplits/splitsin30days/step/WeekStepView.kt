/*
 * Shows today's steps against the daily goal with a progress bar, and an arrow that opens
 * `StepGoalDialog`. A confirmed goal is saved, tracking is enabled and unpaused, the display is
 * rebuilt, and then the external callback and a refresh event follow. While tracking is on, a
 * `StepHelper` listener updates the count and bar on the main thread, and `updateStepDisplay`
 * replaces that helper whenever it runs.
 */
package splits.splitstraining.dothesplits.splitsin30days.step

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import app.ui.binding.ProgressItemBinding
import events.EventBus
import res.R
import app.step.settings.StepPreferences
import click.setOnThrottledClick

class WeekStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Needs an `Activity` context, and is replaced by `updateStepDisplay`; the owner stops the
     * current one through `stopTracking`.
     */
    private var stepLoader: StepHelper
    private val binding: ProgressItemBinding
    /**
     * Does nothing until `setOnStepGoalSetDoneListener` replaces it.
     */
    private var goalSetListener: (Int) -> Unit = { ignoreGoal(it) }

    init {
        stepLoader = StepHelper(context as Activity)
        binding = ProgressItemBinding.inflate(LayoutInflater.from(context), this, true)
        setupClicks()
    }

    private fun setupClicks() {
        updateStepDisplay()
        binding.imgArrow.setOnThrottledClick { view -> onAddClicked(view) }
    }

    private fun onAddClicked(view: ImageView) {
        openGoalDialog()
    }

    private fun ignoreGoal(x: Int) {}

    /**
     * Progress is an integer percent, for example 3000 steps against an 8000 goal gives 37; a goal
     * of 0 skips this to avoid dividing by zero.
     */
    private fun updateStepDisplay() {
        val steps = StepHelper.steps()
        val goal = StepHelper.getGoal(context)

        binding.tvTitle.setText(steps.toString())
        binding.tvDesc.setText("/" + context.getString(R.string.step_goal_format, goal.toString()))

        if (StepHelper.isEnabled(context)) {
            if (goal != 0) {
                binding.progressBar.setProgress((steps * 100) / goal)
            }
            // The old helper is stopped before a new one is made so only one listener stays
            // active, and the new listener keeps the goal in force at this call.
            stepLoader.stop()
            stepLoader = StepHelper(context as Activity)
            stepLoader.setListener(StepRefreshListener(binding, goal))
        }
    }

    fun stopTracking() {
        stepLoader.stop()
    }

    fun openGoalDialog() {
        val dialog = StepGoalDialog(context)
        // The goal is saved before the display refresh, so the refresh reads the new value; errors
        // are printed instead of leaving the dialog's dismiss.
        dialog.showWithListener(object : StepGoalDialog.GoalListener {
            override fun onGoalSet(goal: Int) {
                try {
                    val ctx = this@WeekStepView.context
                    StepHelper.setGoal(ctx, goal.toInt())
                    StepHelper.setEnabled(ctx, true)
                    StepPreferences.hasStepPaused = false
                    this@WeekStepView.updateStepDisplay()
                    this@WeekStepView.goalSetListener.invoke(goal)
                    EventBus.instance.dispatch2MainThread("daily_refresh_step_goal")
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
        })
    }

    fun setOnStepGoalSetDoneListener(listener: (Int) -> Unit) {
        goalSetListener = listener
    }

    /**
     * Holds the goal captured when it was created; on each change it re-reads `StepHelper.steps()`
     * instead of using the passed count.
     */
    private class StepRefreshListener(
        private val binding: ProgressItemBinding,
        private val goal: Int
    ) : StepHelper.StepListener {

        override fun onStepChanged(steps: Int) {
            // Posted to the main looper so views are touched on the UI thread, whichever thread
            // reports the change; the event is dispatched without waiting for that post.
            Handler(Looper.getMainLooper()).post {
                updateProgress(binding, goal)
            }
            EventBus.instance.dispatch2MainThread("daily_refresh_step")
        }

        private fun updateProgress(binding: ProgressItemBinding, goal: Int) {
            try {
                val steps = StepHelper.steps()
                binding.tvTitle.setText(steps.toString())
                if (goal != 0) {
                    binding.progressBar.setProgress((steps * 100) / goal)
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
        }
    }
}
