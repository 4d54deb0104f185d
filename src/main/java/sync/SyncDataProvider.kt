package sync

/** Follows the sync queued when a finished workout's result is shown. */
class SyncDataProvider : SyncListener("workout result")
