package events

/** Ends the running workout; completed tells whether it counts as finished. */
class ExitWorkoutEvent(val completed: Boolean)
