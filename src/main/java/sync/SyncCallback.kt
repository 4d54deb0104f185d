package sync

/** Follows the sync queued after a reminder or sound setting was changed. */
class SyncCallback : SyncListener("settings")
