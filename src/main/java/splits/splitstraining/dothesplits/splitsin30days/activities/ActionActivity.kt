package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.lifecycle.data.vo.WorkoutVo
import app.datetime.DateUtils
import app.music.viewholder.SplitsMusicViewHolder
import app.reminder2.NewReminderUtils
import app.state.WorkoutDao
import app.workout.ExerciseProgress
import app.workout.Workout
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import com.cylalor.workoutprocesslib.ui.CommonDoActionActivity
import com.cylalor.workoutprocesslib.ui.WorkoutFragment
import events.DayProgressUpdatedEvent
import events.PauseEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import splits.splitstraining.dothesplits.splitsin30days.utils.onWorkoutSaved
import thirtyday.progress.NextDayHelper
import unnamed.QuitExerciseEvent
import unnamed.WorkoutManager

/**
 * The workout player: the ready step, each exercise and the rests between them, for the workout
 * and plan day it is started with. At the end the workout is saved as the rest-day path saves it:
 * the workout row, the day's progress at 100, the streak, and today's reminder cancelled; then the
 * result page opens with the workout's back data.
 * The workout music plays while it runs (music switch on) and pauses while the quit screen shows.
 */
class ActionActivity : CommonDoActionActivity() {

    private val startTime = System.currentTimeMillis()

    private val musicHolder = SplitsMusicViewHolder(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        musicHolder.m()
    }

    /** The ready step's settings button: the workout settings with their music card. */
    override fun onSettingClick() {
        WorkoutSettingActivity.startForResult(this, 2, false, false, 101)
    }

    override fun isTimerMode(): Boolean = true

    override fun createWorkoutManager(): WorkoutManager? {
        val workoutVo = intent.getSerializableExtra(EXTRA_WORKOUT) as? WorkoutVo ?: return null
        val progress = intent.getSerializableExtra(EXTRA_PROGRESS) as? ExerciseProgress ?: ExerciseProgress()
        return WorkoutManager(workoutVo, progress)
    }

    override fun onWorkoutFinished(completed: Boolean) {
        if (!completed) return
        val progress = workout.progress
        val workoutId = progress.timestamp
        val record = Workout(
            startTime,
            DateUtils.now(),
            workout.getExerciseTime() * 1000L,
            workout.getRestTime() * 1000L,
            workoutId,
            NextDayHelper.getLevelFromWorkoutId(workoutId),
            progress.size,
            1000,
            1000,
            workout.actions.size,
            workout.actions.size,
            actionCount,
            WorkoutHelper.getCalories(this, workoutId).toDouble(),
            100.0
        )
        WorkoutDao.saveWorkout(this, record)
        TdTools.saveExerciseProgress(this, workoutId, progress.size, 1000, 100)
        TdTools.saveDayProgress(this)
        onWorkoutSaved(record)
        EventBus.getDefault().post(DayProgressUpdatedEvent)
        NewReminderUtils.cancelTodayReminder(this, true)
        startActivity(Intent(this, ExerciseResultActivity::class.java).putExtra("extra_back_data", progress))
    }

    /** Back during the workout opens the quit screen over the current step. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onQuitExerciseEvent(event: QuitExerciseEvent) {
        val index = workout.getCurrentIndex()
        val action = workout.getCurrentAction() ?: return finish()
        musicHolder.n()
        val params = ExerciseParams(workout.getWorkoutData(), action.id, index + 1, workout.actions[index], true)
        PauseNewActivity.start(currentFragment, params, WorkoutFragment.REQUEST_QUIT)
    }

    /** The quit screen closed: the music plays on once the player is back in front. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseEvent(event: PauseEvent) {
        lifecycleScope.launch { withStarted { musicHolder.p() } }
    }

    override fun onActionCompleted() {
        setResult(RESULT_OK)
        exit(true)
    }

    companion object {
        const val EXTRA_WORKOUT = "extra_workout"
        const val EXTRA_PROGRESS = "extra_progress"

        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            workoutVo: WorkoutVo,
            progress: ExerciseProgress,
            isChallenge: Boolean = false,
            fromEdit: Boolean = false,
            fromPreview: Boolean = false
        ) {
            val intent = Intent(context, ActionActivity::class.java)
            intent.putExtra(EXTRA_WORKOUT, workoutVo)
            intent.putExtra(EXTRA_PROGRESS, progress)
            intent.putExtra("is_challenge", isChallenge)
            context.startActivity(intent)
        }
    }
}
