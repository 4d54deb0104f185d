package events

/** The pause page was left; the workout screen updates from it. */
class PauseEvent
