package splits.splitstraining.dothesplits.splitsin30days.activities

import mi.a_2

internal class UpdateAppDownloadCoroutine(
    private val activity: HomeActivity,
    private val isStartDownload: Boolean,
) {
    suspend fun run() {
        // If the activity cannot handle the update, nothing is emitted and the flag is dropped.
        if (activity.canHandleUpdate()) {
            a_2.c("dialog_tag").g("update app isStartDownload = $isStartDownload")
            activity.getUpdateResultFlowFor().emit(isStartDownload)
        }
    }
}
