/*
 * Downloads a named music file from a CDN-built url into the music directory, copies it through a
 * GifStreamReader wrapper into a sibling "<name>.mp3" file, and then removes the downloaded
 * original. downloadFileAndDecode drives the sequence: it skips all work when the .mp3 already
 * exists, awaits downloadFile, and then awaits decodeMusicFile. Both steps turn callback-based or
 * blocking work into suspend calls with suspendCancellableCoroutine and resume with true or false.
 * Each outcome is reported to the optional MusicEventLogger, and DownloadCallback holds the
 * continuation that the download manager's callbacks complete.
 */
package app.music

import crypto.GifStreamReader
import android.content.Context
import androidx.core.net.toUri
import app.audio.download.CdnConfig
import download.DownloadListeners
import download.DownloadManager
import extensions.deleteFile
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.MusicLogger
import utils.MusicStorage
import listener.FileDownloadListener
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object MusicDownloader {
    private const val TAG = "SplitsMusicDownloader"

    /**
     * Returns dstFile once the whole source has been streamed through GifStreamReader, or null on
     * any exception; a failed copy can leave partial bytes in dstFile, which downloadFileAndDecode
     * deletes.
     */
    private fun copyFile(srcPath: String, dstFile: File): File? {
        val srcFile = File(srcPath)
        var fis: FileInputStream? = null
        var bis: BufferedInputStream? = null
        var fos: FileOutputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            fis = FileInputStream(srcFile)
            bis = BufferedInputStream(GifStreamReader(fis))
            fos = FileOutputStream(dstFile)
            bos = BufferedOutputStream(fos)
            // Uses a 5 KB buffer; read returns -1 at end of stream, and each pass writes only the
            // len bytes actually read.
            val buffer = ByteArray(5 * 1024)
            var len: Int
            while ((bis.read(buffer).also { len = it }) != -1) {
                bos.write(buffer, 0, len)
            }
            bos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Close errors are only printed, so they never change the value this method returns.
            try {
                bis?.close()
                bos?.close()
                fos?.close()
                fis?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dstFile
    }

    private suspend fun decodeMusicFile(
        srcFile: File,
        tmpDecodeFile: File
    ): Boolean {
        // The block runs synchronously, so the copy happens on the caller's thread before any
        // suspension, and the coroutine resumes at once with whether copyFile produced a file.
        return suspendCancellableCoroutine { continuation ->
            MusicLogger.forTag(TAG).info(
                "decodeMusicFile: srcFile = ${srcFile.name}, " +
                        "thread = ${Thread.currentThread().name}")
            val decFile: File? = copyFile(srcFile.absolutePath, tmpDecodeFile)
            // Skips resuming when the coroutine has already been cancelled.
            if (continuation.isActive) {
                continuation.resume(decFile != null)
            }
        }
    }

    /**
     * Links one download's callbacks to the waiting coroutine: completion resumes it with true,
     * failure resumes it with false, and progress is only forwarded to the logger.
     */
    private class DownloadCallback(
        private val eventLogger: MusicEventLogger?,
        private val continuation: CancellableContinuation<Boolean>
    ) : FileDownloadListener {
        override fun onCompleted(fbUrl: String, fileName: String) {
            val uri = fbUrl.toUri()
            // Logger events are keyed by the url's last path segment, or by an empty string when
            // the url has none.
            val fName = uri.lastPathSegment ?: ""
            MusicLogger.forTag(TAG).info("onSuccess: uri=$uri, fName = $fName")
            eventLogger?.onDownloadStarted(fName)
            // The isActive guard keeps a second terminal callback from resuming the same
            // continuation twice, which would throw.
            if (continuation.isActive) {
                continuation.resume(true)
            }
        }

        override fun onProgress(fbUrl: String, progress: Int) {
            super.onProgress(fbUrl, progress)
            val uri = fbUrl.toUri()
            val fileName = uri.lastPathSegment ?: ""
            MusicLogger.forTag(TAG).info("onProgress: fileName=$fileName, progress=$progress")
            eventLogger?.onDownloadProgress(fileName, progress)
        }

        override fun onFailed(fbUrl: String, fileName: String, errMsg: String?) {
            val uri = fbUrl.toUri()
            val fName = uri.lastPathSegment ?: ""
            // Failure is reported through onDownloadComplete before the continuation resumes with
            // false.
            eventLogger?.onDownloadComplete(fName)
            MusicLogger.forTag(TAG).error("onError: fileName=$fName, errMsg=$errMsg")
            if (continuation.isActive) {
                continuation.resume(false)
            }
        }
    }

    private suspend fun downloadFile(
        context: Context,
        fileName: String,
        dst: File,
        eventLogger: MusicEventLogger?
    ): Boolean {
        // The coroutine stays suspended until DownloadCallback resumes it; if building the url or
        // starting the download throws, it resumes with false instead.
        return suspendCancellableCoroutine { continuation ->
            try {
                // The requested file always sits under splits_music, so for example "a.bin" is
                // fetched from the CdnConfig url for "splits_music/a.bin".
                val url = CdnConfig.buildUrl(context,"splits_music/$fileName")
                MusicLogger.forTag(TAG).info("downloadFile: fileName=$fileName, downloadUrl=$url")
                // Runs before download() so that removing listeners for this url cannot affect the
                // callback registered just below.
                DownloadListeners.removeListeners(url)
                DownloadManager.instance.download(
                    url,
                    dst,
                    CdnConfig.pathPrefix,
                    DownloadCallback(eventLogger, continuation)
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                if (continuation.isActive) {
                    continuation.resume(false)
                }
            }
        }
    }

    /**
     * 对音乐文件进行下载解密
     * @param context Context
     * @param fileName 下载到本地的文件
     * @param eventLogger eventLogger
     */
    suspend fun downloadFileAndDecode(
        context: Context,
        fileName: String?,
        eventLogger: MusicEventLogger?
    ) {
        // A null name returns with no logger event and no file access.
        if (fileName == null) return
        val musicDir = MusicStorage.getMusicDir(context)
        val tmpDownloadFile = File(musicDir, fileName)
        val tmpDecodeFile = File(musicDir, "$fileName.mp3")
        MusicLogger.forTag(TAG).error("downloadFileAndDecode: decodeFile=${tmpDecodeFile.absolutePath}, exists=${tmpDecodeFile.exists()}")
        // An existing .mp3 counts as already done: nothing is downloaded, and onDownloadFailed is
        // reported with an empty name.
        if (tmpDecodeFile.exists()) {
            eventLogger?.onDownloadFailed("")
            return
        }
        val isDownloadSuccess: Boolean = downloadFile(
            context, fileName, tmpDownloadFile, eventLogger
        )
        MusicLogger.forTag(TAG).info("downloadFileAndDecode: fileName = $fileName," +
                " isDownloadSuccess = $isDownloadSuccess," +
                " thread = ${Thread.currentThread().name}")
        // On download failure nothing is copied, and the return skips the final delete, so the
        // downloaded file stays in place.
        if (!isDownloadSuccess) {
            eventLogger?.onDownloadComplete(fileName)
            return
        } else {
            val isDecodeSuccess = decodeMusicFile(tmpDownloadFile, tmpDecodeFile)
            if (isDecodeSuccess) {
                MusicLogger.forTag(TAG).info("downloadFileAndDecode: decode success, fileName=$fileName")
                eventLogger?.onDownloadFailed(fileName)
            } else {
                MusicLogger.forTag(TAG).error("downloadFileAndDecode: decode failed, fileName=$fileName")
                eventLogger?.onMusicSelected(fileName)
                // Removes the partial output of a failed copy so the exists() check above will not
                // treat it as finished on the next call.
                deleteFile(tmpDecodeFile)
            }
        }
        // Reached only after a copy attempt; the raw download is removed whether or not the copy
        // succeeded.
        deleteFile(tmpDownloadFile)
    }
}
