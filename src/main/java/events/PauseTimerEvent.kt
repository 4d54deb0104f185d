package events

/** Stops the rest countdown. */
class PauseTimerEvent : BaseEvent()
