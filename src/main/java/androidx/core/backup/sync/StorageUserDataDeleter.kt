/*
 * Deletes the remote backup object for the current user from Firebase Storage and reports the
 * outcome as a SyncResult. The public deleteUserData suspends through deleteUserDataInternal,
 * which wraps the callback-based Firebase delete in suspendCoroutine so callers get one result. A
 * connectivity check runs first; without a connected network no request is made. A missing remote
 * object also counts as success, so repeated deletes are harmless.
 */
package androidx.core.backup.sync

import android.content.Context
import android.net.ConnectivityManager
import app.util.AppContextHolder
import app.auth.getRemoteBackupPath
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StorageUserDataDeleter {

    private val context: Context = AppContextHolder.getAppContext()

    /**
     * Each branch resumes the continuation exactly once: no network, success, not-found, other
     * failure, or an exception thrown while starting the request.
     */
    private suspend fun deleteUserDataInternal() = suspendCoroutine<SyncResult> { continuation ->
        try {
            if (!isNetworkAvailable()) {
                continuation.resume(SyncResult.failure("no network"))
                return@suspendCoroutine
            }

            SyncLogger.info("start delete user data: ${Thread.currentThread().name}")

            val storage = FirebaseStorage.getInstance()
            // The storage reference comes from getRemoteBackupPath, so this deletes whatever that
            // path names.
            val userDir = storage.reference.child(getRemoteBackupPath())

            userDir.delete()
                .addOnSuccessListener {
                    SyncLogger.info("delete user data success")
                    continuation.resume(SyncResult.success())
                }
                .addOnFailureListener {
                    // A missing object means the data is already gone.
                    if ((it is StorageException) && (it.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND)) {
                        SyncLogger.info("user data has already deleted")
                        continuation.resume(SyncResult.success())
                    } else {
                        SyncLogger.info("delete user data failed")
                        continuation.resume(SyncResult.failure(it.message))
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception thrown before the listeners are attached ends in failure carrying its
            // message, rather than leaving the caller suspended.
            continuation.resume(SyncResult.failure(e.message))
        }
    }

    /**
     * Returns false when the system service isn't a ConnectivityManager or there is no active
     * network.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (connectivityManager is ConnectivityManager) {
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo?.isConnected ?: false
        }
        return false
    }

    suspend fun deleteUserData(): SyncResult {
        return deleteUserDataInternal()
    }
}
