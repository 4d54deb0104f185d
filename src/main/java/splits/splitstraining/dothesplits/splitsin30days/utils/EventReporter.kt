package splits.splitstraining.dothesplits.splitsin30days.utils

import events.PushEvent

/**
 * Sends a reminder push event under its experiment key, the value joined with the user id it was
 * sent for.
 */
object EventReporter {

    @JvmStatic
    fun report(event: PushEvent, key: String, value: String, eventType: EventType) {
        if (eventType == EventType.NORMAL_EVENT) {
            AppEventSender.sendEvent(key, "$value&${event.userId}")
        } else {
            AppEventSender.sendFirstEvent(key, "$value&${event.userId}", "${key}_$value")
        }
    }
}
