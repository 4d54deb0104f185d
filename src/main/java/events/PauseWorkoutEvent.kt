package events

/** Pauses the ready countdown of the workout. */
class PauseWorkoutEvent : BaseEvent()
