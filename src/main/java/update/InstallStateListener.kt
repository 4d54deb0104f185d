/*
 * Receives Play install-state events and fetched update info fanned out by UpgradeManager;
 * onStateChanged gets every state, and each other callback gets only its own status.
 */
package update

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.InstallState

interface InstallStateListener {
    fun onCanceled()

    fun onDownloadProgress(downloaded: Long, total: Long)

    fun onDownloaded()

    fun onFailed()

    fun onInstalled()

    fun onInstalling()

    fun onPending()

    fun onStateChanged(state: InstallState)

    fun onUpdateInfoAvailable(appUpdateInfo: AppUpdateInfo?)
}
