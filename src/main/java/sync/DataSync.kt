package sync

import android.content.Context
import androidx.core.backup.sync.SyncManager
import app.auth.isLoggedIn
import splits.splitstraining.dothesplits.splitsin30days.setting.MySyncWorker

/**
 * Entry of the user-data sync. Sync requests run later, away from any screen, so init keeps the
 * application context (never an activity) for them. Signed in, each start merges the account's
 * backup into the local data and uploads the result.
 */
object DataSync {
    @Volatile
    var appContext: Context? = null
        private set

    fun init(context: Context) {
        if (appContext == null) {
            appContext = context.applicationContext
        }
        if (isLoggedIn()) {
            SyncManager.syncUserData(context.applicationContext, MySyncWorker::class.java, SyncListener("start"))
        }
    }

    val isInitialized: Boolean
        get() = appContext != null
}
