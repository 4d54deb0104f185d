package session

/** The running workout's state that the quit screen ends: running, and the actions skipped so far. */
object SessionState {
    var isWorkoutRunning = false
    var skipActionNumber = 0
}
