/*
 * Shows an action's info screen: on creation it sets the layout, reads an action and a workout
 * from the launching intent, and passes both to a new info fragment placed in the layout's
 * fragment container. If either extra is missing or of the wrong type, the activity finishes
 * instead of showing anything.
 */
package com.cylalor.workouthelper.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cylalor.workouthelper.vo.ActionListVo
import com.cylalor.workouthelper.vo.WorkoutVo

import workoutres.R
import actioninfo.ActionInfoFragment
import uiutils.WindowUtils

/**
 * com.cylalor.workouthelper.ui.ActionInfoActivity
 *
 */
class ActionInfoActivity : AppCompatActivity() {
    private var actionData: ActionListVo? = null
    private var workoutData: WorkoutVo? = null
    private lateinit var infoFragment: ActionInfoFragment
    /**
     * Supplies the fragment to show; it is called once per showInfoFragment call.
     */
    open fun createInfoFragment(): ActionInfoFragment {
        return ActionInfoFragment()
    }

    fun showInfoFragment() {
        // Window setup runs before the extras are checked, so it also happens when the activity is
        // about to finish.
        WindowUtils.initWindow(this)
        actionData = intent.getSerializableExtra("action_data") as? ActionListVo
        workoutData = intent.getSerializableExtra("workout_data") as? WorkoutVo
        val data = workoutData
        // The safe casts turn a wrong extra type into null, so it also ends here and infoFragment
        // stays uninitialized.
        if (actionData == null || data == null) {
            finish()
            return
        }
        infoFragment = createInfoFragment()
        val bundle = Bundle()
        // Both extras are passed on under the same keys they were read with.
        bundle.putSerializable("action_data", actionData)
        bundle.putSerializable("workout_data", workoutData)
        infoFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
                .q(R.id.fragment_container, infoFragment)
                .j()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_info)
        // This runs after setContentView because the fragment container lives in that layout.
        showInfoFragment()
    }
}
