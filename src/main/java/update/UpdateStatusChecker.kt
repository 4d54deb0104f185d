package update

/**
 * Maps the integer codes read from n9.a_2 to checks and log text. The numbers here must stay in
 * step with those in availabilityDescription and installDescription.
 */
object UpdateStatusChecker {
    private fun availabilityDescription(status: Int): String {
        return when (status) {
            1 -> "NOT_AVAILABLE"
            2 -> "AVAILABLE"
            3 -> "TRIGGERED_IN_PROGRESS"
            else -> "UNKNOWN"
        }
    }

    /**
     * The codes are not contiguous: 10 and 11 come after 6. An unlisted value such as 7 falls
     * through to UNKNOWN.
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

    /**
     * Argument 0 selects the flexible type and 1 the immediate type, the same mapping
     * startUpdateFlow uses.
     */
    fun isFlexibleAllowed(updateInfo: n9.a_2): Boolean {
        return updateInfo.d(0)
    }

    fun isImmediateAllowed(updateInfo: n9.a_2): Boolean {
        return updateInfo.d(1)
    }

    fun isDownloaded(updateInfo: n9.a_2): Boolean {
        return updateInfo.c() == 11
    }

    fun isDownloading(updateInfo: n9.a_2): Boolean {
        return updateInfo.c() == 2
    }

    fun isFailed(updateInfo: n9.a_2): Boolean {
        return updateInfo.c() == 5
    }

    fun isInstalling(updateInfo: n9.a_2): Boolean {
        return updateInfo.c() == 3
    }

    fun isPending(updateInfo: n9.a_2): Boolean {
        return updateInfo.c() == 1
    }

    /**
     * True only when g() reports code 2 and at least one of d(1) or d(0) is true.
     */
    fun isUpdatable(updateInfo: n9.a_2): Boolean {
        return isUpdateAvailable(updateInfo) && (isImmediateAllowed(updateInfo) || isFlexibleAllowed(updateInfo))
    }

    fun isUpdateAvailable(updateInfo: n9.a_2): Boolean {
        return updateInfo.g() == 2
    }

    /**
     * A null argument yields a fixed message instead of throwing. Download prints b()/f(), for
     * example "1024/4096".
     */
    fun describe(appUpdateInfo: n9.a_2?): String {
        return if (appUpdateInfo == null) {
            "updateInfo is null"
        } else {
            "availableStatus = " + availabilityDescription(appUpdateInfo.g()) + " availableVersionCode = " + appUpdateInfo.a() +
                "\n                    updatePriority = " + appUpdateInfo.h() +
                "\n                    isImmediateAllowed = " + appUpdateInfo.d(1) + " isFlexibleAllowed = " +
                appUpdateInfo.d(0) + "\n                    Status = " + installDescription(appUpdateInfo.c()) +
                "\n                    Download = " + appUpdateInfo.b() + "/" + appUpdateInfo.f()
        }
    }
}
