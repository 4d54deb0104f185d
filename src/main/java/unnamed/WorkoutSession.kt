/*
 * One shared instance drives the clock: tick reposts itself every 1000 ms on the main looper until
 * stop removes it.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import events.TimerEvent
import org.greenrobot.eventbus.EventBus

/** The workout clock: while started, posts a TimerEvent every second on the main thread. */
class WorkoutSession private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            EventBus.getDefault().post(TimerEvent())
            handler.postDelayed(this, 1000)
        }
    }

    fun start() {
        // Clearing any pending tick first keeps repeated start calls from running two chains; the
        // first event comes one second after start.
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, 1000)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    companion object {
        private val instance = WorkoutSession()

        @JvmStatic
        fun getInstance(): WorkoutSession = instance
    }
}
