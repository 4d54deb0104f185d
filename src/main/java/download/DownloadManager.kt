/*
 * Downloads a file to a destination through okdownload, taking it from a main URL or a backup URL,
 * checking MD5 on main downloads and copying the finished temp file into place. download()
 * registers the caller's listener, does nothing more when a task for the URL or backup URL is
 * already pending or running, and otherwise subscribes to createDownload and turns its result into
 * completed or failed notifications. createDownload picks the source on the main thread, runs
 * downloadFromMain or downloadFromBackup, retries once from the main server on MD5 mismatch, then
 * copies the file on a five-thread executor and delivers on the main thread. Every taskEnd path
 * ends its Single through onSuccess with a DownloadResult, so download failures travel as data
 * rather than as Rx errors.
 */
package download

import android.annotation.SuppressLint
import checks.FileLogger
import checks.Md5Utils
import errors.CanceledException
import errors.DownloadErrorException
import errors.DownloadFailedException
import errors.Md5MismatchException
import errors.Md5NullException
import errors.NoNetworkException
import errors.ResourceUnavailableException
import errors.SameTaskBusyException
import download.listeners.ListenerDispatcher
import com.liulishuo.okdownload.DownloadTask as ReportEvent
import fetch.TaskStatus
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model
import com.liulishuo.okdownload.core.exception.ServerCanceledException as ServerRejectedException
import com.liulishuo.okdownload.core.listener.DownloadListener1 as TaskListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import listener.FileDownloadListener
import result.DownloadResult
import com.liulishuo.okdownload.core.cause.ResumeFailedCause as ResumeFailReason
import com.liulishuo.okdownload.core.cause.EndCause as TaskEndCause
import app.util.AppContextHolder
import app.util.NetworkUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Singleton: the constructor is private and reached only through instance, so the okdownload setup
 * in init runs once per manager.
 */
class DownloadManager private constructor() : DownloadTempFiles() {
    init {
        // Runs before any task is built, because the download methods can only be called on a
        // constructed instance.
        OkDownloadInit.ensure(AppContextHolder.getContext())
    }

    /**
     * One dispatcher shared by every task; both download paths bind their listeners through it.
     */
    private val downloader: ListenerDispatcher by lazy {
        ListenerDispatcher()
    }

    private val executor: ExecutorService by lazy {
        // Used only by the doOnSuccess copy step in createDownload, so file copies stay off the
        // main thread.
        Executors.newFixedThreadPool(5)
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still construct a
         * single manager.
         */
        val instance by lazy {
            DownloadManager()
        }
    }

    /**
     * Fire-and-forget entry point: the Disposable returned by subscribe is dropped, so a started
     * download can't be disposed from here, and results reach callers only through
     * DownloadListeners keyed by URL.
     */
    @SuppressLint("CheckResult")
    fun download(
        url: String,
        downloadFile: File,
        backupUrl: String = "",
        fileDownloadListener: FileDownloadListener? = null,
        fileName: String = "",
        priority: Int = 0,
        from: String = ""
    ) {
        if (fileDownloadListener != null) {
            // Registered before the busy check, so a listener added while a task for the same URL
            // runs still gets that task's outcome.
            DownloadListeners.instance.addListener(url, fileDownloadListener)
        }
        // The busy check is keyed on the URL together with the temp file the main task writes to,
        // not on downloadFile itself.
        val mainRunning = TaskStatus.isPendingOrRunning(url, getTempFile(downloadFile))
        // With an empty backupUrl there is no backup task to look for; for example backupUrl ""
        // and a pending main task gives mainRunning true and backupRunning false, so nothing new
        // starts.
        val backupRunning = if (backupUrl.length > 0) {
            TaskStatus.isPendingOrRunning(backupUrl, getBackupFile(downloadFile))
        } else {
            false
        }
        // Canceled and same-task-busy results reach no listener; the task already running for
        // the URL notifies them when it ends.
        if (!mainRunning && !backupRunning) {
            // The success handler runs on the main thread because createDownload ends with
            // observeOn(AndroidSchedulers.mainThread()).
            createDownload(url, downloadFile, backupUrl, fileName, priority, from).subscribe({ result ->
                if (result.success) {
                    DownloadLog.logInfo("${result.source}下载成功！@${result.url} ${result.fileName}]")
                    // result.url is always the caller's url here: the backup path reports fbUrl
                    // and the retry path maps the result back to url, so listeners registered
                    // under url are notified.
                    DownloadListeners.instance.notifyCompleted(result.url, fileName)
                } else if (result.error !is CanceledException && result.error !is SameTaskBusyException) {
                    DownloadLog.logErrorMessage("${result.source}下载失败！@${result.url} ${result.fileName}]")
                    DownloadListeners.instance.notifyFailed(
                        result.url,
                        result.fileName,
                        result.error?.message
                    )
                }
            }, { e ->
                DownloadLog.logError("下载出错了 @\$$url", e)
                // Reached when the chain errors, for example a copy failure rethrown in
                // doOnSuccess or a missing parent directory, and reports an empty file name.
                DownloadListeners.instance.notifyFailed(url, "", e.message)
            })
            return
        }
        // Reached only when a main or backup task for these URLs is already pending or running.
        DownloadLog.logInfo("任务已存在 @$url $fileName")
    }

    fun createDownload(
        url: String,
        downloadFile: File,
        backupUrl: String,
        fileName: String,
        priority: Int,
        from: String
    ): Single<DownloadResult> {
        // The checks run in this order: a complete downloadFile wins, then lack of network, then
        // the backup server; for example with the file missing, network up, useBackupServer() true
        // and backupUrl "", the main URL is used.
        return Single.create<String> { e ->
            if (isDownloaded(downloadFile)) {
                e.onSuccess("Exist")
            } else if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                e.onSuccess("no_net")
            } else if (DownloadConfig.useBackupServer() && backupUrl.isNotEmpty()) {
                e.onSuccess("download_from_backup_server")
            } else {
                e.onSuccess(url)
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // The else branch receives the value emitted above, which there is always url.
                when (it) {
                    "Exist" -> Single.just(DownloadResult(true, url, fileName = fileName))
                    "no_net" -> Single.just(
                        DownloadResult(false, url, error = NoNetworkException(), fileName = fileName)
                    )
                    "download_from_backup_server" ->
                        downloadFromBackup(backupUrl, downloadFile, url, fileName, priority, from)
                    else -> downloadFromMain(it, downloadFile, backupUrl, fileName, priority, from)
                }
            }
            .flatMap {
                // Only an MD5 mismatch retries, and only once, since the retry's result is not
                // passed through this flatMap again; a second mismatch goes on to doOnSuccess and
                // is reported there.
                if (!it.success && it.error is Md5MismatchException) {
                    DownloadLog.logInfo("retry download first time ${it.url}")
                    // The retry goes to the main server with a URL made unique by the current time
                    // in milliseconds, e.g. url u becomes u?retry=1700000000000, and writes to the
                    // same temp file as the first attempt.
                    retryDownload(
                        backupUrl,
                        downloadFile,
                        url + "?retry=" + System.currentTimeMillis(),
                        fileName,
                        priority,
                        from
                    ).map { r -> DownloadResult(r.success, url, r.task, r.error, r.source, r.fileName) }
                } else {
                    Single.just(it)
                }
            }
            .observeOn(Schedulers.from(executor))
            .doOnSuccess {
                // Moves the finished temp file into downloadFile, unless downloadFile is already
                // complete. An "Exist" result has no task, so nothing is copied. A failed copy is
                // logged and then passed on as an error.
                if (!isDownloaded(downloadFile) && it.success && it.task != null) {
                    try {
                        // Kotlin's copyTo with overwrite true replaces an existing downloadFile
                        // and leaves the source temp or backup file where it is.
                        it.task!!.file!!.copyTo(downloadFile, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DownloadLog.logEvent("download_copy_exception", e.javaClass.simpleName + ": " + e.message)
                        // Rethrowing turns the Single into an error, which download() handles in
                        // its error callback with notifyFailed.
                        throw e
                    }
                } else if (!it.success && it.error is Md5MismatchException) {
                    // The error message here is the md5Info text built in downloadFromMain,
                    // holding the header MD5 and the computed MD5.
                    val info = "audio[" + it.fileName + "], " + it.error?.message
                    DownloadLog.logInfo("上报校验错误：$info, url[${it.url}]")
                    DownloadLog.logEvent("audio_md5_error", "$info, url[${it.url.take(29)}]")
                    FileLogger.log("$info, url[${it.url}]")
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Downloads from the backup URL into the backup-named file beside downloadFile, with no MD5
     * check and no progress reporting; results carry fbUrl, the caller's main URL, so listeners
     * keyed by it are notified.
     */
    private fun downloadFromBackup(
        backupUrl: String,
        downloadFile: File,
        fbUrl: String,
        fileName: String,
        priority: Int,
        from: String
    ): Single<DownloadResult> {
        DownloadLog.logDebug("从备份服务器下载文件 @$fbUrl, @$backupUrl $fileName")
        DownloadLog.logEvent("备份服务器下载开始_$from", backupUrl)
        return Single.create { emitter ->
            val task = ReportEvent.Builder(backupUrl, downloadFile.parentFile!!)
                .setFilename(getBackupFile(downloadFile).name)
                .setPriority(priority)
                .build()
            val downloadListener1 = object : TaskListener() {
                override fun taskEnd(
                    task: ReportEvent,
                    cause: TaskEndCause,
                    realCause: Exception?,
                    model: Listener1Model
                ) {
                    if (cause == TaskEndCause.COMPLETED) {
                        val result = DownloadResult(true, fbUrl, task, source = "backup", fileName = fileName)
                        DownloadLog.logEvent("备份服务器下载成功_$from", backupUrl)
                        emitter.onSuccess(result)
                    } else {
                        // Tag 0 holds the total length reported on connect
                        val totalLength = task.getTag(0) as? Long
                        val message = realCause?.message
                        // okdownload can end with this block-info offset error even after writing
                        // the whole file; when the file length equals the total length stored on
                        // connect, e.g. 1048576 and 1048576, the task counts as success, while
                        // 1000000 of 1048576 falls through to the error cases.
                        if (totalLength != null && message != null &&
                            message.contains("The current offset on block-info isn't update correct")
                        ) {
                            if (totalLength == task.file?.length()) {
                                DownloadLog.logErrorMessage("$fbUrl backup服务器下载 特殊情况失败，按成功来处理")
                                DownloadLog.logEvent("备份服务器下载成功_$from", backupUrl)
                                emitter.onSuccess(
                                    DownloadResult(true, fbUrl, task, source = "backup", fileName = fileName)
                                )
                                return
                            }
                        }
                        val error: Exception
                        // Canceled and busy tasks get marker exceptions that download() passes
                        // over silently; every other cause is reported and wrapped with the cause
                        // name, e.g. DownloadErrorException("ERROR").
                        if (cause == TaskEndCause.CANCELED) {
                            DownloadLog.logInfo("$fbUrl backup服务器下载取消, $cause, ${realCause?.printStackTrace()}")
                            error = CanceledException()
                        } else if (cause == TaskEndCause.SAME_TASK_BUSY) {
                            DownloadLog.logInfo("$fbUrl backup服务器下载SAME_TASK_BUSY, ${realCause?.printStackTrace()}")
                            error = SameTaskBusyException()
                        } else {
                            DownloadLog.logErrorMessage("$fbUrl backup服务器下载失败, $cause, ${realCause?.printStackTrace()}")
                            DownloadLog.logEvent("备份服务器下载失败_$from", backupUrl)
                            DownloadLog.reportException(
                                Exception("$fbUrl backup服务器下载失败_$from, $cause, ${realCause?.message}")
                            )
                            error = DownloadErrorException(cause.name)
                        }
                        emitter.onSuccess(DownloadResult(false, fbUrl, task, error, fileName = fileName))
                    }
                }

                override fun connected(task: ReportEvent, blockCount: Int, currentOffset: Long, totalLength: Long) {
                    // Stored as a Long so the as? Long read in taskEnd matches; if connected never
                    // fires, the tag is absent and the offset special case is skipped.
                    task.addTag(0, totalLength)
                }

                override fun retry(task: ReportEvent, cause: ResumeFailReason) {
                }

                override fun progress(task: ReportEvent, currentOffset: Long, totalLength: Long) {
                }

                override fun taskStart(task: ReportEvent, model: Listener1Model) {
                }
            }
            downloader.bindListener(task, downloadListener1)
        }
    }

    /**
     * Downloads from url into the temp file beside downloadFile, verifies its MD5 against the
     * response header when the checker is enabled for url, and reports progress only when
     * backupUrl is empty.
     */
    private fun downloadFromMain(
        url: String,
        downloadFile: File,
        backupUrl: String,
        fileName: String,
        priority: Int,
        from: String
    ): Single<DownloadResult> {
        DownloadLog.logDebug("从主服务器下载文件 @$url $fileName")
        DownloadLog.logEvent("主服务器下载开始_$from", url)
        return Single.create { emitter ->
            val task = ReportEvent.Builder(url, downloadFile.parentFile!!)
                .setFilename(getTempFile(downloadFile).name)
                .setPriority(priority)
                .build()
            val downloadListener1 = object : TaskListener() {
                override fun taskEnd(
                    task: ReportEvent,
                    cause: TaskEndCause,
                    realCause: Exception?,
                    model: Listener1Model
                ) {
                    if (cause == TaskEndCause.COMPLETED) {
                        // The MD5 is computed from the temp file on disk, which is the same file
                        // task.file points to in the copy step.
                        val downloadMd5 = Md5Utils.md5(getTempFile(downloadFile))
                        val md5Info = "headerMd5[${task.headerMd5}], downloadMd5[$downloadMd5]"
                        if (DownloadConfig.md5Checker.isEnabled(url)) {
                            val responseHeader: Map<String, List<String>> = task.responseHeader
                            // A mismatch only counts when response headers were received; an empty
                            // header map skips the comparison, and the download is then treated as
                            // success.
                            if (!responseHeader.isEmpty() && downloadMd5 != task.headerMd5) {
                                DownloadLog.logErrorMessage("下载文件md5校验失败 $url $fileName $md5Info")
                                DownloadLog.logEvent("主服务器下载成功校验失败_$from", url)
                                DownloadLog.reportException(
                                    Md5MismatchException("$fileName, $md5Info, $url, $downloadFile")
                                )
                                // Removes the bad bytes from the temp path that the retry in
                                // createDownload writes to again.
                                task.file?.delete()
                                emitter.onSuccess(
                                    DownloadResult(false, url, task, Md5MismatchException(md5Info), "main", fileName)
                                )
                                return
                            }
                        }
                        // A null MD5 is logged and reported but does not fail the download;
                        // execution continues to the success result below.
                        if (downloadMd5 == null) {
                            DownloadLog.logErrorMessage("!!!download md5 is null!!!")
                            DownloadLog.reportException(Md5NullException("$fileName, $md5Info, $url, $downloadFile"))
                        } else if (DownloadConfig.md5Checker.isEnabled(url) && task.headerMd5 == downloadMd5) {
                            DownloadLog.logInfo("下载文件md5校验成功 $url $fileName ${task.headerMd5}")
                        }
                        DownloadLog.logInfo("下载文件成功 $url $fileName $md5Info")
                        DownloadLog.logEvent("主服务器下载成功_$from", "$url ${task.headerMd5}")
                        emitter.onSuccess(DownloadResult(true, url, task, source = "main", fileName = fileName))
                    } else {
                        // Tag 0 holds the total length reported on connect
                        val totalLength = task.getTag(0) as? Long
                        val message = realCause?.message
                        if (totalLength != null && message != null &&
                            message.contains("The current offset on block-info isn't update correct")
                        ) {
                            if (totalLength == task.file?.length()) {
                                DownloadLog.logErrorMessage("$url 主服务器下载 特殊情况失败，按成功来处理")
                                DownloadLog.logEvent("主服务器下载成功_$from", url)
                                emitter.onSuccess(
                                    DownloadResult(true, url, task, source = "main", fileName = fileName)
                                )
                                return
                            }
                        }
                        val error: Exception
                        if (cause == TaskEndCause.CANCELED) {
                            DownloadLog.logInfo("$url 主服务器下载取消, $cause, ${realCause?.printStackTrace()}")
                            error = CanceledException()
                        } else if (cause == TaskEndCause.SAME_TASK_BUSY) {
                            DownloadLog.logInfo("$url 主服务器下载SAME_TASK_BUSY, ${realCause?.printStackTrace()}")
                            error = SameTaskBusyException()
                        } else {
                            DownloadLog.logErrorMessage("$url 主服务器下载失败, $cause, ${realCause?.printStackTrace()}")
                            DownloadLog.logEvent("主服务器下载失败_$from", url)
                            DownloadLog.reportException(
                                Exception("$url 主服务器下载失败_$from, $cause, ${realCause?.message}")
                            )
                            // Unlike the backup path, the cause name is not carried in the
                            // exception; it is only logged and reported.
                            error = DownloadFailedException()
                        }
                        // Checked apart from the cause branch above, so a server-rejected task is
                        // reported as unavailable in addition to its failure result.
                        if (realCause is ServerRejectedException) {
                            val info = "资源可能不存在: $url, $fileName"
                            DownloadLog.logErrorMessage(info)
                            DownloadLog.logEvent("resource_unavailable", "$url, $fileName")
                            DownloadLog.reportException(ResourceUnavailableException(info))
                        }
                        emitter.onSuccess(DownloadResult(false, url, task, error, fileName = fileName))
                    }
                }

                override fun connected(task: ReportEvent, blockCount: Int, currentOffset: Long, totalLength: Long) {
                    task.addTag(0, totalLength)
                }

                override fun retry(task: ReportEvent, cause: ResumeFailReason) {
                }

                override fun progress(task: ReportEvent, currentOffset: Long, totalLength: Long) {
                    // Progress is only reported when there is no backup server
                    if (backupUrl.length == 0) {
                        // Whole-number percentage with a guard for unknown length: 512 of 2048
                        // bytes gives 25, and a totalLength of 0 gives 0 instead of dividing by
                        // zero.
                        val progress = if (totalLength > 0L) (currentOffset * 100 / totalLength).toInt() else 0
                        DownloadListeners.instance.notifyProgress(url, progress)
                    }
                }

                override fun taskStart(task: ReportEvent, model: Listener1Model) {
                }
            }
            downloader.bindListener(task, downloadListener1)
        }
    }

    /**
     * A retry is a plain main-server download of fbUrl; backupUrl only decides whether progress is
     * reported, and the MD5 check runs again inside downloadFromMain.
     */
    private fun retryDownload(
        backupUrl: String,
        downloadFile: File,
        fbUrl: String,
        fileName: String,
        priority: Int,
        from: String
    ): Single<DownloadResult> {
        DownloadLog.logDebug("重试下载文件 @$fbUrl, @$backupUrl $fileName")
        DownloadLog.logEvent("重试下载文件开始_$from", fbUrl)
        return downloadFromMain(fbUrl, downloadFile, backupUrl, fileName, priority, from)
    }
}
