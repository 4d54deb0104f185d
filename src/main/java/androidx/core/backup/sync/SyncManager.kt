/*
 * Runs account data sync and remote user-data deletion as coroutines and reports each outcome
 * through a SyncDataListener. Both entry points first check network and login; if either check
 * fails, they record SyncStatus(3) and call onError. The work runs on Dispatchers.IO inside a
 * GlobalScope job started on Dispatchers.Main, so the listener's callbacks run on the main thread.
 * Each new call cancels the earlier job of its kind, held in syncJob or deleteJob, and a cancelled
 * job drops its result.
 */
package androidx.core.backup.sync

import android.content.Context
import android.os.Looper
import app.analytics.Events
import app.auth.SyncStatusStore
import app.auth.getProviderType
import app.auth.isLoggedIn
import app.network.NoNetworkException
import app.util.AppContextHolder
import app.util.NetworkUtils
import app.util.PackageUtils
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SyncManager {

    /**
     * Callbacks for one sync or delete run; onStart has an empty default and only syncUserData
     * calls it.
     */
    interface SyncDataListener {
        fun onStart() {}
        fun onSuccess()
        fun onError(e: Exception)
    }

    /**
     * Last launched sync job, kept so the next syncUserData call can cancel it; deleteJob plays
     * the same role for deleteUserData.
     */
    private var syncJob: Job? = null
    private var deleteJob: Job? = null

    // return null if fails
    private fun createWorker(workerClassName: String): BaseSyncWorker? {
        return runCatching {
            // The class must extend BaseSyncWorker and have a no-argument constructor;
            // otherwise the exception is printed and null is returned.
            val clazz = Class.forName(workerClassName).asSubclass(BaseSyncWorker::class.java)
            clazz.getDeclaredConstructor().newInstance() as BaseSyncWorker
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
    }

    private fun isMainThread(): Boolean {
        // Compares the calling thread's Looper with the main Looper; a thread with no Looper gives
        // null here, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper()
    }

    fun deleteUserData(context: Context, syncDataListener: SyncDataListener?) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            SyncStatusStore.setStatus(SyncStatus(3))
            syncDataListener?.onError(NoNetworkException())
            return
        }
        if (!isLoggedIn()) {
            SyncStatusStore.setStatus(SyncStatus(3))
            syncDataListener?.onError(SyncFailureException("can't delete without a login user"))
            return
        }
        // Cancelling the previous delete means its listener never hears back, because its result
        // is dropped by the isActive check below.
        deleteJob?.cancel()
        deleteJob = GlobalScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                val worker = StorageUserDataDeleter()
                worker.deleteUserData()
            }
            // Stops a superseded job from calling its listener after a newer call has replaced it.
            if (!isActive) { // cancelled
                return@launch
            }
            // A null result or any code other than the two constants matches no branch, so no
            // callback fires.
            when (result?.code) {
                SyncResult.CODE_COMPLETED -> {
                    SyncLogger.info("delete completed success")
                    syncDataListener?.onSuccess()
                }
                SyncResult.CODE_ERROR -> {
                    val errMsg = result.message
                    SyncLogger.info("delete completed fail: $errMsg")
                    syncDataListener?.onError(SyncFailureException(errMsg))
                }
            }
        }
    }

    fun trackEvent(title: String, detail: String) {
        Events.logCustomEvent(AppContextHolder.appContext, title, detail)
    }

    /**
     * Generates Java overloads for the defaulted listener and forcePush parameters.
     */
    @JvmOverloads
    fun syncUserData(
        context: Context,
        workerClass: Class<out BaseSyncWorker>,
        syncDataListener: SyncDataListener? = null,
        forcePush: Boolean = true
    ) {
        // This check runs before the others and throws instead of reporting to the listener.
        if (!isMainThread()) {
            throw SyncFailureException("please call syncUserData in main thread!!")
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            SyncStatusStore.setStatus(SyncStatus(3))
            syncDataListener?.onError(NoNetworkException())
            return
        }
        if (!isLoggedIn()) {
            SyncStatusStore.setStatus(SyncStatus(3))
            syncDataListener?.onError(SyncFailureException("can't sync without a login user"))
            return
        }

        trackEvent("account_sync_start", "")

        syncJob?.cancel()

        // cancel running transfers of the backup file before starting a new sync
        val backupFileName = "remote_backup.json"
        // Matches on the file name alone, so an active transfer of any file named
        // remote_backup.json is cancelled, whatever its folder.
        FirebaseStorage.getInstance().reference.activeDownloadTasks.forEach { task ->
            val name = task.snapshot.storage.name
            if (name.isNotEmpty() && name == backupFileName) {
                task.cancel()
                SyncLogger.info(">>>>>cancel download task of $backupFileName <<<<<")
            }
        }
        FirebaseStorage.getInstance().reference.activeUploadTasks.forEach { task ->
            val name = task.snapshot.storage.name
            if (name.isNotEmpty() && name == backupFileName) {
                task.cancel()
                SyncLogger.info(">>>>>cancel upload task of $backupFileName <<<<<")
            }
        }

        SyncLogger.info("start sync...")
        // Status 1 is recorded only for forced pushes; with forcePush false the stored status is
        // left unchanged.
        if (forcePush) {
            SyncStatusStore.setStatus(SyncStatus(1))
        }

        syncDataListener?.onStart()

        // Creates a new worker by reflection from the class name on every call; if that fails, the
        // call takes the else branch below.
        val worker = createWorker(workerClass.name)
        if (worker != null) {
            syncJob = GlobalScope.launch(Dispatchers.Main) {
                val result = withContext(Dispatchers.IO) {
                    worker.doWork(forcePush)
                }
                if (!isActive) { // cancelled
                    return@launch
                }
                when (result?.code) {
                    SyncResult.CODE_COMPLETED -> {
                        SyncLogger.info("sync completed success")
                        // The detail string joins the provider type and the app version info with
                        // "->".
                        trackEvent("account_sync_success", "${getProviderType()}->${PackageUtils.getVersionInfo(context)}")
                        syncDataListener?.onSuccess()
                    }
                    SyncResult.CODE_ERROR -> {
                        val errMsg = result.message
                        SyncLogger.info("sync completed fail: ${errMsg}")
                        trackEvent("account_sync_fail", "$errMsg")
                        syncDataListener?.onError(SyncFailureException(errMsg))
                    }
                }
            }
        } else {
            // The network and login checks passed, but no sync job was started.
            SyncStatusStore.setStatus(SyncStatus(3))
            syncDataListener?.onError(SyncFailureException("can't get worker instance"))
        }
    }
}
