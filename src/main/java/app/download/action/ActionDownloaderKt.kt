/*
 * Downloads action resources with OkDownload, optionally unzips them, and loads the action-id
 * mapping that other code uses to build actions. downloadTask turns one OkDownload task into a
 * suspend result by resuming a continuation from the listener's taskEnd, and it hands finished
 * zips to executeUnzip. downloadResource either skips a resource or calls downloadFile.
 * downloadAction and downloadResources run many downloadResource calls at once through
 * flatMapMerge and count the successes to report progress. downloadActionsMapping stores the
 * bundled mapping, then a downloaded one, in ActionMappingStore and actionJsonCache, and
 * getAssembledActions calls it when the store is empty. The lazy Downloader, actionJsonCache and
 * coroutineMutex are shared by every call.
 */
package app.download.action

import android.widget.Toast
import androidx.core.content.db.ActionJson
import androidx.core.content.AppConfig
import androidx.core.content.res.ActionResources
import androidx.core.content.res.ResourceItem
import app.action.ActionMappingStore
import app.action2.ActionFileStore
import app.action2.getActionDownloadCache
import app.assets.AssetReader
import app.download.CombinedParam
import app.download.DownloadResult
import app.mapping.MappingMismatchException
import app.download.UnzipException
import app.zip.ActionJsonParser
import app.zip.AppLog
import app.zip.Downloader
import app.zip.ReportEvent
import app.zip.buildAction
import app.zip.unzipAsync
import com.google.android.decode.AoeUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * The Downloader is created on the first getDownloader call, and every enqueued task then goes
 * through that one instance.
 */
private val downloaderLazy = lazy { Downloader() }

// 动作映射 Map，用于在 json 加载成功后临时存储动作映射关系
private val actionJsonCache = ConcurrentHashMap<Int, ActionJson>()

private fun getDownloader(): Downloader {
    return downloaderLazy.value
}

// 临界区锁
private val coroutineMutex = Mutex()

/**
 * 解压文件
 */
private fun executeUnzip(task: DownloadTask, resource: ResourceItem, continuation: Continuation<DownloadResult>) {
    // launch returns at once, so the OkDownload callback thread is not blocked; the caller's
    // continuation is resumed from this coroutine when the unzip ends.
    CoroutineScope(Dispatchers.Default).launch {
        // The !! throws if the task has no file set.
        val file = task.file!!
        // A zip at /x/a/b.zip is extracted into /x/a/data, next to the zip.
        val downloadDirPath = "${task.parentFile.absolutePath}/data"
        try {
            // This lock is global, so only one extraction runs at a time even while many downloads
            // run in parallel.
            coroutineMutex.withLock {
                val unzipDeferred = unzipAsync(
                    sourceFile = file,
                    targetDirPath = downloadDirPath,
                    resource = resource,
                )
                unzipDeferred.await()
            }
            // The resume happens after withLock returns, so the next unzip can take the lock
            // without waiting for this caller.
            continuation.resume(DownloadResult(true, task))
        } catch (throwable: UnzipException) {
            // Only UnzipException is handled: the data directory and the zip are both deleted, so
            // neither a partial extraction nor the zip is left behind.
            throwable.printStackTrace()
            // 删除指定目录 downloadDirPath
            AppLog.debug("taskEnd: unzip error, delete downloaded file")
            File(downloadDirPath).deleteRecursively()
            file.delete()
            continuation.resume(DownloadResult(false, task, throwable))
        }
    }
}



/**
 * Checks the network first, then either takes the already-completed shortcut or enqueues the task
 * with a listener whose taskEnd resumes the continuation. Unzipping happens only when
 * continueWithUnzip is true and resource is non-null.
 */
suspend fun downloadTask(
    initialTask: DownloadTask,
    continueWithUnzip: Boolean = true,
    resource: ResourceItem? = null,
    onProgress: ((Int) -> Unit)? = null,
): DownloadResult {
    // When resource is null, dataId is empty and dataName falls back to the task's filename; both
    // are used only in log lines.
    val dataId = resource?.actionId?.toString() ?: ""
    val dataName = resource?.resourceId ?: initialTask.filename
    // 判断网络是否可用
    if (!ReportEvent.isNetworkAvailable(context = AppConfig.getContext())) {
        AppLog.info("task can't start: network is unavailable ,$dataId $dataName")
        return DownloadResult(isSuccess = false, downloadTask = initialTask, Exception("network is unavailable"))
    }
    return suspendCancellableCoroutine { cont ->
        if (initialTask.isPassIfAlreadyCompleted && StatusUtil.isCompleted(initialTask)) {
            AppLog.info("task has already completed ,$dataId $dataName")
            if (continueWithUnzip && resource != null) {
                executeUnzip(initialTask, resource, cont)
            } else {
                cont.resume(DownloadResult(true, initialTask))
            }
            return@suspendCancellableCoroutine
        }
        val listener = object : DownloadListener1() {
            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            }

            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                // Long math is done before toInt; 512 of 2048 bytes gives 512*100/2048 = 25.
                onProgress?.invoke((currentOffset * 100 / totalLength).toInt())
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                exception: Exception?,
                model: Listener1Assist.Listener1Model,
            ) {
                // Only callbacks whose URL matches initialTask resume this continuation; callbacks
                // for other URLs are logged and dropped.
                if (task.url != initialTask.url) {
                    AppLog.debug("taskEnd but ignore: $cause,$task, initialTask is $initialTask")
                    return
                }
                AppLog.debug("taskEnd: $cause,$dataId ${resource?.resourceId ?: task.filename}")
                when (cause) {
                    EndCause.COMPLETED -> {
                        //  下载成功
                        if (resource != null) {
                            ReportEvent.report("single_download_success", task.url)
                        }
                        // 100 is reported before extraction starts, so progress can read 100 while
                        // the unzip is still running.
                        onProgress?.invoke(100)
                        if (continueWithUnzip && resource != null) {
                            executeUnzip(task, resource, cont)
                        } else {
                            cont.resume(DownloadResult(true, task))
                        }
                    }

                    // For these causes a failed result is delivered here.
                    EndCause.SAME_TASK_BUSY,
                    EndCause.FILE_BUSY,
                    -> {
                        //  下载已经在进行中
                        cont.resume(DownloadResult(false, task, RuntimeException("download is busy: $cause")))
                    }

                    else -> {
                        //  下载失败
                        if (exception != null) {
                            // Every other cause, such as ERROR or CANCELED, ends here; when
                            // exception is null a generic RuntimeException is returned instead.
                            AppLog.error("download exception, url = ${task.url}, msg = ${exception.message}", exception)
                        }
                        if (resource != null) {
                            ReportEvent.report("single_download_error", exception?.message ?: task.url)
                        }
                        ReportEvent.recordException(exception)
                        cont.resume(DownloadResult(false, task, exception ?: RuntimeException("download failed")))
                    }
                }
            }
        }
        // enqueue does not block; the coroutine stays suspended until taskEnd resumes it.
        getDownloader().apply {
            enqueue(initialTask, listener)
            AppLog.debug("start download ${initialTask.url}")
            if (resource != null) {
                ReportEvent.report("single_download_begin", initialTask.url)
            }
        }
    }
}


/**
 * Saves to downloadFile's own directory under its own name, sends progress callbacks at most every
 * 100 ms, and always asks for an unzip.
 */
suspend fun downloadFile(
    url: String,
    downloadFile: File,
    resource: ResourceItem,
    onProgress: ((Int) -> Unit)?,
): DownloadResult {
    // The !! requires downloadFile to have a parent directory.
    val task = DownloadTask.Builder(url, downloadFile.parent!!, downloadFile.name)
        .setMinIntervalMillisCallbackProcess(100)
        .build()
    return downloadTask(task, true, resource, onProgress)
}

/**
 * Builds the action with defaults from AppConfig; takeFirstValidFrames is passed on as the
 * useS3JsonParser flag.
 */
suspend fun downloadActionById(
    actionId: Int,
    framesTypes: List<Int> = listOf(AppConfig.getDefaultFrameType()),
    isMan: Boolean = AppConfig.isMan(),
    takeFirstValidFrames: Boolean = false,
    onProgress: ((Int) -> Unit)? = null,
): DownloadResult {
    val action = buildAction(
        actionId = actionId,
        framesTypes = framesTypes,
        isMan = isMan,
        isFrameFilterSkip = AppConfig.isFrameFilterSkip(),
        useS3JsonParser = takeFirstValidFrames,
    )
    return downloadAction(action, onProgress)
}

/**
 * 同时下载一个动作全部数据(拆分成多个下载任务，并发下载，等待全部完成)
 */
suspend fun downloadAction(
    action: ActionResources,
    onProgress: ((Int) -> Unit)?,
): DownloadResult {
    // Resources run with flatMapMerge's default concurrency; the mutex serialises the counter and
    // progress callbacks as results arrive.
    var countFlow = 0
    val countTotal = action.resources.size
    val mutex = Mutex()
    val results = action.resources.asFlow().flatMapMerge { resource ->
        flow {
            emit(downloadResource(resource))
        }.flowOn(Dispatchers.Default)
    }.onEach { result ->
        mutex.withLock {
            // Only successes move progress; with 4 resources and 3 successes the callbacks are 25,
            // 50 and 75, and 100 is never reported.
            if (result.isSuccess) {
                countFlow++
                val percent = countFlow * 100 / countTotal
                onProgress?.invoke(percent)
                AppLog.verbose("flow progress: $countFlow")
            }
        }
    }.toList()
    val countSuccess = results.count { it.isSuccess }
    // Success needs every resource to succeed; with no resources, 0 >= 0 gives success.
    return if (countSuccess >= countTotal) {
        DownloadResult(true)
    } else {
        DownloadResult(false, exception = RuntimeException("action[${action.actionId}] download failed，"))
    }
}

/**
 * Stores the bundled mapping first, then tries to replace it with a downloaded one, and fills
 * actionJsonCache from the store if the download fails or is empty.
 */
suspend fun downloadActionsMapping(): DownloadResult {
    return withContext(Dispatchers.Default) {
        // 原始 mapping 解析
        val originPath = AppConfig.getRootDir().takeIf { it.isNotEmpty() }?.let { "$it${File.separator}" }.orEmpty() + AppConfig.getMappingFileName()
        // Mode 1 reads the asset as plain text; any other mode goes through decodeAsset. A null
        // result becomes an empty string either way.
        val nativeRemoteMappingJson: String = if (AppConfig.getMappingMode() == 1) {
            AssetReader.readText(AppConfig.getContext().assets, originPath) ?: ""
        } else {
            AoeUtils.decodeAsset(AppConfig.getContext().assets, originPath) ?: ""
        }
        // mapping 解析成映射关系列表
        val actionJsonList = ActionJsonParser.parse(nativeRemoteMappingJson)
        // The bundled mapping replaces the store only when parsing gives at least one entry.
        if (actionJsonList.isNotEmpty()) {
            putActionJsonList(actionJsonList)
        }
        // 远程 mapping 下载
        val remoteUrl = AppConfig.getRemoteMappingUrl()
        val assetFile: File = ActionFileStore.getActionMappingFile(AppConfig.getContext())
        val parent: String = assetFile.parent!!
        val filename: String = assetFile.name
        // 判断网络是否可用
        if (!ReportEvent.isNetworkAvailable(context = AppConfig.getContext())) {
            // When offline, the bundled mapping is already stored, but the cache copy from the
            // store at the end is skipped.
            return@withContext DownloadResult(isSuccess = false, downloadTask = null, Exception("network is unavailable"))
        }
        ReportEvent.report("mapping_download_begin", filename)
        // setPassIfAlreadyCompleted(false) fetches the file again on every call even if it already
        // exists, using a single connection.
        val task = DownloadTask.Builder(remoteUrl, parent, filename)
            .setPassIfAlreadyCompleted(false)
            .setConnectionCount(1)
            .build()
        val result = downloadTask(task, continueWithUnzip = false)
        if (result.isSuccess) {
            AppLog.debug("download mapping success")
            ReportEvent.report("mapping_download_success", filename)
            val remoteMappingFile = ActionFileStore.getActionMappingFile(AppConfig.getContext())
            // A null result is treated as an empty string.
            val remoteContent = AoeUtils.e(remoteMappingFile.absolutePath) ?: ""
            // The check compares against the bundled string read above; a mismatch throws out of
            // this function instead of returning a failed result.
            if (AppConfig.isMappingCheckEnabled()) {
                // 校验本地 mapping 文件和远程 mapping 文件是否一致
                if (remoteContent != nativeRemoteMappingJson) {
                    throw MappingMismatchException("native remote mapping file in assets \"$originPath\" is not same as s3 remote mapping file, please update it!!!")
                }
            }
            val remoteMap = ActionJsonParser.parse(remoteContent)
            // A non-empty remote mapping replaces the store and returns early; an empty one falls
            // through to the store fallback.
            if (remoteMap.isNotEmpty()) {
                putActionJsonList(remoteMap)
                // 如果使用远程 mapping 映射关系，则 actionJsonCache 不为空，后续直接使用缓存即可
                return@withContext result
            } else {
                AppLog.warn("downloaded mapping json is empty")
            }
        } else {
            AppLog.error("download mapping error", result.exception)
            ReportEvent.report("mapping_download_error", "${filename}: ${result.exception?.message}")
            result.exception?.message?.let {
                if (it.contains("403")) {
                    // Toast is shown on the main dispatcher because it needs the main thread.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(AppConfig.getContext(), "Error: 103", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // Fallback: whatever the store holds now, such as the bundled mapping, is copied into the
        // cache, and the download result is still returned.
        ActionMappingStore.getAllMappings().forEach {
            actionJsonCache[it.actionId] = it
        }
        return@withContext result
    }
}

/**
 * needsDownload is checked against the cached entry for this actionId. When no download is needed,
 * a negative version counts as failure; otherwise a placeholder task is returned as success
 * without downloading or unzipping.
 */
internal suspend fun downloadResource(
    resource: ResourceItem,
    onProgress: ((Int) -> Unit)? = null,
): DownloadResult {
    val url = resource.url
    val downloadFile = resource.downloadZip
    if (!resource.needsDownload(getActionDownloadCache()[resource.actionId])) {
        AppLog.debug("${resource.actionId} [${resource.resourceId}] no need to download or update")
        return if (resource.version < 0) {
            DownloadResult(false, exception = RuntimeException("no need to download or update"))
        } else {
            // 复用原来的逻辑，需要传递一个有结果成功状态的 DownloadTask 进行后续的解压
            val task = DownloadTask.Builder("", downloadFile.parent!!, downloadFile.name).build()
            DownloadResult(true, downloadTask = task)
        }
    }
    return downloadFile(url, downloadFile, resource, onProgress)
}

/**
 * 同时下载多个动作资源(拆分成多个下载任务，并发下载，等待全部完成)
 */
suspend fun downloadResources(
    resources: List<ResourceItem>,
    onDividingTaskProgress: (suspend (progress: Int, isPerDownloadSuccess: Boolean) -> Unit)?,
    onProgress: ((Int) -> Unit)?,
): DownloadResult {
    // 按 toString 去重
    val distinctResources = resources.distinctBy { it.toString() }
    // Items with the same toString are counted once, so countTotal counts distinct items, not the
    // input size.
    val countTotal = distinctResources.size
    var countFlow = 0
    AppLog.debug("start download actions，count = $countTotal")
    ReportEvent.report("batch_download_begin", "count = $countTotal")
    val mutex = Mutex()
    // Up to 100 resources are processed at the same time.
    val results = distinctResources.asFlow().flatMapMerge(concurrency = 100) { resource ->
        flow {
            AppLog.info("send download resource ${resource.actionId}, ${resource.resourceId}, ${resource.version}")
            emit(downloadResource(resource))
        }.flowOn(Dispatchers.Default)
    }.onEach { result ->
        mutex.withLock {
            if (result.isSuccess) {
                countFlow++
                val percent = countFlow * 100 / countTotal
                onProgress?.invoke(percent)
                // True only for a real download with a URL, not for the empty-URL placeholder
                // returned by downloadResource.
                val isDownload = !result.downloadTask?.url.isNullOrEmpty()
                onDividingTaskProgress?.invoke(percent, isDownload)
                AppLog.verbose("flow progress: $countFlow")
            }
        }
    }.toList()
    val countSuccess = results.count { it.isSuccess }
    return if (countSuccess >= countTotal) {
        ReportEvent.report("batch_download_success", "count = $countTotal")
        DownloadResult(true)
    } else {
        ReportEvent.report("batch_download_error", "${countTotal - countSuccess} resources download failed")
        DownloadResult(false, exception = RuntimeException())
    }
}

/**
 * 同时下载多个动作(拆分成多个下载任务，并发下载，等待全部完成)
 */
suspend fun downloadActions(
    actions: List<ActionResources>,
    onDividingProgress: (suspend (progress: Int, isPerDownloadSuccess: Boolean) -> Unit)?,
    onProgress: ((Int) -> Unit)?,
): DownloadResult {
    // Resources from all actions are flattened; duplicates are removed later in downloadResources.
    val resources = actions.flatMap { it.resources }
    return downloadResources(resources, onDividingProgress, onProgress)
}

/**
 * 合并下载
 */
suspend fun combinedDownload(
    combinedParams: Array<CombinedParam>,
    onDividingProgress: (suspend (progress: Int, isPerDownloadSuccess: Boolean) -> Unit)? = null,
    onProgress: ((Int) -> Unit)? = null,
): DownloadResult {
    // An empty input fails at once with an explanatory exception, before any work starts.
    if (combinedParams.isEmpty()) {
        return DownloadResult(false, exception = RuntimeException("combinedParams is empty"))
    }
    // Built on Default because getAssembledActions may download the mapping.
    val actions: MutableList<ActionResources> = withContext(Dispatchers.Default) {
        val result = mutableListOf<ActionResources>()
        combinedParams.forEach { combinedParam ->
            result.addAll(getAssembledActions(combinedParam))
        }
        result
    }
    // Fails when no actions could be built, for example when no mapping is available.
    if (actions.isEmpty()) {
        return DownloadResult(false, exception = RuntimeException("actions is empty"))
    }
    return downloadActions(actions, onDividingProgress, onProgress)
}

/**
 * 按合并参数组装动作，本地映射为空时先下载映射
 */
suspend fun getAssembledActions(combinedParam: CombinedParam): List<ActionResources> {
    val actionIds = combinedParam.actionIds
    // Keyed by actionId; if an id appears twice, toMap keeps the last entry.
    var actionJsonMap = ActionMappingStore.getAllMappings().map { it.actionId to it }.toMap()
    if (actionJsonMap.isEmpty()) {
        // The returned result is ignored; success is judged only by whether the store is non-empty
        // after the call.
        downloadActionsMapping()
        actionJsonMap = ActionMappingStore.getAllMappings().map { it.actionId to it }.toMap()
        if (actionJsonMap.isEmpty()) {
            return emptyList()
        }
    }
    // Repeated ids are built only once.
    return actionIds.distinct().map { actionId ->
        buildAction(
            actionId = actionId,
            actionMappingMap = actionJsonMap,
            framesTypes = combinedParam.framesTypes,
            isMan = combinedParam.isMan,
            isFrameFilterSkip = AppConfig.isFrameFilterSkip(),
        )
    }
}

private fun putActionJsonList(actionJsonList: List<ActionJson>) {
    // Clear-then-save leaves the store holding only this list, while actionJsonCache is only added
    // to, so entries from earlier lists stay in it.
    ActionMappingStore.clearMappings()
    ActionMappingStore.saveMappings(actionJsonList)
    actionJsonList.forEach { actionJson ->
        actionJsonCache[actionJson.actionId] = actionJson
    }
}

// 取消所有下载
fun cancelAll() {
    // Cancels every task known to OkDownload's dispatcher, not only the ones started from this
    // file.
    OkDownload.with().downloadDispatcher().cancelAll()
}
