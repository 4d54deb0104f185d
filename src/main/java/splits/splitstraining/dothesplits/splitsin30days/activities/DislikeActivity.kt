/*
 * Shows a dislike screen for one exercise of a workout passed in the launching intent, and records
 * which option the user picked. onCreate reads the workout, exercise id and list position from the
 * extras, and closes at once if the workout or exercise id is missing or the exercise is not in
 * the workout's map. setupOptions then shows the option panel. Three options log the choice, post
 * a DislikeEvent on the default EventBus and close. One option swaps to a free-text feedback
 * panel, and the close icon logs and closes without posting.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.analytics.Events
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import click.ClickUtils
import com.cylalor.thirtydaylib.utils.SplitsFeedBackUtil
import com.cylalor.thirtydaylib.utils.TdTools
import app.ui.binding.ItemActionBinding
import event.DislikeEvent
import app.exercise.ExerciseVo
import splits.training.explore.ExploreLockHelper
import app.language.LocaleHelper
import screen.ScreenSetup
import setup.ActivitySetup
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import org.greenrobot.eventbus.EventBus

class DislikeActivity : AppCompatActivity() {
    // 0 while the options are shown, 1 while the feedback input is shown
    private var mode = 0
    private var workout: WorkoutVo? = null
    private var exerciseId = -1
    /**
     * Stays -1 when the extra is absent; trackDislikeClick sends position + 1, so a missing
     * position is reported as "0".
     */
    private var position = -1
    private var actionListVo: ActionListVo? = null
    private lateinit var binding: ItemActionBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemActionBinding.inflate(layoutInflater)
        WindowInsetsHelper.setSystemBarStyle(this, false)
        setContentView(binding.root)
        if (intent == null) {
            closeActivity()
            return
        }
        workout = intent.getSerializableExtra("extra_workout") as? WorkoutVo
        actionListVo = intent.getSerializableExtra("extra_action_list_vo") as? ActionListVo
        if (workout == null) {
            closeActivity()
            return
        }
        // Position is optional, unlike the workout and exercise id, so a missing value does not
        // close the screen.
        position = intent.getIntExtra("positionInWorkoutList", -1)
        exerciseId = intent.getIntExtra("extra_exercise_id", -1)
        if (exerciseId == -1) {
            closeActivity()
            return
        }
        // The id must be a key of the workout's exerciseVoMap, otherwise there is no exercise to
        // dislike.
        if (getExerciseVo() == null) {
            closeActivity()
            return
        }
        // Listeners are wired only after every check above passed, so code inside them can rely on
        // workout being non-null.
        setupOptions()
        ActivitySetup.apply(this)
        ScreenSetup.setUp(this)
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * Posts before finishing so subscribers hear of the dislike; the plain close paths skip this
     * and post nothing.
     */
    private fun sendEventAndClose() {
        EventBus.getDefault().post(DislikeEvent())
        closeActivity()
    }

    private fun getExerciseVo(): ExerciseVo? {
        return workout?.exerciseVoMap?.get(exerciseId)
    }

    /**
     * Any exception from the input manager is printed and swallowed, so a failure here never stops
     * the close that follows.
     */
    private fun hideKeyboard() {
        try {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                window.peekDecorView().windowToken, 0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Joins plan name, 1-based position, exercise id and option code; for position 2, exercise 15
     * and option 4 it sends the values "3", "15" and "4" after the plan name.
     */
    private fun trackDislikeClick(planTrackName: String, emotion: Int) {
        val msg = AppEventSender.joinValues(
            planTrackName,
            (position + 1).toString(),
            exerciseId.toString(),
            emotion.toString()
        )
        AppEventSender.sendEvent("dislike_click", msg)
    }

    private fun setupOptions() {
        mode = 0
        binding.includedBinding.root.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
        val days = TdTools.getDayPos(this)
        // Workout cannot be null here because onCreate closes first, so the empty-string branch is
        // only a guard.
        val originPlanTrackName: String = if (workout != null) {
            AnalyticsLabels.getPlanTrackName(workout!!.workoutId, days)
        } else {
            ""
        }

        // Option codes: 1 to 3 post the event and close, 4 opens the feedback input, 0 closes
        // silently; only this option goes through ClickUtils.onSingleClick.
        ClickUtils.onSingleClick(binding.subtitleText) {
            trackDislikeClick(originPlanTrackName, 1)
            sendEventAndClose()
        }
        binding.valueText.setOnClickListener {
            trackDislikeClick(originPlanTrackName, 2)
            sendEventAndClose()
        }
        binding.titleText.setOnClickListener {
            trackDislikeClick(originPlanTrackName, 3)
            sendEventAndClose()
        }
        binding.unitText.setOnClickListener {
            trackDislikeClick(originPlanTrackName, 4)
            showFeedbackInput()
        }
        binding.iconImage.setOnClickListener {
            trackDislikeClick(originPlanTrackName, 0)
            closeActivity()
        }
    }

    private fun showFeedbackInput() {
        mode = 1
        binding.contentLayout.visibility = View.GONE
        binding.includedBinding.root.visibility = View.VISIBLE
        val days = TdTools.getDayPos(this)
        // Tapping the feedback panel's root counts as cancel and closes without posting a
        // DislikeEvent.
        binding.includedBinding.root.setOnClickListener {
            hideKeyboard()
            // Value is exploreId_days_position_exerciseId_0, e.g. "7_3_2_15_0" for explore id 7,
            // day 3, position 2, exercise 15; the last field is always 0.
            Events.logCustomEvent(
                this, "exe_click_dislike_feedback_cancel",
                ExploreLockHelper.fromExploreId(workout!!.workoutId).toString() + "_" + days + "_" + position + "_" + exerciseId + "_" + 0
            )
            closeActivity()
        }
        binding.includedBinding.actionText.setOnClickListener {
            hideKeyboard()
            // The typed feedback is read from inputField, the field that gets focus and the
            // keyboard below.
            SplitsFeedBackUtil.sendFeedback(
                this,
                binding.includedBinding.inputField.text.toString()
            )
            Events.logCustomEvent(
                this, "exe_click_dislike_feedback_submit",
                ExploreLockHelper.fromExploreId(workout!!.workoutId).toString() + "_" + days + "_" + position + "_" + exerciseId + "_" + 0
            )
            sendEventAndClose()
        }
        // Clears old text before raising the keyboard, so each visit to the panel starts empty.
        try {
            binding.includedBinding.inputField.requestFocus()
            binding.includedBinding.inputField.setText("")
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.includedBinding.inputField, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // The !! throws if the platform passes a null base context.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase!!))
    }

    companion object {

        /**
         * Extra keys here must match those read in onCreate, or the screen closes immediately.
         */
        fun start(
            context: Context,
            workout: WorkoutVo,
            exerciseId: Int,
            position: Int,
            actionListVo: ActionListVo,
            isFromAction: Boolean
        ) {
            val it = Intent(context, DislikeActivity::class.java)
            it.putExtra("extra_workout", workout)
            it.putExtra("extra_exercise_id", exerciseId)
            it.putExtra("positionInWorkoutList", position)
            it.putExtra("extra_action_list_vo", actionListVo)
            it.putExtra("from_action", isFromAction)
            context.startActivity(it)
        }
    }
}
