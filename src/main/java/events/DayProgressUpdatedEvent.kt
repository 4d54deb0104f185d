package events

/** A plan day's saved progress changed (for example a rest day was marked done). */
object DayProgressUpdatedEvent
