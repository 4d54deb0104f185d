package events

/** A custom plan was created or changed. */
class PlanChangedEvent
