package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.data.vo.WorkoutVo
import app.workout.ExerciseProgress
import app.ids.ResourceIds
import favorite.FavouritesHelper
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.editplan.EditWorkoutActivity
import splits.training.explore.WorkoutRepository
import thirtyday.progress.NextDayHelper
import workoutdata.DayPlan

/**
 * The workout-day intro: the day's exercises as the plan data gives them (seconds or
 * repetitions each), the edit button, which opens the day in the editor (the day is shown
 * again when the editor closes), and the start button, which opens the player on that day.
 */
class LWActionIntroActivity : AppCompatActivity() {

    private var workoutVo: WorkoutVo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val plan = intent.getSerializableExtra(EXTRA_PLAN) as? DayPlan
        val index = intent.getIntExtra(EXTRA_INDEX, 0)
        val workoutData = plan?.workouts?.getOrNull(index)
        if (workoutData == null) {
            finish()
            return
        }
        val vo = WorkoutRepository.getWorkoutVo(this, workoutData.getWorkoutId(), workoutData.getDay())
        workoutVo = vo
        title = workoutData.getTitle() ?: ""
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        vo?.dataList?.forEach { action ->
            val name = vo.exerciseVoMap[action.actionId]?.name ?: ""
            val amount = if (action.unit == "s") "%02d:%02d".format(action.time / 60, action.time % 60) else "x${action.time}"
            list.addView(TextView(this).apply { text = "$name  $amount"; textSize = 18f; setPadding(32, 24, 32, 24) })
        }
        list.addView(CheckBox(this).apply {
            setText(ResourceIds.favorites)
            isChecked = FavouritesHelper.isFavorite(workoutData.getWorkoutId(), workoutData.getDay())
            setOnClickListener {
                FavouritesHelper.toggleFavorite(workoutData.getWorkoutId(), workoutData.getDay()) { isChecked = it }
            }
        })
        list.addView(Button(this).apply {
            setText(R.string.edit)
            isEnabled = vo != null
            setOnClickListener {
                EditWorkoutActivity.start(this@LWActionIntroActivity, workoutData.getWorkoutId(), workoutData.getDay())
            }
        })
        list.addView(Button(this).apply {
            setText(R.string.start)
            isEnabled = vo != null
            setOnClickListener {
                val progress = ExerciseProgress().apply {
                    session = plan
                    rank = index
                    timestamp = workoutData.getWorkoutId()
                    length = NextDayHelper.getLevelFromWorkoutId(timestamp)
                    size = workoutData.getDay()
                }
                ActionActivity.start(this@LWActionIntroActivity, vo ?: return@setOnClickListener, progress)
                finish()
            }
        })
        setContentView(ScrollView(this).apply { addView(list) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 300) recreate()
    }

    companion object {
        /** Int: the index of the workout in the plan. */
        const val EXTRA_INDEX = "workout_index"
        /** DayPlan: the plan the workout belongs to. */
        const val EXTRA_PLAN = "day_plan"

        fun start(context: Context, index: Int, plan: DayPlan) {
            val intent = Intent(context, LWActionIntroActivity::class.java)
            intent.putExtra(EXTRA_INDEX, index)
            intent.putExtra(EXTRA_PLAN, plan)
            context.startActivity(intent)
        }
    }
}
