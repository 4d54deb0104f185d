package events

/** Stored workout progress or history changed. */
object WorkoutDataChangedEvent
