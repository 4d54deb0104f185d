package update

import android.app.Application
import android.content.Context
import android.util.Log
import com.google.android.play.core.install.InstallState

/**
 * Process-wide singleton. initialize must run first, because checkForUpdate and completeUpdate do
 * nothing while appContext is null.
 */
object UpgradeManager {
    private var debugMode = false
    private var appContext: Context? = null
    private var appUpdateManager: n9.b_2? = null
    private var latestUpdateInfo: n9.a_2? = null
    private var listeners = mutableListOf<InstallStateListener>()

    private fun notifyInstalled() {
        listeners.forEach { it.onInstalled() }
    }

    private fun notifyInstalling() {
        listeners.forEach { it.onInstalling() }
    }

    private fun notifyPending() {
        listeners.forEach { it.onPending() }
    }

    private fun notifyStateChanged(state: InstallState) {
        listeners.forEach { it.onStateChanged(state) }
    }

    fun addListener(listener: InstallStateListener) {
        // Duplicates, judged by equals, are added only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    private fun fetchUpdateInfo(context: Context, callback: UpdateInfoCallback) {
        try {
            logDebug("checkUpdate")
            val taskHandler = getAppUpdateManager(context)
            // The !! throws if no manager is available, and the catch below turns that into a null
            // result.
            val appUpdateInfoTask = taskHandler!!.c()
            // Success, failure and cancel each forward to the callback. Complete only logs.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                logDebug(UpdateStatusChecker.describe(appUpdateInfo))
                callback.onUpdateInfoReceived(appUpdateInfo)
            }
            appUpdateInfoTask.addOnFailureListener { exception ->
                logDebug("check update fail: $exception")
                callback.onUpdateInfoReceived(null)
            }
            appUpdateInfoTask.addOnCanceledListener {
                logDebug("check update cancel")
                callback.onUpdateInfoReceived(null)
            }
            appUpdateInfoTask.addOnCompleteListener {
                logDebug("check update complete")
            }
        } catch (th: Throwable) {
            logError("umca", th)
            callback.onUpdateInfoReceived(null)
        }
    }

    private fun notifyDownloaded() {
        listeners.forEach { it.onDownloaded() }
    }

    private fun notifyCanceled() {
        listeners.forEach { it.onCanceled() }
    }

    private fun notifyUpdateInfo(updateInfo: n9.a_2?) {
        listeners.forEach { it.onUpdateInfoAvailable(updateInfo) }
    }

    private fun notifyDownloadProgress(state: InstallState) {
        val bytesDownloaded = state.bytesDownloaded()
        val totalBytes = state.totalBytesToDownload()
        listeners.forEach { it.onDownloadProgress(bytesDownloaded, totalBytes) }
    }

    private fun notifyFailed() {
        listeners.forEach { it.onFailed() }
    }

    fun checkForUpdate() {
        if (appContext != null) {
            fetchUpdateInfo(
                appContext!!,
                object : UpdateInfoCallback {
                    override fun onUpdateInfoReceived(appUpdateInfo: n9.a_2?) {
                        // The stored info is replaced even with null, so a failed check clears the
                        // previous result.
                        latestUpdateInfo = appUpdateInfo
                        notifyUpdateInfo(appUpdateInfo)
                    }
                }
            )
        }
    }

    fun checkForUpdateWithCallback(callback: UpdateInfoCallback?) {
        if (appContext != null) {
            fetchUpdateInfo(
                appContext!!,
                object : UpdateInfoCallback {
                    override fun onUpdateInfoReceived(appUpdateInfo: n9.a_2?) {
                        latestUpdateInfo = appUpdateInfo
                        callback?.onUpdateInfoReceived(appUpdateInfo)
                    }
                }
            )
        }
    }

    /**
     * Built lazily from the application context, so an activity passed in is not retained by the
     * cached manager.
     */
    fun getAppUpdateManager(context: Context): n9.b_2? {
        if (appUpdateManager == null) {
            appUpdateManager = n9.c.a(context.applicationContext)
        }
        return appUpdateManager
    }

    fun getLatestUpdateInfo(): n9.a_2? {
        return latestUpdateInfo
    }

    fun initialize(context: Application, debug: Boolean) {
        appContext = context
        debugMode = debug
        val appUpdateManager2 = getAppUpdateManager(context)
        appUpdateManager2?.d { state ->
            logDebug("install  state = $state")
            notifyStateChanged(state)
            // These codes match installDescription. Code 10 and unlisted codes reach only
            // onStateChanged.
            when (state.installStatus()) {
                1 -> notifyPending()
                2 -> notifyDownloadProgress(state)
                3 -> notifyInstalling()
                4 -> notifyInstalled()
                5 -> notifyFailed()
                6 -> notifyCanceled()
                11 -> notifyDownloaded()
            }
        }
    }

    /**
     * Errors are only logged and are never reported to callers.
     */
    fun completeUpdate() {
        try {
            if (appContext != null) {
                getAppUpdateManager(appContext!!)?.b()
            }
        } catch (th: Throwable) {
            logError("umia", th)
        }
    }

    /**
     * Both helpers log at error level, and only in debug mode.
     */
    fun logDebug(msg: String) {
        if (debugMode) {
            Log.e("UpgradeManger", msg)
        }
    }

    fun logError(msg: String, e: Throwable) {
        if (debugMode) {
            Log.e("UpgradeManger", msg, e)
        }
    }
}
