package events

/** Asks the pause screen to reload its workout data. */
object ReloadEvent
