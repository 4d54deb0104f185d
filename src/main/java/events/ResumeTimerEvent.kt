package events

/** Restarts the rest countdown. */
class ResumeTimerEvent : BaseEvent()
