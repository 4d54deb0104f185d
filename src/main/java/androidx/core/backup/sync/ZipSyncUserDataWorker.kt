/*
 * Synchronizes a user's data with one zip file kept in Firebase Storage under the user's zip path.
 * syncData first compares the remote object's generation with the one stored in SyncStatusStore
 * and then gets the remote contents: from the local cached zip when the generations match, or by
 * downloading otherwise. It then calls mergeUserData and uploads the merged directory only when
 * the merge reports a change. Each Firebase or ZipArchiver callback is turned into a suspend call
 * through suspendCoroutine. Progress is reported in ranges of 0 to 10, 10 to 60 and 65 to 100, and
 * SyncStatusStore keeps the generation, the status and the last sync time between runs.
 */
package androidx.core.backup.sync

import android.net.Uri
import archive.ZipArchiver
import app.auth.SyncStatusStore
import app.auth.getMergedDataDir
import app.auth.getMergedZipFile
import app.auth.getRemoteDataDir
import app.auth.getRemoteZipFile
import app.auth.getUserZipPath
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

open class ZipSyncUserDataWorker : BaseSyncWorker() {

    /**
     * These fields hold the most recent download or upload task and are replaced each time a
     * transfer starts.
     */
    private var curFileDownloadTask: FileDownloadTask? = null
    private var curFileUploadTask: UploadTask? = null

    protected suspend fun setWorkProgress(process: Int) {}

    private suspend fun getFirebaseBackup(generation: String):String = suspendCoroutine { cont ->
        try {
            val store = FirebaseStorage.getInstance()
            val ref = store.reference.child(getUserZipPath())
            val zipFile = getRemoteZipFile(context)
            val downloadFileTask = ref.getFile(zipFile)
            curFileDownloadTask = downloadFileTask
            // The download fraction is mapped onto progress 10 to 60; for example, half the bytes
            // gives (50 * 0.5) + 10 = 35.
            downloadFileTask?.addOnProgressListener { task ->
                val progress = task.bytesTransferred / (task.totalByteCount * 1.0f)
                GlobalScope.launch { setWorkProgress((50 * progress).toInt() + 10) }
                SyncLogger.info("getFirebaseBackup progress: $progress")
            }?.addOnSuccessListener {
                // The generation is saved once the download succeeds, before unzipping, so a later
                // syncData with the same generation reads the local cache.
                SyncStatusStore.setGeneration(generation)
                SyncLogger.info("getFirebaseBackup success")
                // The continuation is resumed from the unzip callbacks, so the suspend call
                // returns only after the files are extracted into the remote data directory.
                ZipArchiver.unzip(zipFile, getRemoteDataDir(context).absolutePath,{
                    cont.resume("")
                }, { err->
                    cont.resumeWithException(SyncFailureException("getFirebaseBackup unzip error, $err"))
                })
            }?.addOnFailureListener { ex ->
                SyncLogger.error("getFirebaseBackup error: ${ex.message}")
                // A missing object is not an error, because no backup has been stored yet;
                // syncData then merges against an empty remote directory.
                if (ex is StorageException && ex.errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                    // No backup stored yet
                    cont.resume("")
                }else{
                    cont.resumeWithException(SyncFailureException("getFirebaseBackup error"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            cont.resumeWithException(SyncFailureException("getFirebaseBackup error"))
        }
    }

    private suspend fun getFirebaseGeneration(): String = suspendCoroutine { cont->
        val store = FirebaseStorage.getInstance()
        val ref = store.reference.child(getUserZipPath())
        // A failed metadata lookup or a missing generation both produce an empty string, which
        // syncData treats the same as having no remote backup.
        ref.metadata.addOnCompleteListener { task ->
            var generation = ""
            if(task.isSuccessful) {
                task.result?.let { metaData->
                    metaData.generation?.let{ generation = it }
                }
            }

            SyncLogger.info("getFirebaseGeneration: $generation")
            cont.resume(generation)
        }
    }

    private suspend fun getRemoteDataFromLocalCache(): String = suspendCoroutine { cont ->
        try {
            // listFiles returns null for a missing directory, so that case is handled like an
            // empty one and the cached remote zip is extracted again.
            val files = getRemoteDataDir(context).listFiles()
            if(files.isNullOrEmpty()) {
                val zipFile = getRemoteZipFile(context)
                SyncLogger.info("getRemoteDataFromLocalCache")
                // An unzip failure, such as a missing cached zip, throws a SyncFailureException;
                // syncData catches it and downloads the backup instead.
                ZipArchiver.unzip(
                    zipFile,
                    getRemoteDataDir(context).absolutePath,
                    {
                        cont.resume("")
                    }
                ) { err ->
                    cont.resumeWithException(SyncFailureException("getRemoteDataFromLocalCache unzip error, $err"))
                }
            } else {
                cont.resume("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SyncLogger.error("getRemoteDataFromLocalCache error")
            cont.resumeWithException(SyncFailureException("getRemoteDataFromLocalCache error"))
        }
    }


    private suspend fun pushBackupToFirebase(): SyncResult = suspendCoroutine { cont ->
        try {
            val userDataDir = getMergedDataDir(context)
            // Zip compress
            var zipFailed = false
            // Zip failure resumes the continuation with a failure, and the flag stops the upload
            // code from running afterward.
            ZipArchiver.zip(userDataDir, getMergedZipFile(context)) { err->
                SyncLogger.error("pushBackupToFirebase error zip error: $err")
                SyncStatusStore.setStatus(SyncStatus(3));
                zipFailed = true
                cont.resume(SyncResult.failure(err))
            }
            if (zipFailed) return@suspendCoroutine

            // Upload to firebase storage
            val storage = FirebaseStorage.getInstance()
            val fileRef = storage.reference.child(getUserZipPath())
            val zipDataFile = getMergedZipFile(context)

            val uploadTask = fileRef.putFile(Uri.fromFile(zipDataFile))
            curFileUploadTask = uploadTask
            // Upload progress is mapped onto 65 to 100; for example, 0.5 gives (35 * 0.5) + 65 =
            // 82.5, which is truncated to 82.
            uploadTask?.addOnProgressListener { task->
                val progress = task.bytesTransferred / (task.totalByteCount * 1.0f)
                GlobalScope.launch { setWorkProgress((35.0f*progress).toInt()+65) }
                SyncLogger.info("pushBackupToFirebase progress: $progress")
            }?.addOnSuccessListener { task->
                GlobalScope.launch { setWorkProgress(100) }
                // The generation given to the uploaded object is stored, so the next sync sees it
                // as matching and skips the download.
                val newGeneration = task.metadata?.generation ?: ""
                SyncStatusStore.setGeneration(newGeneration)
                try {
                    val remoteZipFile = getRemoteZipFile(context)
                    // The uploaded zip becomes the cached remote zip, and the extracted directory
                    // is removed so that getRemoteDataFromLocalCache extracts it again from the
                    // new zip.
                    zipDataFile.copyTo(remoteZipFile, true)
                    getRemoteDataDir(context).deleteRecursively()
                    SyncLogger.info("pushBackupToFirebase success: newGeneration is $newGeneration");
                }catch (exc:java.lang.Exception) {
                    exc.printStackTrace()
                    // On a copy or delete error, both cached copies are removed, so a later
                    // same-generation sync cannot read stale local data.
                    runCatching { getRemoteZipFile(context).delete(); getRemoteDataDir(context).deleteRecursively() }
                    SyncLogger.info("pushBackupToFirebase success but copy or delete error");
                }

                val status = SyncStatus(2)
                SyncStatusStore.setStatus(status)

                SyncStatusStore.setLastSync(status.time);

                cont.resume(SyncResult.success())
            }?.addOnFailureListener { ex ->
                SyncLogger.error("pushBackupToFirebase error: ${ex.message}")
                SyncStatusStore.setStatus(SyncStatus(3));

                cont.resume(SyncResult.failure(ex.message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SyncStatusStore.setStatus(SyncStatus(3));
            cont.resume(SyncResult.failure(e.message))
        }
    }


    /**
     * Merge user data with remote synchronization data
     * @return 1 is successful and 0 is not modified, -1 fails
     */
    open fun mergeUserData(): Int {
        return 0
    }


    open suspend fun syncData(forcePush:Boolean):SyncResult? {
        val generation = getFirebaseGeneration()
        setWorkProgress(10)
        try {
            // The local cache is used only when Firebase returned a generation and it equals the
            // stored one.
            if (generation.isNotEmpty() && generation == SyncStatusStore.getGeneration()) {
                try {
                    getRemoteDataFromLocalCache()
                } catch (e: SyncFailureException) {
                    // The cached zip is missing or unreadable, so the same generation is downloaded
                    getFirebaseBackup(generation)
                }
            } else {
                // A remote backup whose generation differs from the stored one is a conflict
                // unless forcePush is set; with an empty generation, the download runs and treats
                // a missing object as empty.
                if (generation.isNotEmpty() && !forcePush) {
                    throw SyncException("data version conflict")
                }
                getFirebaseBackup(generation)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SyncLogger.error("get remote data exception")
            // A conflict returns a failure without changing the stored status, while other errors
            // record SyncStatus(3).
            if (e !is SyncException) {
                SyncStatusStore.setStatus(SyncStatus(3))
            }
            return SyncResult.failure(e.message)
        }
        setWorkProgress(60)

        // The merge runs on the IO dispatcher, and any exception it throws becomes -1.
        val mergedResult = withContext(Dispatchers.IO) {
            try {
                mergeUserData()
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }
        if (mergedResult == -1) {
            SyncStatusStore.setStatus(SyncStatus(3))
            return SyncResult.failure("merge data error")
        }
        setWorkProgress(65)

        // Any result other than 0 or -1 triggers the upload, and the upload's result becomes the
        // sync result.
        if (mergedResult != 0) {
            return pushBackupToFirebase()
        }

        SyncLogger.info("merged data == remote data")
        setWorkProgress(100)
        val status = SyncStatus(2)
        SyncStatusStore.setStatus(status)
        SyncStatusStore.setLastSync(status.time)
        return SyncResult.success()
    }

    /**
     * The worker entry point hands the forcePush flag directly to syncData.
     */
    override suspend fun doWork(forcePush:Boolean): SyncResult? = syncData(forcePush)

}
