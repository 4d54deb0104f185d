/*
 * Shows the pause/quit choices during a workout. It is started for a result from a fragment and
 * gets an ExerciseParams parcel. onCreate and setupViews check the intent, the params, the workout
 * and the exercise in turn; if any is missing, the screen closes through finishAndNotify. Each
 * choice logs analytics with its reason, and most of them store a feel type in ResultFeelPref, set
 * SessionState.isWorkoutRunning to false, set RESULT_OK and finish. The feedback choice opens
 * another screen and leaves this one open. finishAndNotify and onBackPressed both post a
 * PauseEvent on the default EventBus before the screen closes.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.analytics.Events
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import com.cylalor.thirtydaylib.utils.SplitsFeedBackUtil
import com.cylalor.thirtydaylib.utils.TdTools
import app.ui.binding.DetailScrollBinding
import events.PauseEvent
import app.exercise.ExerciseVo
import experiment.Exp1126ConfigStore
import experiment.Exp1126Flag
import splits.training.explore.ExploreLockHelper
import app.prinozo.FineAdjustCalculator
import app.language.LocaleHelper
import logging.LogTracker
import thirtyday.progress.NextDayHelper
import session.SessionState
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.ExercisePref
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelPref
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import tracking.PageTracker
import org.greenrobot.eventbus.EventBus

class PauseNewActivity : AppCompatActivity() {

    companion object Launcher {
        fun start(fragment: Fragment?, exerciseParams: ExerciseParams, requestCode: Int) {
            // Returns without starting anything when there is no fragment or it is not added,
            // so no result arrives for requestCode then.
            if (fragment == null || !fragment.isAdded) return
            fragment.startActivityForResult(
                Intent(fragment.requireContext(), PauseNewActivity::class.java).apply {
                    // The cast selects the Parcelable overload of putExtra, so ExerciseParams must
                    // implement Parcelable or this throws ClassCastException; onCreate reads it
                    // back under the same "exercise_param" key.
                    putExtra("exercise_param", exerciseParams as Parcelable)
                },
                requestCode
            )
        }
    }

    private lateinit var binding: DetailScrollBinding

    private var exerciseParams: ExerciseParams? = null
    private var workout: WorkoutVo? = null
    private var actionList: ActionListVo? = null
    private var exerciseVo: ExerciseVo? = null

    /**
     * -1 marks a value that onCreate has not filled yet; setupViews closes the screen if
     * exerciseId is still -1.
     */
    private var exerciseId = -1
    private var setIndex = -1
    private var weekNumber = -1
    private var dayNumber = -1

    /**
     * Created on the first getAnalytics call, which happens only for built-in workouts, from
     * onResume or from a choice.
     */
    private val analyticsLogger by lazy { createAnalyticsLogger() }

    private fun createAnalyticsLogger() = Exp1126Flag.obtain()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailScrollBinding.inflate(layoutInflater)
        WindowInsetsHelper.setSystemBarStyle(this, autoStyle = true)
        setContentView(binding.root)
        WindowInsetsHelper.applyInsetPadding(binding.root)

        // Each early exit goes through finishAndNotify, so a PauseEvent is posted even when the
        // screen never shows its choices.
        if (intent == null) {
            finishAndNotify()
            return
        }
        exerciseParams = intent.getParcelableExtra("exercise_param")
        if (exerciseParams == null) {
            finishAndNotify()
            return
        }
        workout = exerciseParams!!.workout
        actionList = exerciseParams!!.actionListVo
        if (workout == null) {
            finishAndNotify()
            return
        }
        setIndex = exerciseParams!!.position
        exerciseId = exerciseParams!!.exerciseId
        // Both numbers are shifted to start at 1 and are used only in the exe_quit_choice labels.
        // For example, level 0, day position 2, set 1 and exercise 15 give "quit_1-3_1_15".
        weekNumber = NextDayHelper.getLevelFromWorkoutId(workout!!.workoutId) + 1
        dayNumber = TdTools.getDayPos(this) + 1
        setupViews()
        PageTracker.track(this)
        LogTracker.track(this)
        SplitsFeedBackUtil.onFeedbackSuccessfully(this, this, window.decorView as ViewGroup?)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs again each time the screen comes back to the front, for example after the
        // feedback screen, so quit_reason_show can be sent more than once.
        if (isWorkoutPaid()) {
            AppEventSender.sendTestGroupEvent(getAnalytics(), "quit_reason_show")
        }
    }

    private fun setupViews() {
        if (exerciseId == -1) {
            finishAndNotify()
            return
        }
        exerciseVo = getSelectedExercise()
        if (exerciseVo == null) {
            finishAndNotify()
            return
        }
        binding.dateText.paint.apply {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }
        binding.tvTooEasy.visibility =
            if (shouldShowTooEasy()) View.VISIBLE else View.GONE
        bindClickListeners()
    }

    private fun shouldShowTooEasy(): Boolean =
        FineAdjustCalculator.isEnabled(this) &&
            workout?.let { ExploreLockHelper.isBuiltinType(it.workoutId) } == true

    private fun isWorkoutPaid(): Boolean =
        workout?.let { ExploreLockHelper.isBuiltinType(it.workoutId) } == true

    private fun logQuitReason(reason: String) {
        // Quit-reason events are sent only for built-in workout types; the plain exe_quit_click
        // events are sent for every workout.
        if (!isWorkoutPaid()) return
        AppEventSender.sendTestGroupEvent(getAnalytics(), "quit_reason_click", extraValue = reason)
    }

    private fun getAnalytics(): Exp1126Flag = analyticsLogger

    private fun getSelectedExercise(): ExerciseVo? =
        workout?.exerciseVoMap?.get(exerciseId)

    private fun bindClickListeners() {
        binding.closeButton.setOnClickListener { onBackPressed() }

        // This is the only choice that neither finishes nor sets a result, so the pause screen
        // stays underneath the feedback screen.
        binding.dateText.setOnClickListener {
            AppEventSender.sendEvent("exe_quit_click", "feedback&$exerciseId")
            logQuitReason("feedback")
            openFeedback()
        }

        binding.ratingText.setOnClickListener {
            AppEventSender.sendEvent("exe_quit_click", "quit&$exerciseId")
            logQuitReason("quit")
            Events.logCustomEvent(this, "exe_quit_choice", "quit_$weekNumber-${dayNumber}_${setIndex}_$exerciseId")
            val resultPref = ResultFeelPref
            // The stored feel type is changed to 7 only when a value other than -1 is already
            // there.
            if (resultPref.selectedFeelType != -1) {
                resultPref.selectedFeelType = 7
            }
            SessionState.isWorkoutRunning = false
            setResult(RESULT_OK)
            finishAndNotify()
        }

        binding.descriptionText.setOnClickListener {
            AppEventSender.sendEvent("exe_quit_click", "look&$exerciseId")
            logQuitReason("look")
            Events.logCustomEvent(this, "exe_quit_choice", "look_$weekNumber-${dayNumber}_${setIndex}_$exerciseId")
            val resultPref = ResultFeelPref
            if (resultPref.selectedFeelType != -1) {
                resultPref.selectedFeelType = 7
            }
            SessionState.isWorkoutRunning = false
            setResult(RESULT_OK)
            finishAndNotify()
        }

        binding.lyricsText.setOnClickListener {
            AppEventSender.sendEvent("exe_quit_click", "hard&$exerciseId")
            logQuitReason("hard")
            Events.logCustomEvent(this, "exe_quit_choice", "hard_$weekNumber-${dayNumber}_${setIndex}_$exerciseId")
            // The too-hard choice skips the feel-type check above. finishWithResultCode always
            // stores 6.
            workout?.let {
                Exp1126ConfigStore.markFeedbackClicked(it.workoutId)
            }
            finishWithResultCode(6)
        }

        // This path sends no exe_quit_click or exe_quit_choice event, only the gated
        // quit_reason_click with "easy".
        binding.tvTooEasy.setOnClickListener {
            workout?.let {
                Exp1126ConfigStore.markFeedbackClicked(it.workoutId)
            }
            logQuitReason("easy")
            finishWithResultCode(8)
        }

        binding.nameText.setOnClickListener {
            // The three events for this choice use different labels: "donknow", "how" and the
            // "howto_" prefix.
            AppEventSender.sendEvent("exe_quit_click", "donknow&$exerciseId")
            logQuitReason("how")
            Events.logCustomEvent(this, "exe_quit_choice", "howto_$weekNumber-${dayNumber}_${setIndex}_$exerciseId")
            val resultPref = ResultFeelPref
            if (resultPref.selectedFeelType != -1) {
                resultPref.selectedFeelType = 7
            }
            SessionState.isWorkoutRunning = false
            setResult(RESULT_OK)
            finishAndNotify()
        }
    }

    private fun openFeedback() {
        FeedbackActivity.start(this)
    }

    // Only the "too hard" (6) and "too easy" (8) feelings are stored here
    private fun finishWithResultCode(resultCode: Int) {
        // Any other code returns without setting a result or finishing, so the screen stays open.
        if (resultCode != 6 && resultCode != 8) return
        ResultFeelPref.selectedFeelType = resultCode
        SessionState.isWorkoutRunning = false
        setResult(RESULT_OK)
        finishAndNotify()
    }

    private fun finishAndNotify() {
        // The skip count is copied before finish() so that it is stored by the time the caller
        // gets its result.
        ExercisePref.skipActionNumber = SessionState.skipActionNumber
        EventBus.getDefault().post(PauseEvent())
        finish()
    }

    /**
     * The close button also comes here. This path posts PauseEvent but does not copy the skip
     * count. If no choice set a result, the caller gets Android's default RESULT_CANCELED.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(PauseEvent())
        AppEventSender.sendEvent("exe_quit_click", "back&$exerciseId")
        logQuitReason("back")
        super.onBackPressed()
    }
}
