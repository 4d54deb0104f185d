package events

/** A reminder was added, changed or removed. */
object ReminderChangedEvent
