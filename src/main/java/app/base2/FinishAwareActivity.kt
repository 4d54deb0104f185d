package app.base2

import android.os.Bundle
import app.analytics.Events
import app.base.SwipeBackActivity
import event.FinishEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class FinishAwareActivity : SwipeBackActivity() {

    fun broadcastFinishAll() {
        EventBus.getDefault().post(FinishEvent(FinishEvent.FinishAction.FINISH_ALL))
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
    fun onEventMainThread(event: FinishEvent) {
        when (event.action) {
            FinishEvent.FinishAction.FINISH_ALL -> finish()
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
