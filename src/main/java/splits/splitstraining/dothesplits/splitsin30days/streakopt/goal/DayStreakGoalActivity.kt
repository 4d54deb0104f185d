/*
 * Page for setting the day-streak goal, drawn in Compose from the view model's state. Confirm
 * saves the selected goal and finishes. Skip, Close and system back finish without changing the
 * goal. Every exit marks the page as done and logs a streak_goal_set event: "set&" plus the goal,
 * or "skip" or "close". Every other UI event goes to the view model, and each resume logs a show
 * event.
 */
package splits.splitstraining.dothesplits.splitsin30days.streakopt.goal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.compose.activityContent
import base.BaseActivity
import experiment.Exp1126Flag
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs
import splits.renvitix.ui.DayStreakGoalScreen
import renvitix.DayStreakGoalViewModel
import goal.DayStreakGoalEvent

/**
 * 天数打卡的目标设置页。
 */
class DayStreakGoalActivity : BaseActivity() {

    private val viewModel by viewModels<DayStreakGoalViewModel>()
    /**
     * Created on first use, which is the first onResume.
     */
    private val analytics by lazy { createAnalytics() }

    private fun createAnalytics(): Exp1126Flag = Exp1126Flag.obtain()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        activityContent { content() }
        // The callback is created enabled, so system back always goes through finishWithSource
        // instead of the default finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // 系统返回按关闭处理
                    finishWithSource(source = "close")
                }
            },
        )
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back to this page counts as another show.
        AppEventSender.sendTestGroupEvent(analytics, "streak_goal_show")
    }

    private fun saveGoalAndFinish() {
        // Reads the state at the moment of confirming; for example, a selected goal of 7 logs
        // "set&7" and stores 7.
        val chosen = viewModel.state.value.selectedGoal
        AppEventSender.sendTestGroupEvent(analytics, "streak_goal_set", extraValue = "set&$chosen")
        DayStreakPrefs.dayStreakGoal = chosen
        // Set on every exit path, so the page is marked done whether the user confirms, skips or
        // closes.
        DayStreakPrefs.dayStreakGoalPageDone = true
        finish()
    }

    private fun finishWithSource(source: String) {
        // skip / close 都不更新 dayStreakGoal
        AppEventSender.sendTestGroupEvent(analytics, "streak_goal_set", extraValue = source)
        DayStreakPrefs.dayStreakGoalPageDone = true
        finish()
    }

    @Composable
    private fun content() {
        // Collecting the state as Compose state recomposes the screen whenever the view model
        // emits a new state.
        val state = viewModel.state.collectAsState()
        DayStreakGoalScreen(state = state.value, onEvent = ::onAction)
    }

    private fun onAction(event: DayStreakGoalEvent) {
        // Only the three exit events are handled here, and each of them finishes the activity.
        when (event) {
            DayStreakGoalEvent.Confirm -> saveGoalAndFinish()
            DayStreakGoalEvent.Skip -> finishWithSource(source = "skip")
            DayStreakGoalEvent.Close -> finishWithSource(source = "close")
            // 其余事件交给 ViewModel 处理
            else -> viewModel.dispatch(event)
        }
    }

    companion object {
        /**
         * Starts the page with no extras; the chosen goal is returned only through DayStreakPrefs.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DayStreakGoalActivity::class.java))
        }
    }
}
