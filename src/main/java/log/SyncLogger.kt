package log

/**
 * The splash's breadcrumb log is the ErrorTracker log (getInstance().log(context, msg)).
 */
typealias SyncLogger = tracker.ErrorTracker
