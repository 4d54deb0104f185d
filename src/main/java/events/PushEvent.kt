package events

/** A reminder push with the user id it was sent for. */
class PushEvent(val userId: String?)
