/*
 * Connects a screen to the step-counter service. When step tracking is on in preferences, the
 * constructor registers a weak receiver for local step-update broadcasts, starts the counter
 * service if it is not running, and 100 ms later uses a main-thread handler to ask for a data
 * broadcast. Each update is logged and its step count is passed to the listener. stop()
 * unregisters and clears the activity, so a delayed request still pending after that sends
 * nothing. The companion reads and writes the step preferences and counter totals.
 */
package splits.splitstraining.dothesplits.splitsin30days.step

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.step.settings.StepPreferences
import app.stepcounter.StepUtils
import broadcast.WeakReceiver
import extensions.getOrLast
import logging.Logger

class StepHelper(activity: Activity?) : WeakReceiver.ReceiverCallback {
    /**
     * Set only through setListener; stop() clears it, so later broadcasts are only logged.
     */
    private var listener: StepListener? = null
    private var activity: Activity? = activity
    private var receiver: WeakReceiver<StepHelper>? = null
    /**
     * Runs on the main looper; message code 1 is the only one it handles, and the constructor is
     * its only sender.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                val activity = this@StepHelper.activity
                // stop() sets activity to null, so a request still queued after stop() returns
                // here without broadcasting.
                if (activity == null) {
                    return
                }
                // Ask the pedometer to broadcast its current data
                val intent = Intent("com.zaldadex.pedometer.ACTION_BROADCAST_REQ_DATA")
                // Limiting the broadcast to this app's own package keeps the request inside the
                // app.
                intent.setPackage(activity.packageName)
                activity.sendBroadcast(intent)
            }
        }
    }

    init {
        val activity = activity
        if (activity != null) {
            // If tracking is off, receiver stays null and nothing is registered, so stop() has
            // nothing to unregister.
            if (Companion.isEnabled(activity)) {
                receiver = WeakReceiver<StepHelper>(this)
                val intentFilter = IntentFilter("ACTION_LOCAL_BROADCAST_STEP_UPDATE")
                val b = LocalBroadcastManager.getInstance(
                    activity
                )
                b.registerReceiver(
                    receiver!!, intentFilter
                )
                Companion.startTracking(activity)
                // The request goes out 100 ms after startTracking rather than at once.
                handler.sendEmptyMessageDelayed(1, 100)
            }
        }
    }

    override fun onReceive(context: Context, action: String, intent: Intent) {
        if ("ACTION_LOCAL_BROADCAST_STEP_UPDATE" == action) {
            Logger.tagged("StepHelper")
                .info("Step count:" + Companion.steps() + ", Calories:" + Companion.calories())
            // With no listener set, an update is only logged.
            if (listener != null) {
                listener!!.onStepChanged(Companion.steps())
            }
        }
    }

    fun stop() {
        listener = null
        // A second call returns here because the first call set activity to null.
        if (activity == null) return
        if (receiver != null) {
            val b = LocalBroadcastManager.getInstance(
                activity!!
            )
            b.unregisterReceiver(receiver!!)
        }
        activity = null
    }

    fun setListener(listener: StepListener?) {
        this.listener = listener
    }

    interface StepListener {
        fun onStepChanged(stepCount: Int)
    }

    companion object {
        /**
         * Set by setEnabled to 1 for on or 0 for off; stays -1 until setEnabled is called.
         */
        private var enableState = -1

        fun startTracking(context: Context?) {
            if (context == null) return
            // A paused counter is not restarted, even when tracking is enabled.
            if (StepPreferences.hasStepPaused) return
            if (!StepUtils.isCounterServiceRunning(context)) {
                StepUtils.startCounterService(context)
            }
        }

        fun calories(): Double {
            return StepUtils.totalCalorie
        }

        fun steps(): Int {
            return StepUtils.totalSteps
        }

        /**
         * The result comes only from the stored flag; the context argument is not read.
         */
        fun isEnabled(context: Context?): Boolean {
            return StepPreferences.hasOpenStep
        }

        fun getGoal(context: Context?): Int {
            val defaults = listOf(2500, 5000, 8000, 12000)
            val defaultGoal = defaults.getOrLast(1)
            val effect = StepPreferences.stepGoal
            // A stored goal of 0 means no goal has been set, so the default taken from the list is
            // returned; a stored goal such as 10000 is returned as it is.
            return if (effect == 0) defaultGoal else effect
        }

        fun setGoal(context: Context?, stepGoal: Int) {
            if (context == null) return
            StepUtils.setGoal(context, stepGoal)
        }

        fun setEnabled(context: Context?, isEnable: Boolean) {
            enableState = if (isEnable) 1 else 0
            // The flag is saved before startTracking runs, but startTracking still does nothing
            // while the counter is paused.
            StepPreferences.hasOpenStep = isEnable
            if (isEnable) {
                startTracking(context)
            } else {
                StepUtils.pauseCounter(context)
            }
        }
    }
}
