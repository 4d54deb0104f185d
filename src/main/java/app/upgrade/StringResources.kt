package app.upgrade

import app.util.AppContextHolder
import remoteconfig.AdConfig

/**
 * Values the upgrade dialog shows and counts.
 */
object StringResources {
    private const val KEY_PERCENT = "upgrade_percent"

    // The share of users already on the new version, in percent, as the remote config gives it.
    fun getUpgradePercent(): String = AdConfig.getString(AppContextHolder.appContext, KEY_PERCENT, "90")

    fun getUpgradeDialogShowedCount(): Int = KV.upgradeDialogShowedCount

    fun increaseUpgradeDialogShowedCount() {
        KV.upgradeDialogShowedCount += 1
    }
}
