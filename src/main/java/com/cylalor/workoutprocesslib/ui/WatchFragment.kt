package com.cylalor.workoutprocesslib.ui

import com.cylalor.workoutprocesslib.R
import org.greenrobot.eventbus.EventBus
import unnamed.BackToPreviousEvent

/** The current exercise shown over the screen it covers; back returns to that screen. */
class WatchFragment : WorkoutFragment() {

    override fun setupViews() {
        addText(workout.getCurrentAction()?.name ?: "", 26f)
    }

    override fun handleBackPressed() {
        EventBus.getDefault().post(BackToPreviousEvent())
    }
}

/** The end of the workout. */
class FinishFragment : WorkoutFragment() {

    override fun setupViews() {
        addText(getString(R.string.wp_done), 26f)
    }

    override fun handleBackPressed() {
        requireActivity().finish()
    }
}
