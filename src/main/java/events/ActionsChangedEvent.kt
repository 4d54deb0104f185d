package events

/** Posted when the custom plans or their action lists were changed and saved. */
class ActionsChangedEvent
