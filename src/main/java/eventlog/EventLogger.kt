package eventlog

/**
 * The reminder event lines go to the feedback log.
 */
typealias EventLogger = feedback2.Logger
