package backup

import android.content.Context

/**
 * Entry of the account backup. Backups run later, away from any screen, so init keeps the
 * application context (never an activity) for them.
 */
object BackupSync {
    @Volatile
    var appContext: Context? = null
        private set

    fun init(context: Context) {
        if (appContext == null) {
            appContext = context.applicationContext
        }
    }

    val isInitialized: Boolean
        get() = appContext != null
}
