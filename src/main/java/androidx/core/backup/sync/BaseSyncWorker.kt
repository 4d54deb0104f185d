/*
 * Defines a base class whose default doWork reports failure, so subclasses must override it.
 */
package androidx.core.backup.sync

import android.content.Context
import app.util.AppContextHolder

open class BaseSyncWorker {

    protected val context: Context = AppContextHolder.getAppContext()

    /**
     * Returns a failure result whatever forcePush is.
     */
    open suspend fun doWork(forcePush: Boolean): SyncResult? {
        return SyncResult.failure("please implement your own synchronization logic")
    }

}
