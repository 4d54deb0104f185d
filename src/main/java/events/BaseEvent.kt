package events

/** Base of the events that switch a workout fragment's timer (posted on the EventBus). */
open class BaseEvent
