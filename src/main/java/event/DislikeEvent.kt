package event

/** Posted when the user leaves the dislike page with a reason picked or feedback sent. */
class DislikeEvent
