package com.cylalor.workoutprocesslib.ui

import android.widget.TextView
import app.datetime.AppPreferences
import com.cylalor.workoutprocesslib.R
import org.greenrobot.eventbus.EventBus
import unnamed.ShowNextEvent

/**
 * The rest before the next exercise: the rest set in the settings if the user changed it, else the
 * finished action's own (30 s when it has none). +20s adds time, Skip ends it; at 0 the next
 * exercise starts. The seconds rested count into the workout's rest time.
 */
open class RestFragment : WorkoutFragment() {

    private var left = 0
    private lateinit var timeText: TextView

    override fun setupViews() {
        val index = workout.getCurrentIndex()
        val rest = workout.actions.getOrNull(index - 1)?.rest ?: 0
        left = if (AppPreferences.isRestChanged(requireContext())) AppPreferences.getRestTime(requireContext())
        else if (rest == 0) 30 else rest
        addText(getString(R.string.wp_rest), 22f)
        timeText = addText(left.toString(), 48f)
        addButton(getString(R.string.wp_add_time)) { addTime() }
        addButton(getString(R.string.wp_skip)) { showNext() }
        addText(getString(R.string.wp_next_format, index + 1, workout.actions.size), 16f)
        addText(workout.getCurrentAction()?.name ?: "", 22f)
    }

    fun getRestLeft(): Int = left

    fun addTime() {
        left += 20
        timeText.text = left.toString()
    }

    override fun onTick() {
        left--
        workout.setRestTime(workout.getRestTime() + 1)
        timeText.text = left.toString()
        if (left <= 0) showNext()
    }

    private fun showNext() {
        if (!isAdded) return
        EventBus.getDefault().post(ShowNextEvent())
    }
}
