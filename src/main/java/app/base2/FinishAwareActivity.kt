package app.base2

import android.os.Bundle
import app.analytics.Events
import app.base.WorkoutSupportActivity
import navigation.NavigationEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class FinishAwareActivity : WorkoutSupportActivity() {

    fun broadcastFinishAll() {
        EventBus.getDefault().post(NavigationEvent(NavigationEvent.Action.FINISH_ALL))
    }

    fun getSimpleClassName(): String = javaClass.simpleName

    fun isAlive(): Boolean = !isDestroyed && !isFinishing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration pairs with the unregister in onDestroy, because the bus keeps a reference
        // to each registered activity until then.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so finish() runs there even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NavigationEvent) {
        when (event.action) {
            NavigationEvent.Action.FINISH_ALL -> finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Logging failures, Errors included, are printed and swallowed so onStart always
        // completes.
        try {
            Events.logPageView(this, getSimpleClassName())
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }
}
