/*
 * Shows a pause screen for the running exercise and records what the user chose there. onCreate
 * reads the workout, action list, exercise id and list position from the intent, finds the
 * exercise and starts its animation; any missing piece ends the screen through finishWorkout. The
 * screen has two panels, the pause choices and the quit reasons, and pageState records which one
 * is showing, which decides how the back arrow, the back key and the feedback label behave. Every
 * choice that leaves clears SessionState.isPaused and exits through finishWorkout, which saves the
 * session state and posts CloseEvent. From onCreate to onDestroy the activity is registered on
 * EventBus, so a ReloadEvent can reload the exercise.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import com.google.gson.Gson
import com.cylalor.thirtydaylib.utils.ScreenRecorderUtils
import com.cylalor.thirtydaylib.utils.TdTools
import com.obrobex.customplan.utils.NavigationBarUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import app.exercise.ExerciseVo
import databinding.ActivityPauseBinding
import events.ReloadEvent
import analytics.LogAgent
import session.SessionState
import workout.WorkoutIdUtils
import activityhook.ActivityHook
import activitytracker.ActivityTracker
import language.MultiLanguage
import statusbar.getStatusBarHeight
import statusbar.initStatusBar
import statusbar.setStatusBarColor
import ui.MyHelper
import ui.ViewTools
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.fragments.CloseEvent
import splits.splitstraining.dothesplits.splitsin30days.fragments.PauseInfoFragment
import splits.splitstraining.dothesplits.splitsin30days.utils.ExerciseSettings
import splits.splitstraining.dothesplits.splitsin30days.utils.PlayerUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.ResultFeelPref

class PauseActivity : AppCompatActivity(), PauseInfoFragment.OnPauseInfoListener {

    private var workoutVo: WorkoutVo? = null
    private var actionList: ActionListVo? = null
    private var exerciseVo: ExerciseVo? = null
    /**
     * Stays -1 when the intent has no "extra_exercise_id"; loadExercise treats -1 as missing and
     * closes the screen.
     */
    private var exerciseId = -1
    private var workoutPosition = -1
    private var currentFragment: Fragment? = null
    private var pauseInfoFragment: PauseInfoFragment? = null
    /**
     * Holds TYPE_CONTINUE or TYPE_QUIT once onCreate runs; -1 only before that.
     */
    private var pageState = -1

    /**
     * workoutIndex and dayIndex are 1-based and used only inside the analytics labels.
     */
    private var workoutIndex = -1;
    private var dayIndex = -1;


    private lateinit var binding: ActivityPauseBinding;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPauseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration comes before the early returns below, so onDestroy's unregister is always
        // paired with it even when the screen closes at once.
        EventBus.getDefault().register(this)

        MyHelper.setLightMode(this, false)
        setStatusBarColor(
            ContextCompat.getColor(
                this,
                R.color.pause_status_bar_color
            )
        )
        initStatusBar()
        NavigationBarUtils.setNavigationBarColor(
            window,
            ResourcesCompat.getColor(resources, R.color.colorPauseNavigation, null)
        )
        ViewTools.adjustForStatusBar(binding.ivBack, getStatusBarHeight())

        pageState = TYPE_CONTINUE

        if (intent == null) {
            finishWorkout()
            return
        }
        // The as? casts turn an extra of the wrong type into null, which closes the screen just
        // like a missing extra.
        workoutVo = intent.getSerializableExtra("extra_workout") as? WorkoutVo
        actionList = intent.getSerializableExtra("extra_action_list_vo") as? ActionListVo
        if (workoutVo == null || actionList == null) {
            finishWorkout()
            return
        }
        workoutPosition = intent.getIntExtra("positionInWorkoutList", -1)
        exerciseId = intent.getIntExtra("extra_exercise_id", -1)


        // Worked example: getIndex returning 0 and getCurrentDay returning 4 give workoutIndex 1
        // and dayIndex 5; with workoutPosition 2 and exerciseId 12, handleResume logs
        // "resume_1-5_3_12".
        workoutIndex = WorkoutIdUtils.getIndex(workoutVo!!.workoutId) + 1
        dayIndex = TdTools.getCurrentDay(this) + 1

        loadExercise()

        ActivityHook.onCreate(this)
        ActivityTracker.onCreate(this)

        ScreenRecorderUtils.attach(this, this, window.decorView as ViewGroup)
    }

    override fun onResume() {
        super.onResume()
        if (!binding.actionPlayView.b()) {
            binding.actionPlayView.f()
        }
    }

    override fun onStop() {
        super.onStop()
        binding.actionPlayView.c()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.actionPlayView.a()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shared exit for every choice and for invalid input; handlers that call setResult do it
     * before this, because the result must be set before finish() to reach the caller.
     */
    private fun finishWorkout() {
        ExerciseSettings.saveState(SessionState.currentState)
        EventBus.getDefault().post(CloseEvent())
        finish()
    }

    private fun showFeedbackLayout() {
        binding.layoutPause.visibility = View.VISIBLE
        binding.layoutQuit.visibility = View.GONE
        pageState = TYPE_CONTINUE
    }

    /**
     * Looks the exercise up by exerciseId, unlike onReceiveEvent, which looks it up by the action
     * list's actionId.
     */
    private fun findExerciseVo(): ExerciseVo? {
        return workoutVo?.exerciseVoMap?.get(exerciseId)
    }

    /**
     * Called from onCreate and again on each ReloadEvent, so it resets the player, frames, texts
     * and click listeners each time it runs.
     */
    private fun loadExercise() {
        if (exerciseId == -1) {
            finishWorkout()
            return
        }
        exerciseVo = findExerciseVo()
        if (exerciseVo == null) {
            finishWorkout()
            return
        }
        val fromAction = intent.getBooleanExtra("from_action", false)
        // The restart button is shown only when the caller passed "from_action" as true.
        binding.btnRestart.visibility = if (fromAction) View.VISIBLE else View.GONE
        binding.tvActionName.text = exerciseVo!!.name
        binding.actionPlayView.setPlayer(PlayerUtils.factory.create(this))
        // Frames come from the workout's map keyed by the action list's actionId, not by
        // exerciseId.
        val actionFrames = workoutVo!!.actionFramesMap[actionList!!.actionId]
        binding.actionPlayView.d(actionFrames)

        val paint = binding.tvFeedback.paint
        // Assigning flags replaces every other paint flag, so anti-aliasing has to be switched
        // back on after it.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        paint.isAntiAlias = true
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.btnRestart.setOnClickListener(View.OnClickListener { v -> handleRestart(v) })

        binding.btnQuit.setOnClickListener(View.OnClickListener { v -> handleQuit(v) })

        binding.btnResume.setOnClickListener(View.OnClickListener { v -> handleResume(v) })

        // Captured once per bind and 0-based, unlike dayIndex, which adds 1 for the log labels.
        val infoPosition = TdTools.getCurrentDay(this)
        binding.btnInfo.setOnClickListener(View.OnClickListener { v -> handleInfo(infoPosition, v) })

        binding.ivBack.setOnClickListener(View.OnClickListener { v -> handleBack(v) })

        binding.tvFeedback.setOnClickListener(View.OnClickListener { v -> handleFeedback(v) })

        binding.btnChoiceQuit.setOnClickListener(View.OnClickListener { v -> handleQuitChoice(v) })

        binding.btnChoiceLook.setOnClickListener(View.OnClickListener { v -> handleLook(v) })

        binding.btnChoiceHard.setOnClickListener(View.OnClickListener { v -> handleHardChoice(v) })

        binding.btnChoiceHowTo.setOnClickListener(View.OnClickListener { v -> handleHowToChoice(v) })
    }


    private fun handleRestart(v: View?) {
        LogAgent.sendEvent(
            this, "exe_pause_choice",
            "restart_" + workoutIndex + "-" + dayIndex
                    + "_" + (workoutPosition + 1) + "_" + exerciseId
        )
        SessionState.isPaused = false
        // Result code 1000 is set only here; resume sets no result, so the caller gets the default
        // cancelled code.
        setResult(1000)
        finishWorkout()
    }

    private fun handleResume(v: View?) {
        LogAgent.sendEvent(
            this,
            "exe_pause_choice",
            "resume_" + workoutIndex + "-" + dayIndex
                    + "_" + (workoutPosition + 1) + "_" + exerciseId
        )
        SessionState.isPaused = false
        finishWorkout()
    }

    /**
     * Logs the choice but does not leave; it swaps in the quit-reason panel and sets pageState to
     * TYPE_QUIT.
     */
    private fun handleQuit(v: View?) {
        LogAgent.sendEvent(
            this,
            "exe_pause_choice",
            "quit_" + workoutIndex + "-" + dayIndex
                    + "_" + (workoutPosition + 1) + "_" + exerciseId
        )
        SessionState.isPaused = false
        showPauseLayout()
    }


    /**
     * Opens the info fragment in fragment_container and changes the status and navigation bar
     * colours to the info colours; isPaused is cleared even when the lists are null and nothing is
     * shown.
     */
    private fun handleInfo(infoPosition: Int, v: View?) {
        if (actionList != null && workoutVo != null) {
            pauseInfoFragment =
                PauseInfoFragment.create(
                    workoutVo!!,
                    exerciseVo!!, actionList!!, infoPosition, workoutPosition
                )
            pauseInfoFragment!!.show(supportFragmentManager, R.id.fragment_container,
                "pauseInfoFragment"
            )
            setStatusBarColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.pause_info_status_bar_color, null
                )
            )
            NavigationBarUtils.setNavigationBarColor(window, Color.WHITE)
        }
        SessionState.isPaused = false
    }

    /**
     * On the pause panel the back arrow leaves through onBackPressed, which posts CloseEvent; on
     * the quit panel it only returns to the pause panel.
     */
    private fun handleBack(v: View?) {
        if (pageState == TYPE_CONTINUE) {
            onBackPressed()
        } else {
            showFeedbackLayout()
        }
    }


    /**
     * The feedback label logs "1" when tapped from the pause panel and "2" from the quit panel,
     * then opens feedback either way.
     */
    private fun handleFeedback(v: View?) {
        if (pageState == TYPE_CONTINUE) {
            LogAgent.sendEvent(
                this,
                "exe_quit_feedback",
                "1"
            )
        } else {
            LogAgent.sendEvent(
                this,
                "exe_quit_feedback",
                "2"
            )

        }
        openFeedback()
    }

    private fun handleQuitChoice(v: View?) {
        LogAgent.sendEvent(
            this, "exe_quit_choice",
            "quit_" + workoutIndex + "-" + dayIndex
                    + "_" + (workoutPosition + 1) + "_" + exerciseId
        )

        // An existing feel is overwritten with 7 only when it is not -1; when it is -1 it stays
        // unset. handleLook and handleHowToChoice use the same rule.
        val resultFeelPref = ResultFeelPref
        if (resultFeelPref.feel != -1) {
            resultFeelPref.saveFeel(7)
        }

        SessionState.isPaused = false
        setResult(RESULT_OK)
        finishWorkout()
    }

    private fun handleLook(v: View?) {
        LogAgent.sendEvent(
            this, "exe_quit_choice",
            "look_" + workoutIndex + "-" + dayIndex
                    + "_" + (workoutPosition + 1) + "_" + exerciseId
        )

        val resultFeelPref = ResultFeelPref
        if (resultFeelPref.feel != -1) {
            resultFeelPref.saveFeel(7)
        }

        SessionState.isPaused = false
        setResult(RESULT_OK)
        finishWorkout()
    }

    private fun handleHardChoice(v: View?) {
        LogAgent.sendEvent(
            this,
            "exe_quit_choice",
            "hard_" + workoutIndex + "-" + dayIndex
                    + "_" + (workoutPosition + 1) + "_" + exerciseId
        )
        // Unlike the other quit reasons, this saves feel 6 whatever value was stored before.
        ResultFeelPref.saveFeel(6)
        SessionState.isPaused = false
        setResult(RESULT_OK)
        finishWorkout()
    }

    private fun handleHowToChoice(v: View?) {
        LogAgent.sendEvent(
            this,
            "exe_quit_choice",
            "howto_" + workoutIndex + "-" + dayIndex
                    + "_" + (workoutPosition + 1) + "_" + exerciseId
        )

        val resultFeelPref = ResultFeelPref
        if (resultFeelPref.feel != -1) {
            resultFeelPref.saveFeel(7)
        }
        SessionState.isPaused = false
        setResult(RESULT_OK)
        finishWorkout()
    }

    private fun openFeedback() {
        FeedbackActivity.start(this)

    }

    private fun showPauseLayout() {
        binding.layoutQuit.visibility = View.VISIBLE
        binding.layoutPause.visibility = View.GONE
        pageState = TYPE_QUIT
    }


    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguage.wrapContext(newBase))
    }

    override fun onFragmentAttached(fragment: Fragment?) {
        currentFragment = fragment
    }

    /**
     * Posts CloseEvent itself because this path skips finishWorkout and therefore skips its save
     * as well.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(CloseEvent())
        super.onBackPressed()
    }


    /**
     * The back key is offered to the attached fragment first. If that fragment handles it, the
     * info view is dismissed, or the screen finishes when no info fragment was created here. Next,
     * the quit panel falls back to the pause panel. Any other case gets default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment != null && (currentFragment as PauseInfoFragment).handleBackPress()) {
                if (pauseInfoFragment != null) {
                    pauseInfoFragment!!.dismissInfo()
                } else {
                    finish()
                }
                return true
            }
            if (pageState == TYPE_QUIT) {
                showFeedbackLayout()
                return true
            } else {
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Runs on the main thread. It rebuilds the screen for the entry at workoutPosition, which must
     * be a valid index into dataList and hold an ActionListVo, otherwise the lookup or cast
     * throws.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: ReloadEvent) {
        binding.actionPlayView.removeAllViews()
        actionList = workoutVo!!.dataList[workoutPosition] as ActionListVo
        // Looked up by actionId; when no exercise is found, exerciseId keeps its old value and
        // loadExercise reloads that exercise.
        var o = workoutVo!!.exerciseVoMap[actionList!!.actionId]
        if (o != null) {
            // copy the exercise through JSON
            try{
                val json = Gson().toJson(o)
                o = Gson().fromJson(json, ExerciseVo::class.java)
            }catch (e: kotlin.Exception){
            }
            exerciseVo = o as ExerciseVo
            exerciseId = exerciseVo!!.id

        }
        loadExercise()
    }

    companion object {
        // pause choices are showing
        private const val TYPE_CONTINUE = 1
        // quit choices are showing
        private const val TYPE_QUIT = 0
    }
}
