package events

/** The user skipped the rest between two exercises. */
class SkipRestEvent : BaseEvent()
