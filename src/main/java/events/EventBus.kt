/*
 * Keeps one process-wide map from event name to its observers, and posts each dispatched event to
 * the main thread, where onEvent runs. register and unregister add or remove an observer under
 * every name its getEvents returns, and all three methods lock the single shared instance.
 */
package events

import android.os.Handler
import android.os.Looper
import java.util.HashMap
import java.util.LinkedList

class EventBus private constructor() {

    companion object {
        @JvmStatic
        val instance by lazy {
            EventBus()
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    private val observerMap = HashMap<String, LinkedList<EventObserver>>()

    @Synchronized
    fun dispatch2MainThread(event: String, vararg args: Any) {
        observerMap[event]?.forEach {
            // Posting happens under the lock, but delivery runs later, so an observer unregistered
            // in between still receives events already posted.
            handler.post {
                it.onEvent(event, *args)
            }
        }
    }

    @Synchronized
    fun register(ob: EventObserver?) {
        ob?.getEvents()?.forEach { event ->
            val observers = observerMap[event]
            if (observers == null) {
                LinkedList<EventObserver>().let {
                    it.add(ob)
                    observerMap[event] = it
                }
            } else {
                if (!observers.contains(ob)) {
                    observers.add(ob)
                    observerMap[event] = observers
                }
            }
        }
    }

    @Synchronized
    fun unregister(ob: EventObserver?) {
        ob?.getEvents()?.forEach { event ->
            observerMap[event]?.removeLastOccurrence(ob)
        }

    }
}
