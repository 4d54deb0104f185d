package events

/** The user's height was changed. */
class HeightChangedEvent
