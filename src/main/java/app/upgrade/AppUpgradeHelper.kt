/*
 * Tracks the in-app update flow for the whole process and turns it into app actions: checking for
 * an update, starting an update download, installing a downloaded update and showing a hint
 * overlay. init sets up the update library, registers one install-state listener and runs the
 * first check. registerToActivity ties the helper to an activity so update launches and their
 * results have a host. Listener callbacks write shared state (install status, checking flag,
 * newest version code) that the query methods read, while most queries read the library's latest
 * cached update info instead. Failures, and pending downloads while the app is not in the
 * foreground, are sent through a channel that only a resumed registered activity collects, and
 * that activity then shows the hint.
 */
package app.upgrade

import config.AppConfig
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ids.R
import app.util.AppContextHolder
import app.util.PackageUtils
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus
import extensions.ioSuspend
import appstate.Analytics2
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.Logger
import promo.SlideOverlay
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import update.AppUpdateLauncher
import update.InstallStateAdapter
import update.UpdateInfoCallback
import update.UpdateResultListener
import update.UpdateStatusChecker
import update.UpgradeManager
import com.google.android.play.core.appupdate.AppUpdateInfo as UpdateInfo

/**
 * The singleton observes the lifecycle of every activity passed to registerToActivity, so all of
 * them share one hint collector job.
 */
object AppUpgradeHelper : DefaultLifecycleObserver {

    // Last install status reported by the update listener
    private var upgradeStatus = 0
    /**
     * Set from the cached update info each time a check result arrives. newVersionCode changes
     * only while this is true, so otherwise it keeps the last code seen, starting at -1.
     */
    private var newVersionAvailable = false
    private var newVersionCode = -1
    /**
     * Weak, so the process-wide helper does not keep a finished activity alive; showUpgradeHint
     * does nothing once the reference is cleared.
     */
    private var activityRef: WeakReference<ComponentActivity>? = null
    private var hintCollectorJob: Job? = null
    /**
     * Created with no capacity, so it is a rendezvous channel: each send suspends until a
     * collector takes the value, and receiveAsFlow hands each value to exactly one collector.
     */
    private val upgradeEventChannel =  Channel<Boolean>()
    private val upgradeManager = AppUpdateLauncher()
    /**
     * Passed to UpgradeManager.initialize; false in debug builds.
     */
    private var upgradeEnabled = !AppConfig.isDebug()
    /**
     * Set in checkUpgrade and cleared by the result, installed, failed and canceled callbacks, so
     * it stays set until one of those arrives.
     */
    private val checkingInProgress = AtomicBoolean(false)
    val upgradeEventFlow: Flow<Boolean> = upgradeEventChannel.receiveAsFlow()

    private val upgradeListener = object : InstallStateAdapter() {

        override fun onStateChanged(state: InstallState): Unit{
            super.onStateChanged(state)
            Logger.withTag("UpgradeManger-Helper").debug("onUpgradeStatusChanged: state = $state")
            // isDownloaded, isDownloading and isInstalling all compare against this recorded
            // value.
            upgradeStatus = state.installStatus()
            if (state.installErrorCode() == -100) {
                // Check again on install error code -100
                checkUpgrade()
            }
        }

        override fun onUpdateInfoAvailable(info: UpdateInfo?): Unit{
            // Cleared before the null return, so a check that yields no info still lets the next
            // checkUpgrade run.
            checkingInProgress.set(false)
            Logger.withTag("UpgradeManger-Helper").debug("onCheckResult: updateInfo = ${buildUpdateInfoString(info)}")
            if (info == null) return
            updateNewVersionState(info)

            // This branch only logs; the version state was already updated above.
            if (UpdateStatusChecker.isUpdatable(info) || UpdateStatusChecker.isDownloaded(info) || UpdateStatusChecker.isPending(info) || UpdateStatusChecker.isDownloading(info)) {
                Logger.withTag("UpgradeManger-Helper")
                    .warn("onCheckUpgradeFinished: canUpgrade = true")

            }


        }

        override fun onDownloaded(): Unit{
            // The delayed re-query is started from a new MainScope, so it runs on the main thread.
            MainScope().launch {
                // Short delay before querying the update info again
                delay(200)
                UpgradeManager.checkForUpdateWithCallback(object : UpdateInfoCallback {
                    override fun onUpdateInfoReceived(appUpdateInfo: UpdateInfo?) {
                        if (appUpdateInfo == null) return
                        // Resets the recorded status to 0 whenever fresh info arrives; whether the
                        // download finished is then judged from this info, not from upgradeStatus.
                        upgradeStatus = 0
                        val isDownLoaded = UpdateStatusChecker.isDownloaded(appUpdateInfo)
                        if (isDownLoaded) {
                            // The download is reported to analytics only when the re-queried info
                            // confirms it.
                            AnalyticsUtil.reportDownloaded(AppContextHolder.appContext)
                            Logger.withTag("UpgradeManger-Helper")
                                .warn("onDownloaded: canInstall = true")

                            return
                        }
                    }

                })
            }
        }

        override fun onInstalling(): Unit{
            super.onInstalling()
            Logger.withTag("UpgradeManger-Helper").debug("onInstalling: ")
        }

        override fun onInstalled(): Unit{
            super.onInstalled()
            checkingInProgress.set(false)
            Logger.withTag("UpgradeManger-Helper").debug("onInstalled: ")
        }

        override fun onFailed(): Unit{
            super.onFailed()
            checkingInProgress.set(false)
            Logger.withTag("UpgradeManger-Helper").warn("onFailed: UpgradeListener")
            // This send suspends until a resumed activity's collector takes the value, and that
            // collector then shows the upgrade hint.
            MainScope().launch {
                upgradeEventChannel.send(true)
            }
        }

        override fun onCanceled(): Unit{
            super.onCanceled()
            checkingInProgress.set(false)
            Logger.withTag("UpgradeManger-Helper").warn("onCanceled: UpgradeListener")
            upgradeStatus = 0
        }

        override fun onDownloadProgress(
            bytesDownloaded: Long,
            totalBytesToDownload: Long
        ): Unit{
            super.onDownloadProgress(bytesDownloaded, totalBytesToDownload)
            Logger.withTag("UpgradeManger-Helper").debug("onDownloading: downloaded = $bytesDownloaded, total = $totalBytesToDownload")
        }

        override fun onPending(): Unit{
            super.onPending()
            Logger.withTag("UpgradeManger-Helper").debug("onUpgradePending: ")
            // The Boolean says whether the app is in the foreground. The event is sent only when
            // it is not, and it waits in its coroutine until an activity resumes and collects it.
            val activity = Analytics2.isForeground(AppContextHolder.appContext)
            if (!activity) {
                MainScope().launch {
                    upgradeEventChannel.send(true)
                }
            }
        }

        private fun updateNewVersionState(appUpdateInfo: UpdateInfo) {
            // Reads the library's cached latest info rather than appUpdateInfo, which here only
            // supplies the version code.
            newVersionAvailable = hasPendingUpdate()
            if (newVersionAvailable)  {
                newVersionCode = appUpdateInfo.availableVersionCode()
            }

            Logger.withTag("UpgradeManger-Helper")
                .warn("isHadNewVersion:$newVersionAvailable, newVersionCode:$newVersionCode")
        }
    }

    /**
     * Builds a one-line summary of every status check, used only in the debug log of check
     * results.
     */
    private fun buildUpdateInfoString(info: UpdateInfo?): String = info?.let {
        "hashCode: ${info.hashCode()}," +
            "canUpdate: ${UpdateStatusChecker.isUpdatable(info)}," +
            "canInstall: ${UpdateStatusChecker.isDownloaded(info)}," +
            "isDownloading: ${UpdateStatusChecker.isDownloading(info)}," +
            "isInstalling: ${UpdateStatusChecker.isInstalling(info)}," +
            "isFlexible: ${UpdateStatusChecker.isFlexibleAllowed(info)}," +
            "isPending: ${UpdateStatusChecker.isPending(info)}," +
            "availableVersionCode: ${info.availableVersionCode()}," +
            "infoStr: ${UpdateStatusChecker.describe(info)}"
    } ?:  "appUpdateInfo is null"

    /**
     * Any throwable from setup is printed and swallowed. If initialize throws, the listener is
     * never added and no first check runs.
     */
    private fun initUpgradeSdk(application: Application): Unit {
        try {
            UpgradeManager.initialize(application, upgradeEnabled)
            UpgradeManager.addListener(upgradeListener)
            checkUpgrade()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * True only when UpgradeConfig enables upgrades and the cached info is in one of the four
     * states hasPendingUpdate accepts.
     */
    fun isUpgradeReady() = UpgradeConfig.isEnabled() &&  hasPendingUpdate()

    /**
     * False when no update info has been cached yet.
     */
    fun isUpgradeBlocked() = UpgradeManager.getLatestUpdateInfo()?.let {
           UpdateStatusChecker.isUpdateAvailable(it)
    } ?: false

    /**
     * Based on the listener's last recorded install status rather than the cached info, so it
     * reflects only state changes seen since the listener was added.
     */
    fun isUpgradeStatusActive() = isDownloaded() || isInstalling() || isDownloading()

    fun isDownloaded(): Boolean {
        return upgradeStatus == InstallStatus.DOWNLOADED
    }

    fun isFlexibleUpdate(): Boolean {
        return  UpgradeManager.getLatestUpdateInfo()?.let {
            UpdateStatusChecker.isFlexibleAllowed(it)
        } ?: false
    }

    fun isInstalling(): Boolean {
        return upgradeStatus == 3
    }

    fun isDownloading(): Boolean {
        return upgradeStatus == InstallStatus.DOWNLOADING
    }

    fun isChecking() = checkingInProgress.get()

    /**
     * Example: if the cached info reports a download in progress, this returns true; if no info is
     * cached yet, it returns false.
     */
    fun hasPendingUpdate(): Boolean {
        val updateInfo = UpgradeManager.getLatestUpdateInfo()
        return updateInfo?.let {
            UpdateStatusChecker.isUpdatable(it) ||
            UpdateStatusChecker.isDownloaded(it) ||
            UpdateStatusChecker.isDownloading(it)  ||
            UpdateStatusChecker.isPending(it)
        } ?: false
    }

    /**
     * Waits 100 ms, then adds the overlay to the registered activity's decor view; nothing is
     * shown if that activity is gone.
     */
    private suspend fun showUpgradeHint(isForceShow: Boolean): Unit{
        delay(100)
        activityRef?.get()?.let { activity ->
            SlideOverlay.showStyleA(
                ownerActivity = activity ,
                parent = activity.window.decorView as ViewGroup,
                hint = activity.getString(R.string.upgrade_hint)
            )
        }
    }

    /**
     * KV.versionList holds comma-separated version codes. Example: with "41,42" stored and current
     * code 43, it stores "41,42,43" and returns true, and a second call with 43 returns false. It
     * returns false without writing when isUpgradeReady is false.
     */
    fun recordCurrentVersion(): Boolean {
        if (isUpgradeReady()) {
            val versionList = KV.versionList.split(",")
            val versionCode = PackageUtils.getVersionCode(AppContextHolder.appContext)
            if (!versionList.contains(versionCode.toString())) {
                KV.versionList = (versionList + versionCode.toString()).joinToString(",")
                return true
            }
        }
        return false
    }

    /**
     * Installs only when the cached info shows the update already downloaded; otherwise it logs
     * and returns.
     */
    fun startInstallApp() {
        Logger.withTag("UpgradeManger-Helper").debug("startInstallApp: go to install app")
        val appUpdateInfo = UpgradeManager.getLatestUpdateInfo()
        if (appUpdateInfo == null) {
            Logger.withTag("UpgradeManger-Helper").warn("startInstallApp: appUpdateInfo is null, ignore install")
            return
        }
        val canInstall = UpdateStatusChecker.isDownloaded(appUpdateInfo)
        if (!canInstall) {
            Logger.withTag("UpgradeManger-Helper").warn("startInstallApp: can not Install, ignore install， ${UpdateStatusChecker.describe(appUpdateInfo)}")
            return
        }
        installUpdate()
    }

    /**
     * Checks run in this order: no cached info returns false, an already downloaded update is
     * installed and returns true, info that is not updatable returns false, and otherwise the
     * launcher starts the update flow.
     */
    fun startUpgrade(context: Context) : Boolean{
        val appUpdateInfo = UpgradeManager.getLatestUpdateInfo()
        if (appUpdateInfo == null) {
            Logger.withTag("UpgradeManger-Helper").warn("startUpgrade: appUpdateInfo is null, ignore")
            return false
        }
        val canInstall = UpdateStatusChecker.isDownloaded(appUpdateInfo)
        if (canInstall) {
            Logger.withTag("UpgradeManger-Helper").warn("startUpgrade: canInstall = true, do app install")
            installUpdate()
            return true
        }

        val canUpdate = UpdateStatusChecker.isUpdatable(appUpdateInfo)
        if (!canUpdate) {
            Logger.withTag("UpgradeManger-Helper").warn("startUpgrade: can not Update, ignore update，${UpdateStatusChecker.describe(appUpdateInfo)}")
            return false
        }

        // The flag passed on is the negation of UpgradeConfig.isFlexibleOnly().
        val isFlexible = !UpgradeConfig.isFlexibleOnly()
        // Returns true only when the launcher reports 1.
        return upgradeManager.startUpgrade(context = context, isFlexible = isFlexible ,appUpdateInfo = appUpdateInfo) == 1
    }

    fun isReadyToInstall(): Boolean {
        return UpgradeManager.getLatestUpdateInfo()?.let { info ->
            UpdateStatusChecker.isDownloaded(info)
        } ?: false
    }

    /**
     * Does the same check as recordCurrentVersion without writing anything: true when upgrades are
     * ready and the current version code is missing from KV.versionList. Any throwable yields
     * false.
     */
    fun isVersionNotRecorded(): Boolean {
        try {
        if (isUpgradeReady()) {
             val curVersionCode = PackageUtils.getVersionCode(AppContextHolder.appContext)
            val versionList = KV.versionList.split(",")
                Logger.withTag("UpgradeManger-Helper").warn("curVersionCode:$curVersionCode, versionList:$versionList")
                return !versionList.contains(curVersionCode.toString())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
        return false
    }

    fun canUpdate() = UpgradeManager.getLatestUpdateInfo()?.let {
        UpdateStatusChecker.isUpdatable(it)
    } ?: false

    fun checkUpgrade() {
        // The compareAndSet below still guards the case where two callers pass this check at once,
        // so only one checkForUpdate starts until the flag is cleared.
        if (isChecking()) {
            Logger.withTag("UpgradeManger-Helper").error("checkUpgrade: >>>>>>>>> isChecking = true, ignore")
            return
        }

        if (checkingInProgress.compareAndSet(false, true)) {
            UpgradeManager.checkForUpdate()
        }
    }

    override fun onCreate(owner: LifecycleOwner): Unit {
        super.onCreate(owner)
    }

    /**
     * Each call replaces activityRef and the launcher listener, so the most recently registered
     * activity receives hints and results. onStartDownload gets true when the flow succeeds and
     * false when it is canceled or fails.
     */
    fun registerToActivity(activity: AppCompatActivity,onStartDownload: (Boolean)-> Unit) {
        Logger.withTag("UpgradeManger-Helper").info("registerToActivity: activity = ${activity.javaClass.simpleName}")
        activityRef = WeakReference<ComponentActivity>(activity).also {
            activity.lifecycle.addObserver(this)
        }
        upgradeManager.registerLauncher(activity)
        upgradeManager.setListener(
            object  : UpdateResultListener {
            override fun onUpdateSucceeded(isFlexible: Boolean) {
                Logger.withTag("UpgradeManger-Helper").debug("onBackground2Download: isFlex = $isFlexible")
                onStartDownload(true)
            }

            override fun onUpdateCanceled(isFlexible: Boolean) {
                Logger.withTag("UpgradeManger-Helper").debug("onClosePage: isFlex = $isFlexible")
                // A cancel triggers a fresh check before false is reported.
                checkUpgrade()
                onStartDownload(false)
            }

            override fun onInAppUpdateFailed() {
                Logger.withTag("UpgradeManger-Helper").warn("onGpFailed:")
                onStartDownload(false)
            }

        })
        // Every registration also requests a check, which is skipped if one is already running.
        checkUpgrade()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onResume(owner: LifecycleOwner): Unit {
        super.onResume(owner)
        // Each resume launches one collector in the owner's lifecycleScope. It is cancelled on
        // pause, so only the resumed activity collects events.
        hintCollectorJob?.cancel()
        hintCollectorJob = owner.lifecycleScope.launch {
            upgradeEventFlow.collect { isForceShow ->
                showUpgradeHint(isForceShow)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Cancelling stops collection, so events sent while paused stay suspended in their senders
        // until the next resume.
        hintCollectorJob?.cancel()
        hintCollectorJob = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stops this object from observing the destroyed lifecycle. activityRef is not cleared
        // here and relies on the weak reference.
        owner.lifecycle.removeObserver(this)
    }

    /**
     * Used by both startInstallApp and startUpgrade; it reports the install to analytics right
     * after asking the library to complete the update.
     */
    private fun installUpdate() {
        UpgradeManager.completeUpdate()
        AnalyticsUtil.reportInstall(AppContextHolder.appContext)
    }

    /**
     * Entry point taking the Application. Setup runs inside ioSuspend rather than directly on the
     * caller.
     */
    fun init(app: Application) {
        ioSuspend {
            initUpgradeSdk(app)
        }
    }
}
