/*
 * The base of the workout steps. onCreateView builds a plain vertical LinearLayout, and each
 * subclass fills it through setupViews using addText and addButton. The fragment is registered
 * with EventBus from onStart to onStop, so TimerEvent ticks reach onTick only while it is started,
 * added and not hidden. Steps report progress by posting events; workout is read from the host
 * activity.
 */
package com.cylalor.workoutprocesslib.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import events.TimerEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.QuitChallengeEvent
import unnamed.QuitExerciseEvent
import unnamed.WorkoutManager

/**
 * One step of the workout screen. While started it gets the workout clock's ticks (onTick);
 * exerciseTime counts the seconds spent in it. Back asks to quit the workout; once the quit screen
 * answers OK the workout ends unsaved.
 */
abstract class WorkoutFragment : Fragment() {

    @JvmField
    var exerciseTime = 0

    protected lateinit var root: LinearLayout

    /**
     * Read from the host on every access, so it needs an attached CommonDoActionActivity;
     * requireActivity throws when none is attached.
     */
    protected val workout: WorkoutManager
        get() = (requireActivity() as CommonDoActionActivity).workout

    open fun getFragmentTag(): String = javaClass.simpleName

    open fun handleBackPressed() {
        EventBus.getDefault().post(QuitExerciseEvent())
    }

    /** The quit screen, opened from here for REQUEST_QUIT, answers OK once a reason is chosen. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_QUIT && resultCode == Activity.RESULT_OK) {
            // Any other request code, or a cancelled result, leaves the workout running.
            EventBus.getDefault().post(QuitChallengeEvent(0))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(0xFFFFFFFF.toInt())
            // A clickable root consumes touches that would otherwise reach views beneath this
            // fragment.
            isClickable = true
        }
        // Runs after root is assigned, because addText and addButton add to root; running it
        // earlier would touch an uninitialised lateinit.
        setupViews()
        return root
    }

    protected abstract fun setupViews()

    protected fun addText(text: String, size: Float): TextView =
        TextView(requireContext()).apply {
            this.text = text
            textSize = size
            gravity = Gravity.CENTER
            root.addView(this)
        }

    protected fun addButton(text: String, onClick: () -> Unit): Button =
        Button(requireContext()).apply {
            this.text = text
            setOnClickListener { onClick() }
            root.addView(this)
        }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // starts.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimerEvent(event: TimerEvent) {
        // A hidden fragment stays registered, so this check stops its countdown while another step
        // is shown.
        if (isAdded && !isHidden) onTick()
    }

    protected open fun onTick() {}

    companion object {
        const val REQUEST_QUIT = 100
    }
}
