package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.data.vo.WorkoutVo
import app.exercise.dialog.ExerciseInfoDialogFragment
import model.ExerciseInfoParams

/**
 * Shows the exercise info of one action of a workout: the info dialog, opened at that action, over
 * this screen.
 */
class ExerciseInfoMviActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the dialog fragment is restored by the fragment manager.
        if (savedInstanceState != null) return
        val workout = intent.getSerializableExtra("workout_data") as? WorkoutVo
        val actions = ArrayList(workout?.dataList.orEmpty().map { action ->
            ExerciseInfoParams().apply {
                actionId = action.actionId
                time = action.time
                unit = action.unit
            }
        })
        ExerciseInfoDialogFragment.newInstance(
            actions,
            intent.getIntExtra("position", 0),
            intent.getBooleanExtra("is_stretch", false),
            intent.getIntExtra("from", 0),
            intent.getBooleanExtra("show_navigation_button", false)
        ).show(supportFragmentManager, "DialogExerciseInfo")
    }

    companion object {
        fun start(
            context: Context,
            workout: WorkoutVo?,
            position: Int,
            from: Int,
            isStretch: Boolean,
            showNavigationButton: Boolean,
            @Suppress("UNUSED_PARAMETER") isReplace: Boolean
        ) {
            val intent = Intent(context, ExerciseInfoMviActivity::class.java)
                .putExtra("workout_data", workout)
                .putExtra("position", position)
                .putExtra("from", from)
                .putExtra("is_stretch", isStretch)
                .putExtra("show_navigation_button", showNavigationButton)
            context.startActivity(intent)
        }
    }
}
