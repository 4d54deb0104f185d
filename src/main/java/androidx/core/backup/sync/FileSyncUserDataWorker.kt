/*
 * Synchronizes one backup text with a Firebase Storage object: syncData reads the remote object's
 * generation, gets the remote text from a local cache file or a download, lets mergeUserData
 * combine it with local data, and uploads the result only when it differs. Each Storage call is a
 * callback task, wrapped with suspendCoroutine so syncData can run them in order. SyncStatusStore
 * holds the shared state: the last seen generation, a status code and the last sync time. Progress
 * moves in set bands: 10 after the generation check, 10 to 60 while downloading, 60 and 65 around
 * the merge, and 65 to 100 while uploading.
 */
package androidx.core.backup.sync

import android.net.Uri
import app.auth.SyncStatusStore
import app.auth.getMergedBackupFile
import app.auth.getRemoteBackupFile
import app.auth.getRemoteBackupPath
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.UploadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Subclasses override mergeUserData to supply the merge, and may override syncData.
 */
open class FileSyncUserDataWorker: BaseSyncWorker() {
    private var curFileUploadTask: UploadTask? = null
    /**
     * Each call to getFirebaseBackup replaces this with its new download task.
     */
    private var curFileDownloadTask: FileDownloadTask? = null

    internal suspend fun setWorkProgress(process: Int) {
    }

    override suspend fun doWork(forcePush: Boolean): SyncResult? {
        return syncData(forcePush)
    }

    private suspend fun getFirebaseGeneration(): String {
        // Resumes with an empty string if the metadata request fails or has no generation.
        // syncData reads an empty generation as "no remote backup" and downloads.
        return suspendCoroutine { c ->
            val storageRef = FirebaseStorage.getInstance().reference.child(getRemoteBackupPath())
            storageRef.metadata.addOnCompleteListener { task ->
                val generation: String = if (task.isSuccessful) {
                    task.result?.generation ?: ""
                } else {
                    ""
                }
                SyncLogger.info("getFirebaseGeneration: $generation")
                c.resume(generation)
            }
        }
    }

    private suspend fun getRemoteDataFromLocalCache(): String {
        return try {
            val data = getRemoteBackupFile(context).readText()
            SyncLogger.info("getRemoteDataFromLocalCache")
            data
        } catch (e: Exception) {
            e.printStackTrace()
            SyncLogger.error("getRemoteDataFromLocalCache error")
            throw SyncFailureException("getRemoteDataFromLocalCache error")
        }
    }

    /**
     * Downloads into the same file that getRemoteDataFromLocalCache reads. On success it records
     * the generation, so the next sync with an unchanged generation can skip the download.
     */
    private suspend fun getFirebaseBackup(generation: String): String {
        return suspendCoroutine { c ->
            try {
                val storageRef = FirebaseStorage.getInstance().reference.child(getRemoteBackupPath())
                val tempFile = getRemoteBackupFile(context)
                curFileDownloadTask = storageRef.getFile(tempFile)
                curFileDownloadTask?.addOnProgressListener {
                    // The fraction maps onto 10 to 60. For example, 500 of 1000 bytes gives 0.5,
                    // and 0.5 * 50 + 10 = 35.
                    val currentProgress = it.bytesTransferred / (it.totalByteCount * 1.0f)
                    GlobalScope.launch { setWorkProgress((currentProgress * 50).toInt() + 10) }
                    SyncLogger.info("getFirebaseBackup progress: $currentProgress")
                }?.addOnSuccessListener {
                    val data = tempFile.readText()
                    SyncStatusStore.setGeneration(generation)
                    SyncLogger.info("getFirebaseBackup success")
                    c.resume(data)
                }?.addOnFailureListener {
                    SyncLogger.error("getFirebaseBackup error: ${it.message}")
                    // No remote backup exists yet, so there is nothing to download
                    if (it is StorageException && it.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                        // The empty string goes on to mergeUserData as the remote data.
                        c.resume("")
                    } else {
                        c.resumeWithException(SyncFailureException("getFirebaseBackup error"))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Catches errors thrown while setting up the task, before any listener runs.
                c.resumeWithException(SyncFailureException("getFirebaseBackup error"))
            }
        }
    }

    /**
     * Never throws. Upload failures resume with a failure result and store status 3.
     */
    private suspend fun pushBackupToFirebase(mergedData: String): SyncResult {
        return suspendCoroutine { c ->
            try {
                val mergedFile = getMergedBackupFile(context)
                mergedFile.writeText(mergedData)

                val storageRef = FirebaseStorage.getInstance().reference.child(getRemoteBackupPath())
                curFileUploadTask = storageRef.putFile(Uri.fromFile(mergedFile))
                curFileUploadTask?.addOnProgressListener {
                    val currentProgress = it.bytesTransferred / (it.totalByteCount * 1.0f)
                    // The fraction maps onto 65 to 100. For example, 0.4 * 35 + 65 = 79.
                    GlobalScope.launch { setWorkProgress((currentProgress * 35).toInt() + 65) }
                    SyncLogger.info("pushBackupToFirebase progress: $currentProgress")
                }?.addOnSuccessListener {
                    GlobalScope.launch { setWorkProgress(100) }
                    val newGeneration = it.metadata?.generation ?: ""
                    // Stores the generation the upload produced, so the next sync does not see its
                    // own upload as a conflict.
                    SyncStatusStore.setGeneration(newGeneration)
                    try {
                        val remoteCacheFile = getRemoteBackupFile(context)
                        mergedFile.copyTo(remoteCacheFile, true)
                        SyncLogger.info("pushBackupToFirebase success: newGeneration is $newGeneration")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Removing a partial cache makes the next sync's cache read fail, so it
                        // downloads the same generation instead.
                        runCatching { getRemoteBackupFile(context).delete() }
                        SyncLogger.info("pushBackupToFirebase success but copy error")
                    }
                    val currentStatus = SyncStatus(2)
                    SyncStatusStore.setStatus(currentStatus)
                    SyncStatusStore.setLastSync(currentStatus.time)
                    c.resume(SyncResult.success())
                }?.addOnFailureListener {
                    SyncLogger.error("pushBackupToFirebase error: ${it.message}")
                    val currentStatus = SyncStatus(3)
                    SyncStatusStore.setStatus(currentStatus)
                    c.resume(SyncResult.failure(it.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val currentStatus = SyncStatus(3)
                SyncStatusStore.setStatus(currentStatus)
                c.resume(SyncResult.failure(e.message))
            }
        }
    }

    /**
     * Returning null marks the merge as failed. Returning an empty string ends the sync as a
     * success with no upload. By default it returns the remote data unchanged, so syncData sees no
     * difference and never uploads.
     */
    open fun mergeUserData(remoteData: String): String? {
        return remoteData
    }

    open suspend fun syncData(forcePush: Boolean): SyncResult? {
        // Must run before any branch below, because the branch is chosen by comparing this value
        // with the stored generation.
        val generation = getFirebaseGeneration()

        setWorkProgress(10)

        val remoteData = try {
            // The local cache already holds the current remote generation
            if (generation.isNotEmpty() && (SyncStatusStore.getGeneration() == generation)) {
                try {
                    getRemoteDataFromLocalCache()
                } catch (e: SyncFailureException) {
                    // The cache file is missing or unreadable, so the same generation is downloaded
                    getFirebaseBackup(generation)
                }
            } else if (generation.isEmpty() || forcePush) {
                getFirebaseBackup(generation)
            } else {
                throw SyncException("data version conflict")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SyncLogger.error("get remote data exception")
            // A SyncException, such as the conflict thrown above, leaves the stored status as it
            // was. Any other exception records status 3.
            if (e !is SyncException) {
                val currentStatus = SyncStatus(3)
                SyncStatusStore.setStatus(currentStatus)
            }
            return SyncResult.failure(e.message)
        }

        setWorkProgress(60)

        // The merge runs on Dispatchers.Default. A thrown exception becomes null, and null from
        // either source takes the failure path below.
        val mergedData = withContext(Dispatchers.Default) {
            try {
                mergeUserData(remoteData)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: kotlin.run {
            val currentStatus = SyncStatus(3)
            SyncStatusStore.setStatus(currentStatus)
            return SyncResult.failure("merge data error")
        }

        setWorkProgress(65)

        // For example, with no remote backup the default merge returns "", so the sync ends here
        // as a success.
        if (mergedData.isEmpty()) {
            SyncLogger.info("merged data is empty")
            val currentStatus = SyncStatus(2)
            SyncStatusStore.setStatus(currentStatus)
            SyncStatusStore.setLastSync(currentStatus.time)
            return SyncResult.success()
        }

        // The texts are compared by content, so an upload happens only when the merge changed
        // something.
        return if (mergedData != remoteData) {
            pushBackupToFirebase(mergedData)
        } else {
            SyncLogger.info("merged data == remote data")
            setWorkProgress(100)
            val currentStatus = SyncStatus(2)
            SyncStatusStore.setStatus(currentStatus)
            SyncStatusStore.setLastSync(currentStatus.time)
            SyncResult.success()
        }
    }
}
