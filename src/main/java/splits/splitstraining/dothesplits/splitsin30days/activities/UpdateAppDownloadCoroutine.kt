/*
 * When the home activity can handle an update, emits the start-download flag to its update result
 * flow, suspending until emit returns.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.util.Log

internal class UpdateAppDownloadCoroutine(
    private val activity: HomeActivity,
    private val isStartDownload: Boolean,
) {
    suspend fun run() {
        if (activity.canHandleUpdate()) {
            Log.d("dialog_tag", "update app isStartDownload = $isStartDownload")
            activity.getUpdateResultFlowFor().emit(isStartDownload)
        }
    }
}
