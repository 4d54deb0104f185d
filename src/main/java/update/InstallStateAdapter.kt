/*
 * Gives empty bodies to most InstallStateListener callbacks so subclasses override only what they
 * need; onDownloaded and onUpdateInfoAvailable stay abstract and must be implemented.
 */
package update

import com.google.android.play.core.install.InstallState

abstract class InstallStateAdapter : InstallStateListener {
    override fun onCanceled() = Unit

    override fun onDownloadProgress(downloaded: Long, total: Long) = Unit

    override fun onFailed() = Unit

    override fun onInstalled() = Unit

    override fun onInstalling() = Unit

    override fun onPending() = Unit

    override fun onStateChanged(state: InstallState) = Unit
}
