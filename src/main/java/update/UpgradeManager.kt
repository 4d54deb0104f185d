/*
 * Acts as a process-wide front end to Play's AppUpdateManager. initialize must run first: it
 * stores the application context, sets debug logging and subscribes to install-state events, which
 * are fanned out to registered InstallStateListeners. checkForUpdate and
 * checkForUpdateWithCallback fetch AppUpdateInfo asynchronously and cache it in latestUpdateInfo,
 * which the is/can queries read; startUpdate, install and openMarket then act on that snapshot.
 * Without initialize, the fetches, completeUpdate and openMarket do nothing.
 */
package update

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState

object UpgradeManager {
    private var debugMode = false
    /**
     * Set only by initialize; while it is null, the fetch, completeUpdate and openMarket entry
     * points do nothing.
     */
    private var appContext: Context? = null
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Written only by fetch callbacks, with null on failure or cancel. Install-state events do not
     * update it, so the queries below reflect the last fetch until refreshState runs.
     */
    private var latestUpdateInfo: AppUpdateInfo? = null
    private var listeners = mutableListOf<InstallStateListener>()
    /**
     * Volatile so that isChecking sees the flag as it is set and cleared in the task listeners.
     */
    @Volatile
    private var checking = false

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

    /**
     * Skips a listener equal to one already in the list, so each listener is notified once per
     * event.
     */
    fun addListener(listener: InstallStateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Raises checking before the asynchronous request and lowers it in the complete listener,
     * which runs after success, failure or cancel. Each of those three outcomes hands the callback
     * either the info or null.
     */
    private fun fetchUpdateInfo(context: Context, callback: UpdateInfoCallback) {
        try {
            logDebug("checkUpdate")
            checking = true
            val taskHandler = getAppUpdateManager(context)
            val appUpdateInfoTask = taskHandler!!.appUpdateInfo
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
                checking = false
            }
        } catch (th: Throwable) {
            // A synchronous throw, for example from getAppUpdateManager, still clears checking and
            // reports null, so callers always get an answer.
            logError("umca", th)
            checking = false
            callback.onUpdateInfoReceived(null)
        }
    }

    private fun notifyDownloaded() {
        listeners.forEach { it.onDownloaded() }
    }

    private fun notifyCanceled() {
        listeners.forEach { it.onCanceled() }
    }

    private fun notifyUpdateInfo(updateInfo: AppUpdateInfo?) {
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

    /**
     * Publishes the result, including null, to every InstallStateListener through
     * onUpdateInfoAvailable.
     */
    fun checkForUpdate() {
        if (appContext != null) {
            fetchUpdateInfo(
                appContext!!,
                object : UpdateInfoCallback {
                    override fun onUpdateInfoReceived(appUpdateInfo: AppUpdateInfo?) {
                        latestUpdateInfo = appUpdateInfo
                        notifyUpdateInfo(appUpdateInfo)
                    }
                }
            )
        }
    }

    /**
     * Runs the same fetch, but only the given callback hears the result; the cache is updated even
     * when callback is null.
     */
    fun checkForUpdateWithCallback(callback: UpdateInfoCallback?) {
        if (appContext != null) {
            fetchUpdateInfo(
                appContext!!,
                object : UpdateInfoCallback {
                    override fun onUpdateInfoReceived(appUpdateInfo: AppUpdateInfo?) {
                        latestUpdateInfo = appUpdateInfo
                        callback?.onUpdateInfoReceived(appUpdateInfo)
                    }
                }
            )
        }
    }

    /**
     * Created once from the application context and then reused; later calls ignore their context
     * argument.
     */
    fun getAppUpdateManager(context: Context): AppUpdateManager? {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(context.applicationContext)
        }
        return appUpdateManager
    }

    fun getLatestUpdateInfo(): AppUpdateInfo? {
        return latestUpdateInfo
    }

    fun initialize(context: Application, debug: Boolean) {
        appContext = context
        debugMode = debug
        val appUpdateManager2 = getAppUpdateManager(context)
        // Each event goes to onStateChanged first and then to the one callback for its status.
        // Statuses without a branch, such as 10 or 0, reach only onStateChanged.
        appUpdateManager2?.registerListener { state ->
            logDebug("install  state = $state")
            notifyStateChanged(state)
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
     * Asks Play to install a downloaded flexible update, the case canInstall reports; errors are
     * only logged.
     */
    fun completeUpdate() {
        try {
            if (appContext != null) {
                getAppUpdateManager(appContext!!)?.completeUpdate()
            }
        } catch (th: Throwable) {
            logError("umia", th)
        }
    }

    // State of the last fetched info, as the settings screen reads it.
    fun isChecking(): Boolean = checking

    fun isAvailable(): Boolean = latestUpdateInfo?.let { UpdateStatusChecker.isUpdateAvailable(it) } ?: false

    fun canUpgrade(): Boolean = latestUpdateInfo?.let { UpdateStatusChecker.isUpdatable(it) } ?: false

    fun canInstall(): Boolean = latestUpdateInfo?.let { UpdateStatusChecker.isDownloaded(it) } ?: false

    fun isDownloading(): Boolean = latestUpdateInfo?.let { UpdateStatusChecker.isDownloading(it) } ?: false

    fun isInstalling(): Boolean = latestUpdateInfo?.let { UpdateStatusChecker.isInstalling(it) } ?: false

    fun isPending(): Boolean = latestUpdateInfo?.let { UpdateStatusChecker.isPending(it) } ?: false

    fun isInstallFailed(): Boolean = latestUpdateInfo?.let { UpdateStatusChecker.isFailed(it) } ?: false

    // The upgrade entry is shown while an update can start or one is under way.
    fun shouldShowUpgrade(): Boolean = canUpgrade() || canInstall() || isDownloading() || isPending()

    fun refreshState() = checkForUpdate()

    fun install() = completeUpdate()

    /**
     * Starts Play's update flow over the activity: flexible when allowed, else immediate. False
     * when no update can start or the flow did not open.
     */
    fun startUpdate(activity: Activity): Boolean {
        val info = latestUpdateInfo ?: return false
        // A throwaway AppUpdateLauncher supplies only the type choice and prefers flexible; its
        // pending flag and listener play no part. This flow's result returns to the activity under
        // UPDATE_REQUEST_CODE rather than through UpdateResultListener.
        val type = AppUpdateLauncher().selectUpdateType(true, info)
        if (type == 0) return false
        return try {
            // Maps selectUpdateType's 2 to Play's flexible type 0, and its 1 to immediate type 1.
            val options = AppUpdateOptions.newBuilder(if (type == 2) 0 else 1).build()
            getAppUpdateManager(activity)?.startUpdateFlowForResult(info, activity, options, UPDATE_REQUEST_CODE) ?: false
        } catch (th: Throwable) {
            logError("umsu", th)
            false
        }
    }

    // Opens the app's page in the Play Store app, or in the browser when no store app is there.
    fun openMarket() {
        val context = appContext ?: return
        val pkg = context.packageName
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because appContext is the Application, not an
            // activity. Only ActivityNotFoundException triggers the browser fallback; other errors
            // propagate.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (th: Throwable) {
                logError("umom", th)
            }
        }
    }

    private const val UPDATE_REQUEST_CODE = 1001

    fun logDebug(msg: String) {
        if (debugMode) {
            // Both loggers write at error level, and only after initialize has passed debug =
            // true.
            Log.e("UpgradeManger", msg)
        }
    }

    fun logError(msg: String, e: Throwable) {
        if (debugMode) {
            Log.e("UpgradeManger", msg, e)
        }
    }
}
