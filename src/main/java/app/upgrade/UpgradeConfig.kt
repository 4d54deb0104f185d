package app.upgrade

import app.util.AppContextHolder
import remoteconfig.AdConfig

/**
 * The in-app upgrade switches from the remote config. Each reads its key on every call, so a
 * fetched config takes effect at once; with nothing fetched each switch keeps its default.
 */
object UpgradeConfig {
    private const val KEY_ENABLE = "upgrade_enable"
    private const val KEY_IMMEDIATE = "upgrade_immediate"
    private const val KEY_FORCE = "upgrade_force"

    private fun read(key: String, default: Boolean): Boolean =
        AdConfig.getString(AppContextHolder.appContext, key, default.toString()) == "true"

    fun isEnabled(): Boolean = read(KEY_ENABLE, true)

    // True when only the immediate (full-screen) flow may be used, so no flexible download.
    fun isFlexibleOnly(): Boolean = read(KEY_IMMEDIATE, false)

    // A forced upgrade keeps the upgrade dialog from being dismissed by back or outside taps.
    fun isForceUpgrade(): Boolean = read(KEY_FORCE, false)
}
