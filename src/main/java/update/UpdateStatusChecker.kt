/*
 * Reads AppUpdateInfo through Play's numeric codes: update types 0 (flexible) and 1 (immediate),
 * update availability and install status. UpgradeManager and AppUpdateLauncher rely on these
 * predicates for their state queries and type choice, and describe builds a multi-line debug
 * summary.
 */
package update

import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * Maps the integer codes read from AppUpdateInfo to checks and log text. The numbers here must stay in
 * step with those in availabilityDescription and installDescription.
 */
object UpdateStatusChecker {
    /**
     * Codes outside 1 to 3, such as 0, map to UNKNOWN.
     */
    private fun availabilityDescription(status: Int): String {
        return when (status) {
            1 -> "NOT_AVAILABLE"
            2 -> "AVAILABLE"
            3 -> "TRIGGERED_IN_PROGRESS"
            else -> "UNKNOWN"
        }
    }

    /**
     * Used only by describe; statuses without a label, including 0, give UNKNOWN.
     */
    private fun installDescription(status: Int): String {
        return when (status) {
            1 -> "PENDING"
            3 -> "INSTALLING"
            2 -> "DOWNLOADING"
            4 -> "INSTALLED"
            5 -> "FAILED"
            6 -> "CANCELED"
            11 -> "DOWNLOADED"
            10 -> "REQUIRES_UI_INTENT"
            else -> "UNKNOWN"
        }
    }

    fun isFlexibleAllowed(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.isUpdateTypeAllowed(0)
    }

    fun isImmediateAllowed(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.isUpdateTypeAllowed(1)
    }

    /**
     * UpgradeManager.canInstall relies on this status to offer completeUpdate.
     */
    fun isDownloaded(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.installStatus() == 11
    }

    fun isDownloading(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.installStatus() == 2
    }

    fun isFailed(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.installStatus() == 5
    }

    fun isInstalling(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.installStatus() == 3
    }

    fun isPending(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.installStatus() == 1
    }

    /**
     * Applies the same test selectUpdateType uses, so this is true exactly when that method would
     * return 1 or 2.
     */
    fun isUpdatable(updateInfo: AppUpdateInfo): Boolean {
        return isUpdateAvailable(updateInfo) && (isImmediateAllowed(updateInfo) || isFlexibleAllowed(updateInfo))
    }

    fun isUpdateAvailable(updateInfo: AppUpdateInfo): Boolean {
        return updateInfo.updateAvailability() == 2
    }

    /**
     * A null argument gives a fixed message. Otherwise the text breaks at embedded newlines
     * followed by indentation, and progress prints as downloaded/total bytes.
     */
    fun describe(appUpdateInfo: AppUpdateInfo?): String {
        return if (appUpdateInfo == null) {
            "updateInfo is null"
        } else {
            "availableStatus = " + availabilityDescription(appUpdateInfo.updateAvailability()) + " availableVersionCode = " + appUpdateInfo.availableVersionCode() +
                "\n                    updatePriority = " + appUpdateInfo.updatePriority() +
                "\n                    isImmediateAllowed = " + appUpdateInfo.isUpdateTypeAllowed(1) + " isFlexibleAllowed = " +
                appUpdateInfo.isUpdateTypeAllowed(0) + "\n                    Status = " + installDescription(appUpdateInfo.installStatus()) +
                "\n                    Download = " + appUpdateInfo.bytesDownloaded() + "/" + appUpdateInfo.totalBytesToDownload()
        }
    }
}
