package events

/** Changes to the current workout, posted by the exercise screen. */
enum class WorkoutEvent { UPDATED }
