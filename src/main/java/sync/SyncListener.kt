package sync

import androidx.core.backup.sync.SyncLogger
import androidx.core.backup.sync.SyncManager

/**
 * Follows a user-data sync that a screen queued after the user changed something it backs up
 * (report range, units, profile, reminders, sounds, a finished workout); SyncManager itself
 * records the status the account screen shows, so this only logs the outcome under its source.
 */
open class SyncListener(private val source: String = "report") : SyncManager.SyncDataListener {
    override fun onSuccess() {
        SyncLogger.info("$source sync done")
    }

    override fun onError(e: Exception) {
        SyncLogger.error("$source sync failed: ${e.message}")
    }
}
