/*
 * Observer contract: names the events to subscribe to and receives them.
 */
package events

interface EventObserver {

    fun getEvents(): Array<String>

    fun onEvent(event: String, vararg args: Any)

}
