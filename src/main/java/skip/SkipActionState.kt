package skip

/**
 * Skipped actions of the running workout; from skipThreshold on, the result-feel screen asks
 * about the skips.
 */
object SkipActionState {
    const val skipThreshold = 1
    var skipCount = 0
}
