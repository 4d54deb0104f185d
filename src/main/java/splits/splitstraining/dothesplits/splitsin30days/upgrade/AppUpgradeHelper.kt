/*
 * Drives the in-app update flow: it checks for updates, tracks install progress from listener
 * callbacks, starts or completes updates, and tells registered activities when to show an upgrade
 * tip. The process starts with init, which sets up InAppUpdater, attaches upgradeListener and runs
 * the first check. After that, the listener callbacks update the shared state. That state is the
 * isChecking guard, upgradeState and the unbuffered startDownloadChannel, whose values become
 * snackbars in whichever activity last called registerToActivity. Separately, the current
 * versionCode is kept in a comma-separated list in UpgradePreferences so the version tip is shown
 * once per version.
 */
package splits.splitstraining.dothesplits.splitsin30days.upgrade

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallErrorCode
import com.google.android.play.core.install.model.InstallStatus
import common.appContext
import common.version
import config.isUpgradeSwitchOn
import core.R
import device.AppStatus
import id.UpgradeConfig
import id.UpgradeNotification
import id.UpgradePreferences
import inappupdate.InAppUpdater
import inappupdate.UpdateInfoCallback
import inappupdate.UpdateInfoChecker
import inappupdate.UpgradeManager
import inappupdate.UpgradePageCallback
import splits.splitstraining.dothesplits.splitsin30days.upgrade.UpgradeStatusListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import task.runTask
import td.a_2
import tips.SnackbarUtils
import updateinfo.UpdateInfo
import xb.h_2

/**
 * A process-wide singleton, so all of its state is shared by every caller and every registered
 * activity.
 */
object AppUpgradeHelper : DefaultLifecycleObserver {
    /**
     * Held weakly so the singleton does not keep a finished activity alive. The flow collector
     * reads it when it shows the snackbar.
     */
    private var activityRef: WeakReference<ComponentActivity>? = null

    /**
     * Evaluated once, when the object is first initialized, so later changes to the switch have no
     * effect. It is passed to InAppUpdater.init.
     */
    private var skipUpgrade = !isUpgradeSwitchOn()

    /** 最新版本的 versionCode, -1 表示未检测更新 */
    private var newVersionCode: Int = -1

    /** 是否有新版本, 上一次检测更新时的状态 */
    private var hasNewVersion = false

    /**
     * A rendezvous channel with no buffer: send suspends until a receiver takes the value. Values
     * come from onFailed and onUpgradePending.
     */
    private val startDownloadChannel = Channel<Boolean>()
    private val startDownloadFlow = h_2.D(startDownloadChannel)

    /** 更新下载状态, 见 InstallStatus */
    private var upgradeState = InstallStatus.UNKNOWN

    /**
     * Attached to the activity in registerToActivity and used by startUpgrade to request the
     * update flow.
     */
    private val upgradeManager = UpgradeManager()

    /**
     * Set by checkUpgrade and cleared only in onCanceled, onInstalled, onFailed and onCheckResult.
     * A check that ends through none of these leaves later checkUpgrade calls ignored.
     */
    private var isChecking = AtomicBoolean(false)

    /**
     * hasNewVersion comes from InAppUpdater's current info, not from the info argument, which
     * supplies only the version code. When hasNewVersion is false, newVersionCode keeps its
     * previous value, which may be -1.
     */
    private fun saveNewVersionInfo(info: UpdateInfo) {
        hasNewVersion = isUpgradeNeeded()
        if (hasNewVersion) {
            newVersionCode = info.availableVersionCode()
        }
        a_2.c("UpgradeManger-Helper").b("isHadNewVersion:$hasNewVersion, newVersionCode:$newVersionCode")
    }

    /**
     * Completes the install and then removes the ready-to-install notification that onDownloaded
     * shows.
     */
    private fun installDownloadedUpdate() {
        InAppUpdater.completeUpdate()
        UpgradeNotification.dismiss(appContext())
    }

    /**
     * Builds a one-line diagnostic string with fields separated by commas, used by onCheckResult.
     * Null info gives a fixed message instead.
     */
    private fun getUpdateInfoText(info: UpdateInfo?): String {
        return buildString {
            if (info == null) {
                append("appUpdateInfo is null")
            } else {
                val canUpdate = UpdateInfoChecker.canUpdate(info)
                val canInstall = UpdateInfoChecker.canInstall(info)
                val isDownloading = UpdateInfoChecker.isDownloading(info)
                val isInstalling = UpdateInfoChecker.isInstalling(info)
                val isFlexible = UpdateInfoChecker.isFlexible(info)
                val isPending = UpdateInfoChecker.isPending(info)
                val availableVersionCode = info.availableVersionCode()
                val infoStr = UpdateInfoChecker.describe(info)
                append("hashCode: ${info.hashCode()},")
                append("canUpdate: $canUpdate,")
                append("canInstall: $canInstall,")
                append("isDownloading: $isDownloading,")
                append("isInstalling: $isInstalling,")
                append("isFlexible: $isFlexible,")
                append("isPending: $isPending,")
                append("availableVersionCode: $availableVersionCode,")
                append("infoStr: $infoStr")
            }
        }
    }

    /**
     * Public entry point. The work goes through runTask, and any failure inside initUpgradeSdk is
     * printed, not thrown.
     */
    fun init(app: Application) {
        runTask {
            initUpgradeSdk(app)
        }
    }

    private fun initUpgradeSdk(application: Application) {
        try {
            InAppUpdater.apply {
                // The listener is set before the first check is requested.
                init(application, skipUpgrade)
                setUpgradeListener(upgradeListener)
                checkUpgrade()
            }
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }
    }

    /**
     * 是否有 GP 更新需要安装
     */
    fun isReadyToInstall(): Boolean {
        // Returns false when no update info is held yet, for example before any check result.
        val appUpdateInfo = InAppUpdater.currentUpdateInfo()

        val canInstall = appUpdateInfo?.let { UpdateInfoChecker.canInstall(it) } ?: false
        return canInstall
    }

    fun isUpdateAvailable(): Boolean {
        return InAppUpdater.currentUpdateInfo()?.let {
            UpdateInfoChecker.canUpdate(it)
        } ?: false
    }

    fun startInstallApp() {
        a_2.c("UpgradeManger-Helper").g("startInstallApp: go to install app")
        val updateInAppInfo = InAppUpdater.currentUpdateInfo()
        if (updateInAppInfo == null) {
            a_2.c("UpgradeManger-Helper").b("startInstallApp: appUpdateInfo is null, ignore install")
            return
        }
        val canInstall = UpdateInfoChecker.canInstall(updateInAppInfo)
        if (!canInstall) {
            val canNotInstallInfo = UpdateInfoChecker.describe(updateInAppInfo)
            a_2.c("UpgradeManger-Helper").b("startInstallApp: can not Install, ignore install，" +
                    " $canNotInstallInfo")
            return
        }
        installDownloadedUpdate()
    }

    /**
     * Returns true when a downloaded update is installed or when startUpdate returns 1. It returns
     * false for null or non-updatable info. For example, downloaded info installs at once and
     * returns true, while updatable info with useImmediateUpdate false requests a flexible update.
     */
    fun startUpgrade(context: Context): Boolean {
        val updateInAppInfo = InAppUpdater.currentUpdateInfo()
        if (updateInAppInfo == null) {
            a_2.c("UpgradeManger-Helper").b("startUpgrade: appUpdateInfo is null, ignore")
            return false
        }
        val canInstall = UpdateInfoChecker.canInstall(updateInAppInfo)
        if (canInstall) { // 已经下载完成,直接安装
            a_2.c("UpgradeManger-Helper").b("startUpgrade: canInstall = true, do app install")
            installDownloadedUpdate()
            return true
        }
        return if (!UpdateInfoChecker.canUpdate(updateInAppInfo)) {
            val canNotUpdateInfo = UpdateInfoChecker.describe(updateInAppInfo)
            a_2.c("UpgradeManger-Helper").b("startUpgrade: can not Update, ignore update，" +
                    "$canNotUpdateInfo")
            false
        } else {
            // The flow is flexible unless the config asks for an immediate update.
            val canShowFlex = !UpgradeConfig.useImmediateUpdate()
            val reqCode = upgradeManager.startUpdate(context, canShowFlex, updateInAppInfo)
            reqCode == 1
        }
    }

    /**
     * 检测更新
     */
    fun checkUpgrade() {
        // A quick early exit. The compareAndSet below makes sure only one of several racing
        // callers reaches checkUpdate.
        if (isChecking.get()) {
            a_2.c("UpgradeManger-Helper").l("checkUpgrade: >>>>>>>>> isChecking = true, ignore")
            return
        }
        // 只允许一个检测同时进行
        if (isChecking.compareAndSet(false, true)) {
            InAppUpdater.checkUpdate()
        }
    }

    /**
     * 是否正在检测更新
     */
    fun isCheckingUpgrade(): Boolean = isChecking.get()

    /**
     * 是否允许应用内升级
     */
    fun isInAppUpdateEnabled(): Boolean {
        // Both the config switch and the current update info must allow it.
        val top = UpgradeConfig.isInAppUpdateOn()
        return top && isUpgradeNeeded()
    }

    /**
     * 是否在升级过程中
     */
    fun isUpgradeInProgress(): Boolean {
        // Reads upgradeState, which only onUpgradeStatusChanged sets to a value other than
        // UNKNOWN.
        return isDownloading() || isDownloaded() || isPending()
    }

    /**
     * 是否需要升级
     */
    fun isUpgradeNeeded(): Boolean {
        val appUpdateInfo = InAppUpdater.currentUpdateInfo()
        // Any one of the four conditions counts as needing an upgrade. No info yet means false.
        return appUpdateInfo?.let { info ->
            UpdateInfoChecker.canUpdate(info) ||
                    UpdateInfoChecker.canInstall(info) ||
                    UpdateInfoChecker.isDownloading(info) ||
                    UpdateInfoChecker.isPending(info)
        } ?: false
    }

    /**
     * 是否处于正在下载的状态
     */
    fun isDownloading(): Boolean = upgradeState == InstallStatus.DOWNLOADING

    /**
     * 是否处于正在安装的状态
     */
    fun isDownloaded(): Boolean = upgradeState == InstallStatus.INSTALLING

    /**
     * 是否是挂起状态
     */
    fun isPending(): Boolean = upgradeState == InstallStatus.PENDING

    /**
     * 升级流程信号监听
     */
    private val upgradeListener = object : UpgradeStatusListener() {
        // Resets both the state and the check guard so that a new check can start.
        override fun onCanceled() {
            super.onCanceled()
            isChecking.set(false)
            a_2.c("UpgradeManger-Helper").b("onCanceled: UpgradeListener")
            upgradeState = InstallStatus.UNKNOWN
        }

        /**
         * 正在安装更新包
         */
        override fun onInstalling() {
            super.onInstalling()
            a_2.c("UpgradeManger-Helper").g("onInstalling: ")
        }

        /**
         * 已安装新版本
         */
        override fun onInstalled() {
            super.onInstalled()
            isChecking.set(false)
            a_2.c("UpgradeManger-Helper").g("onInstalled: ")
        }

        /**
         * 更新失败
         */
        override fun onFailed() {
            super.onFailed()
            isChecking.set(false)
            a_2.c("UpgradeManger-Helper").b("onFailed: UpgradeListener")
            MainScope().launch {
                // Channel() has no buffer, so trySend delivers only when a collector registered
                // through an activity is waiting for a value; otherwise the signal is dropped.
                startDownloadChannel.trySend(true)
            }
        }

        /**
         * 更新请求已挂起
         */
        override fun onUpgradePending() {
            super.onUpgradePending()
            a_2.c("UpgradeManger-Helper").g("onUpgradePending: ")
            // Signals only while the app is in the foreground. The send suspends its MainScope
            // coroutine until a collector receives the value, so with no collector that coroutine
            // keeps waiting.
            if (!AppStatus.isInBackground(appContext())) {
                MainScope().launch {
                    startDownloadChannel.send(true)
                }
            }
        }

        override fun onUpgradeStatusChanged(state: InstallState) {
            super.onUpgradeStatusChanged(state)
            a_2.c("UpgradeManger-Helper").g("onUpgradeStatusChanged: state = $state")
            // Stored on every state change. isDownloading, isDownloaded and isPending compare
            // against this value.
            upgradeState = state.c()
            // An internal error triggers a fresh check, which is skipped if a check is already
            // running.
            if (state.b() == InstallErrorCode.ERROR_INTERNAL_ERROR){
                checkUpgrade()
            }
        }

        override fun onDownloading(downloaded: Long, total: Long) {
            super.onDownloading(downloaded, total)
            a_2.c("UpgradeManger-Helper").g("onDownloading: downloaded = $downloaded, total = $total")
        }

        override fun onDownloaded() {
            // Waits 200 ms and then requests fresh info. upgradeState is reset to UNKNOWN only
            // when non-null info arrives, after which isUpgradeInProgress returns false. The
            // install-ready notification appears only when that info is installable.
            MainScope().launch {
                delay(200)
                InAppUpdater.requestUpdateInfo(object : UpdateInfoCallback {
                    override fun onResult(info: UpdateInfo?) {
                        if (info == null) return
                        upgradeState = InstallStatus.UNKNOWN
                        if (UpdateInfoChecker.canInstall(info)){
                            UpgradeNotification.showInstallReady(appContext())
                            a_2.c("UpgradeManger-Helper").b( "onDownloaded: " +
                                    "canInstall = true")
                        }
                    }
                })
            }
        }

        override fun onCheckResult(updateInfo: UpdateInfo?) {
            // Cleared first, even when the info is null, so the next checkUpgrade is not blocked.
            isChecking.set(false)
            a_2.c("UpgradeManger-Helper").g("onCheckResult: " +
                    "updateInfo = ${getUpdateInfoText(updateInfo)}")
            if (updateInfo == null) return
            saveNewVersionInfo(updateInfo)
            // These are the same four conditions as in isUpgradeNeeded, but applied to the
            // delivered info. Meeting them only adds a log line.
            if (UpdateInfoChecker.canUpdate(updateInfo) || UpdateInfoChecker.canInstall(updateInfo)
                || UpdateInfoChecker.isPending(updateInfo) || UpdateInfoChecker.isDownloading(updateInfo)) {
                a_2.c("UpgradeManger-Helper").b( "onCheckUpgradeFinished: " +
                        "canUpgrade = true")
            }
        }

    }

    /**
     * Returns the same instance on every call. It is collected in c.
     */
    fun getStartDownloadFlow() = startDownloadFlow

    /**
     * 注册页面跟随生命周期的变化
     */
    fun registerToActivity(activity: AppCompatActivity,
        onStartDownload: (flexible: Boolean) -> Unit){
        a_2.c("UpgradeManger-Helper").a("registerToActivity: activity = ${activity.javaClass.simpleName}")
        // Replaces any activity registered earlier, so the snackbar goes to the most recent one.
        activityRef = WeakReference(activity)
        activity.lifecycle.a(this)
        upgradeManager.attach(activity)
        // onStartDownload receives true only when the user moves the download to the background.
        // It receives false when Play fails or the page closes, and a page close also triggers a
        // recheck.
        upgradeManager.setPageCallback(object :
            UpgradePageCallback {
            override fun onGpFailed() {
                a_2.c("UpgradeManger-Helper").b("onGpFailed:")
                onStartDownload(false)
            }

            override fun onClosePage(isFlexible: Boolean) {
                a_2.c("UpgradeManger-Helper").g("onClosePage: isFlex = $isFlexible")
                checkUpgrade()
                onStartDownload(false)

            }

            override fun onBackground2Download(isFlexible: Boolean) {
                a_2.c("UpgradeManger-Helper").g("onBackground2Download: isFlex = $isFlexible")
                onStartDownload(true)
            }
        })

        // Checks on every registration. The call is skipped if a check is already running.
        checkUpgrade()
    }

    /**
     * The body collects startDownloadFlow on the owner's lifecycleScope. For each value it waits
     * 100 ms and then shows the upgrade_tip snackbar on the decor view of the activity in
     * activityRef. That activity may differ from the owner, and nothing is shown if it has been
     * collected.
     */
    override fun c(owner: LifecycleOwner) {
        super.c(owner)
        owner.lifecycleScope.i {
            getStartDownloadFlow().collect(object : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    delay(100)
                    activityRef?.get()?.let { activity ->
                        val contentRoot = activity.window.decorView as ViewGroup
                        SnackbarUtils.show(
                            activity,
                            contentRoot,
                            activity.getString(R.string.upgrade_tip)
                        )
                    }
                }
            })
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle.d(this)
    }

    /**
     * Returns false when no update info is held.
     */
    fun isUpdateSuppressed(): Boolean {
        val info = InAppUpdater.currentUpdateInfo()
        return info != null && UpdateInfoChecker.isUpdateSuppressed(info)
    }

    /**
     * Appends the current versionCode to the stored list once. For example, with "10,11" stored
     * and version 12, it writes "10,11,12" and returns true, and a second call with 12 returns
     * false. It also returns false when in-app update is disabled.
     */
    fun recordVersionShown(): Boolean {
        if (isInAppUpdateEnabled()) {
            val store = UpgradePreferences
            val ids = store.shownVersionCodes.split(",")
            val versionCode = version(appContext())
            if (versionCode.toString() !in ids) {
                val newIds = ids.toMutableList()
                newIds += versionCode.toString()
                store.shownVersionCodes = newIds.joinToString(",")
                return true
            }
        }
        return false
    }

    /**
     * 已经完成灵活更新
     */
    fun hasFlexibleCompleted(): Boolean {
        val info = InAppUpdater.currentUpdateInfo()
        return info != null && UpdateInfoChecker.isFlexibleCompleted(info)
    }

    /**
     * The read-only counterpart of recordVersionShown: it reports whether the current version is
     * missing from the list but stores nothing. Any exception is printed and gives false.
     */
    fun shouldShowVersionTip(): Boolean {
        try {
            if (isInAppUpdateEnabled()) {
                val curVersionCode = version(appContext())
                val store = UpgradePreferences
                val ids = store.shownVersionCodes.split(",")

                a_2.c("UpgradeManger-Helper").b("curVersionCode:$curVersionCode, versionList:$ids")
                if (curVersionCode.toString() !in ids) {
                    return true
                }
            }
        } catch (exception: Throwable) {
            exception.printStackTrace()
        }
        return false
    }
}
