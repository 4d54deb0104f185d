package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import workoutdata.DayPlan

/**
 * The workout-day intro screen. For now only the entry its callers start, with the extras they
 * pass; the screen itself comes later.
 */
class LWActionIntroActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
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
