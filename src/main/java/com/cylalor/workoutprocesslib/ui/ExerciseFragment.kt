package com.cylalor.workoutprocesslib.ui

import android.widget.TextView
import app.tts.SoundSettings
import com.cylalor.workoutprocesslib.R
import org.greenrobot.eventbus.EventBus
import tts.TtsHelper
import unnamed.NextActionEvent
import unnamed.SettingsHolder

/**
 * One exercise: its name (spoken when it starts) and either its seconds counting down, ending on
 * their own, or its repetitions with Done. Either way the workout moves on to the rest.
 */
open class ExerciseFragment : WorkoutFragment() {

    private lateinit var timeText: TextView

    override fun setupViews() {
        val action = workout.getCurrentAction() ?: return
        addText(action.name, 26f)
        timeText = addText(if (action.isTimed()) action.time.toString() else "x${action.time}", 48f)
        addButton(getString(R.string.wp_done)) { next(false) }
        if (SettingsHolder.instance.isSoundOn() && SoundSettings.getInstance().isVoiceOn(requireContext())) {
            TtsHelper.getInstance(requireContext()).speak(action.name)
        }
    }

    override fun onTick() {
        val action = workout.getCurrentAction() ?: return
        exerciseTime++
        if (action.isTimed()) {
            val left = action.time - exerciseTime
            timeText.text = left.toString()
            if (left <= 0) next(true)
        }
    }

    private fun next(auto: Boolean) {
        if (!isAdded) return
        EventBus.getDefault().post(NextActionEvent(true, auto))
    }
}

/** An exercise of a challenge: started without the ready step. */
class ChallengeFragment : ExerciseFragment()
