/*
 * Holds the observer only weakly, so registration does not keep it alive.
 */
package events

import java.lang.ref.WeakReference

class WeakEventObserver(ob: EventObserver) : EventObserver {

    private val weakRef = WeakReference(ob)

    private val events = ob.getEvents()

    override fun getEvents(): Array<String> {
        return events
    }

    override fun onEvent(event: String, vararg args: Any) {
        // Events are dropped once the wrapped observer is collected.
        weakRef.get()?.onEvent(event, *args)
    }
}
