/*
 * Shows one action of a workout. onCreate sets the content view and then calls initContent, which
 * reads an ActionListVo and a WorkoutVo from the launching intent. It copies both into a new
 * ActionInfoFragment's arguments under the same keys and puts the fragment into ViewIds.viewOne.
 */
package androidx.lifecycle.helper.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import fragments.ActionInfoFragment
import common.ViewUtils
import workout.res.ColorIds
import workout.res.ViewIds

class ActionInfoActivity : AppCompatActivity() {

    private lateinit var infoFragment: ActionInfoFragment

    private var actionData: ActionListVo? = null
    private var workoutData: WorkoutVo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ColorIds.colorOne)
        initContent()
    }

    open fun createInfoFragment(): ActionInfoFragment = ActionInfoFragment()

    fun initContent() {
        ViewUtils.setup(this)
        actionData = intent.getSerializableExtra("action_data") as? ActionListVo
        workoutData = intent.getSerializableExtra("workout_data") as? WorkoutVo
        // If either extra is missing or of another type, the safe cast gives null and the activity
        // finishes at once, so infoFragment is never initialised.
        if (actionData != null && workoutData != null) {
            infoFragment = createInfoFragment()
            val b = Bundle()
            b.putSerializable("action_data", actionData)
            b.putSerializable("workout_data", workoutData)
            infoFragment.arguments = b
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(ViewIds.viewOne, infoFragment)
            ft.commit()
        } else {
            finish()
        }
    }
}
