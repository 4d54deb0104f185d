package items

import androidx.core.backup.sync.SyncLogger
import androidx.core.backup.sync.SyncManager

/**
 * Follows the user-data sync queued after a workout setting changed (rest time, voice and tip
 * switches); SyncManager itself records the status the account screen shows.
 */
class SettingsSyncWorker : SyncManager.SyncDataListener {
    override fun onSuccess() {
        SyncLogger.info("settings sync done")
    }

    override fun onError(e: Exception) {
        SyncLogger.error("settings sync failed: ${e.message}")
    }
}
