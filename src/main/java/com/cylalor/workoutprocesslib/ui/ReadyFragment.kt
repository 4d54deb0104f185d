/*
 * Shows a ten-second countdown driven by WorkoutFragment's ticks. The Start button and the
 * countdown reaching zero both post ExerciseReadyEvent, and whichever subscriber handles that
 * event moves on to the exercise.
 */
package com.cylalor.workoutprocesslib.ui

import android.widget.TextView
import com.cylalor.workoutprocesslib.R
import org.greenrobot.eventbus.EventBus
import unnamed.ExerciseReadyEvent

/** "Ready to go": the next exercise and a countdown; at 0, or on start, the exercise begins. */
open class ReadyFragment : WorkoutFragment() {

    private var countdown = READY_SECONDS
    private lateinit var countText: TextView

    override fun setupViews() {
        addText(getString(R.string.wp_ready_to_go), 22f)
        addText(workout.getCurrentAction()?.name ?: "", 26f)
        countText = addText(countdown.toString(), 48f)
        addButton(getString(R.string.start)) { startExercise() }
        // The cast requires the host to be a CommonDoActionActivity.
        addButton(getString(R.string.workout_settings)) { (requireActivity() as CommonDoActionActivity).onSettingClick() }
    }

    override fun onTick() {
        countdown--
        countText.text = countdown.toString()
        // Example: after ten ticks countdown is 0 and the event is posted; tapping Start posts the
        // same event earlier.
        if (countdown <= 0) startExercise()
    }

    private fun startExercise() {
        EventBus.getDefault().post(ExerciseReadyEvent())
    }

    companion object {
        const val READY_SECONDS = 10
    }
}
