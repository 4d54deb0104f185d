/*
 * Shows a rest-day screen for one day of a workout plan and, if the previous day is already fully
 * done, marks the rest day complete as soon as it opens. start() passes the WorkoutData in an
 * Intent extra, and initView reads it back, finishing the activity when it is missing. initData
 * then compares stored progress for the previous day and today. It also saves the category and
 * level under fixed keys and wires the close button. initListeners sets up the toolbar, and the
 * back key, the home button and the close button all leave with the same transition.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import workoutdata.WorkoutData
import app.datetime.AppPreferences
import app.datetime.DateUtils
import org.greenrobot.eventbus.EventBus
import events.DayProgressUpdatedEvent
import app.ids.AppResources
import app.listener.SingleClickListener
import app.mvi.BaseActivity
import app.reminder2.NewReminderUtils
import setup.ActivitySetup
import screen.ScreenSetup
import app.state.WorkoutDao
import app.stats.ProgressMessages
import app.ui.ViewUtils
import app.ui.binding.ActivityLwActionIntroRestBinding
import app.workout.Workout
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import feedback2.Logger
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.onWorkoutSaved
import thirtyday.progress.NextDayHelper

class LWActionIntroRestActivity : BaseActivity() {

    private var destroyed = false
    lateinit var workoutData: WorkoutData
    /**
     * Request code that onActivityResult matches before it forwards a result to this activity's
     * caller.
     */
    private val workoutRequestCode = 100

    private lateinit var binding: ActivityLwActionIntroRestBinding

    private fun exitWithTransition() {
        overridePendingTransition(AppResources.Transition.enterAnim, AppResources.Transition.exitAnim)
        finish()
    }

    private fun close() {
        exitWithTransition()
    }

    companion object {
        /**
         * Exceptions thrown while building or starting the Intent are only printed, so a failed
         * launch leaves the caller on its current screen.
         */
        fun start(activity: Context, workoutData: WorkoutData) {
            try {
                val intent = Intent(activity, LWActionIntroRestActivity::class.java)
                intent.putExtra("extra_workout", workoutData)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initView() {
        if (intent == null) {
            finish()
            return
        }
        if (!intent.hasExtra("extra_workout")) {
            finish()
            return
        }
        // The extra is read back as Serializable, and the safe cast yields null for any other
        // type, which then finishes the activity.
        val workout = intent.getSerializableExtra("extra_workout") as? WorkoutData
        if (workout == null) {
            finish()
            return
        }
        this.workoutData = workout
        Logger.log("[DayIntro] LWActionIntroRest onCreate: workoutId=${workoutData.getWorkoutId()}, day=${workoutData.getDay()}")
    }

    /**
     * Builds a Workout that spans local midnight of today up to now, for this workout id, the
     * level derived from it and this day. It saves the Workout through WorkoutDao and then passes
     * it to onWorkoutSaved.
     */
    private fun recordWorkout() {
        ProgressMessages.loadState()
        val todayStartTime = DateUtils.startOfDayLocal(System.currentTimeMillis())
        val endTime = DateUtils.now()
        val workout = Workout(
            todayStartTime,
            endTime,
            0L,
            0L,
            workoutData.getWorkoutId(),
            NextDayHelper.getLevelFromWorkoutId(workoutData.getWorkoutId()),
            workoutData.getDay(),
            1000,
            1000,
            0,
            0,
            0,
            0.0,
            100.0
        )
        WorkoutDao.saveWorkout(this, workout)
        onWorkoutSaved(workout)
    }

    override fun createContentView(): View {
        WindowInsetsHelper.setSystemBarStyle(this)
        binding = ActivityLwActionIntroRestBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        // Returns early when initView finished without assigning workoutData, because reading the
        // lateinit property would throw UninitializedPropertyAccessException.
        if (!::workoutData.isInitialized) return
        val todayDay = workoutData.getDay()
        val level = NextDayHelper.getLevelFromWorkoutId(workoutData.getWorkoutId())
        val lastDay = todayDay - 1
        // For example, day 0 gives lastDay -1, so the first day is never completed automatically,
        // while day 3 compares day 2's progress with day 3's.
        if (lastDay >= 0) {
            val lastProgress = WorkoutHelper.getProgress(this, workoutData.getWorkoutId(), lastDay, 1000)
            val todayProgress = WorkoutHelper.getProgress(this, workoutData.getWorkoutId(), todayDay, 1000)
            // A finished previous day completes today's rest day automatically
            if (lastProgress != null && lastProgress.progress >= 100 && (todayProgress == null || todayProgress.progress < 100)) {
                // Requiring today's progress below 100 stops a reopened screen from saving and
                // recording the same rest day twice. The exercise progress is saved before the day
                // progress and the Workout record, and only then are subscribers notified and
                // today's reminder cancelled.
                TdTools.saveExerciseProgress(this, workoutData.getWorkoutId(), todayDay, 1000, 100)
                TdTools.saveDayProgress(this)
                recordWorkout()
                EventBus.getDefault().post(DayProgressUpdatedEvent)
                NewReminderUtils.cancelTodayReminder(this, true)
            }
        }
        // These keys store the category and level as the last selected positions, taken from
        // TdTools and the workout id.
        AppPreferences.saveTimedInt(this, "tag_category_last_pos", TdTools.getCategoryId(this))
        AppPreferences.saveTimedInt(this, "tag_level_last_pos", level)
        binding.btnClose.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                close()
            }
        })
    }

    override fun initListeners() {
        WindowInsetsHelper.applyInsetPadding(binding.root, false)
        val actionBarToolbar = binding.toolbarLayout.toolbar
        actionBarToolbar.setBackgroundColor(Color.WHITE)
        ViewUtils.setupToolbar(actionBarToolbar)
        // The !! operators throw if no support action bar is set at this point.
        supportActionBar!!.setTitle(getString(AppResources.ResourceIds.titleRest))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != workoutRequestCode) return
        // Only result code 301 for this request is passed on to the caller. Any other result
        // leaves this screen open.
        if (resultCode == 301) {
            setResult(301)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenSetup.apply(this)
        ActivitySetup.apply(this)
    }

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }

    /**
     * The back key is consumed here so that leaving uses the same transition as the close and home
     * buttons.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithTransition()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Exits with the transition but still returns the superclass result instead of true.
            android.R.id.home -> {
                exitWithTransition()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getScreenName(): String = "运动开始休息日页面"

}
