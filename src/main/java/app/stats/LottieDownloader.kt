/*
 * Starts Lottie resource downloads through the shared download actions, logging each request under
 * TAG first. Both download paths pass frames type 1 and false for the man flag, optionally
 * forwarding a progress callback.
 */
package app.stats

import app.download.CombinedParam
import app.download.DownloadResult
import app.download.action.combinedDownload
import app.download.action.downloadActionById
import logging.Logger

object LottieDownloader {

    private val TAG = "DownloadHelper"

    /**
     * 下载多个 Lottie 动作资源
     */
    suspend fun downloadLottieIds(
        ids: List<Int>,
        progress: ((Int) -> Unit)?
    ) : DownloadResult {
        Logger.tag(TAG).log("开始下载Lottie动作资源 $ids")
        // All ids share one CombinedParam with the same settings that downloadLottie passes for a
        // single id.
        val params = arrayOf(
            CombinedParam(ids, listOf(1), false)
        )
        return combinedDownload(params, onProgress = progress)
    }

    /**
     * 下载单个 Lottie
     */
    suspend fun downloadLottie(
        id: Int,
        progress: ((Int) -> Unit)? = null
    ) : DownloadResult  {
        Logger.tag(TAG).log("开始下载Lottie $id")
        return downloadActionById(
            actionId = id,
            framesTypes = listOf(1),
            isMan = false,
            onProgress = progress
        )
    }

    /**
     * 下载多个 Lottie
     */
    suspend fun downloadLottieList(
        ids: List<Int>,
        progress: ((Int) -> Unit)? = null
    ) : DownloadResult {
        // Behaves like downloadLottieIds, except that progress defaults to null.
        return downloadLottieIds(ids, progress)
    }
}
