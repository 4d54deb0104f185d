package events

/** The exercise info page opened from the paused state was closed. */
class InfoDismissEvent
