/*
 * Downloads a music archive from the CDN, then decodes and unzips it next to the downloaded file,
 * reporting progress and the result to a DownloadListener. download resolves the target file with
 * MusicStorage and wraps the caller's listener. downloadAudio builds the URL with CdnConfig and
 * hands the transfer to DownloadManager with a DownloadCallback. When the transfer completes, the
 * callback subscribes to unzipAudio. unzipAudio copies the file through GifStreamReader into a zip
 * file, extracts it with UnzipTask, and deletes the intermediate files. Success or failure is then
 * delivered to the listener on the main thread.
 */
package app.audio.download

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.util.AppContextHolder
import listener.FileDownloadListener
import crypto.GifStreamReader
import download.DownloadManager
import logging.MusicLogger
import prefs.AppSettings
import utils.MusicStorage
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unzip.UnzipListener
import unzip.UnzipTask
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 音频下载器
 */
object AudioDownloader {
    /**
     * 解密文件
     *
     * @param encodePath 加密文件路径
     * @param decodeFile 解密后的文件
     */
    private fun decryptToFile(encodePath: String, decodeFile: File): File {
        // The streams are declared outside the try so the finally block can close whichever ones
        // were opened before a failure. The method copies every byte GifStreamReader yields into
        // decodeFile and returns that same File.
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        var bis: BufferedInputStream? = null
        var bfos: BufferedOutputStream? = null
        try {
            fis = FileInputStream(File(encodePath))
            // The bytes written out are whatever GifStreamReader produces from the raw file
            // stream, not the raw file bytes themselves.
            bis = BufferedInputStream(GifStreamReader(fis))
            fos = FileOutputStream(decodeFile)
            bfos = BufferedOutputStream(fos)
            // The buffer is 5 × 1024 = 5120 bytes. read returns -1 at the end of the stream and
            // may fill fewer bytes than the buffer holds, so only bytesRead bytes are written each
            // time.
            val buffer = ByteArray(5 * 1024)
            var bytesRead: Int
            while ((bis.read(buffer).also { bytesRead = it }) != -1) {
                bfos.write(buffer, 0, bytesRead)
            }
            bfos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            // Rethrowing lets Single.create in unzipAudio turn the failure into an error signal,
            // which DownloadCallback reports as onFailure.
            throw e
        } finally {
            try {
                // Wrappers are closed before the streams they wrap. Exceptions from closing are
                // only printed, so they cannot replace the rethrown copy error or the returned
                // file.
                bis?.close()
                bfos?.close()
                fos?.close()
                fis?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return decodeFile
    }

    // 下载文件
    @SuppressLint("CheckResult")
    private fun downloadAudio(fileName: String, downloadFile: File, listener: DownloadListener?) {
        val context: Context = AppContextHolder.appContext
        // CdnConfig.domain throws a RuntimeException when it is empty, so this call fails before
        // any download is queued if no domain was set.
        val fbUrl = CdnConfig.buildUrl(context, fileName)
        val downloadManager = DownloadManager.instance
        // The callback gets the same target file and listener, so it can unzip that file into its
        // directory once the transfer completes.
        downloadManager.download(
            fbUrl,
            downloadFile,
            CdnConfig.pathPrefix,
            DownloadCallback(downloadFile, listener, fileName),
            from = "Music",
        )
    }

    /**
     * 下载音频
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun download(fileName: String, listener: DownloadListener?) {
        val context: Context = AppContextHolder.appContext
        val downloadFile: File = MusicStorage.getMusicFile(context, fileName)
        // The caller's listener is wrapped so that success also sets the downloaded flag and logs,
        // and failure logs, whether or not a listener was given.
        downloadAudio(fileName, downloadFile, object : DownloadListener {
            override fun onProgress(progress: Int) {
                listener?.onProgress(progress)
            }

            override fun onSuccess() {
                // The flag is set only on this path, after both download and unzip have succeeded,
                // and before the caller is told.
                AppSettings.musicDownloaded = true
                listener?.onSuccess()
                MusicLogger.logInfo("$fileName 下载并解压成功了")
            }

            override fun onFailure() {
                listener?.onFailure()
                MusicLogger.logInfo("$fileName 下载失败了")
            }
        })
    }

    /**
     * 解密并解压音频文件
     *
     * @param zipFilePath 下载的文件路径
     * @param targetFilePath 解压目录
     * @param fileName 文件名
     * @param audioDownloadListener 回调
     */
    fun unzipAudio(
        zipFilePath: String,
        targetFilePath: String,
        fileName: String,
        audioDownloadListener: DownloadListener?
    ):Single<Boolean> {
        // Nothing runs until the Single is subscribed. subscribeOn(io) keeps the synchronous
        // decryptToFile copy off the subscribing thread.
        return Single.create<Boolean> { e ->
            val unzipFile: File = decryptToFile(zipFilePath, MusicStorage.getZipFile(targetFilePath))
            // This report is sent only after decryptToFile has returned, because that copy is
            // synchronous.
            CdnConfig.reportMessage("音乐文件开始解压", fileName)
            val unzipTask =
                UnzipTask(unzipFile.absolutePath, targetFilePath, object : UnzipListener {
                            override fun onComplete() {
                                // Both the downloaded file and the decoded zip are deleted. Any
                                // exception from deleting is swallowed, so success is still
                                // emitted.
                                try {
                                    val zipFile = File(zipFilePath)
                                    if (zipFile.exists()) {
                                        zipFile.delete()
                                    }
                                    if (unzipFile.exists()) {
                                        unzipFile.delete()
                                    }
                                } catch (e1: Exception) {
                                }
                                MusicLogger.logInfo("音乐文件解压成功")
                                CdnConfig.reportMessage("音乐文件解压成功", fileName)
                                e.onSuccess(true)
                            }

                            override fun onError(error: Exception?) {
                                if (error == null) return
                                MusicLogger
                                    .logError("音乐文件解压失败 " + Log.getStackTraceString(error))
                                CdnConfig.reportMessage(
                                    "音乐文件解压失败",
                                    fileName + "，" + error.javaClass + "  " + error.message
                                )
                                // Only the file at zipFilePath is removed here, before the error
                                // reaches the Single.
                                val zipFile = File(zipFilePath)
                                if (zipFile.exists()) {
                                    zipFile.delete()
                                }
                                e.onError(error)
                            }

                            override fun onStart() {
                            }
                        })
                unzipTask.start()
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Adapts DownloadManager's FileDownloadListener callbacks to a DownloadListener, chaining the
     * unzip step onto a completed download.
     */
    class DownloadCallback(
        private val downloadFile: File,
        private val listener: DownloadListener?,
        val  fileName: String
    ) : FileDownloadListener {

        override fun onProgress(fbUrl: String, progress: Int) {
            MusicLogger.logInfo("$fileName 下载进度 $progress")
            listener?.onProgress(progress)
        }

        /**
         * The fileName parameter shadows the constructor property, so unzipAudio receives the name
         * DownloadManager passes in here.
         */
        override fun onCompleted(fbUrl: String,  fileName: String) {
            // Extraction targets the download file's parent directory, with an empty string when
            // the file has no parent.
            unzipAudio(
                    downloadFile.absolutePath,
                    downloadFile.parent ?: "",
                    fileName,
                    listener
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { b: Boolean? ->
                        if (listener != null) {
                            listener.onSuccess()
                        }
                    },
                    { e: Throwable? ->
                        if (listener != null) {
                            listener.onFailure()
                        }
                    })
        }

        override fun onFailed(fbUrl: String, fileName: String, errMsg: String?) {
            // errMsg is not passed on, because DownloadListener.onFailure takes no arguments.
            listener?.onFailure()
        }
    }
}
