package sync

/** Follows the sync queued after a unit or profile value was changed. */
class SyncRequest : SyncListener("profile")
