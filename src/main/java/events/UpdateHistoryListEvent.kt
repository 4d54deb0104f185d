package events

/** The workout history changed; history lists reload. */
class UpdateHistoryListEvent
