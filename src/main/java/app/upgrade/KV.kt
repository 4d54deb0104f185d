package app.upgrade

import kotpref.BasePrefs

/**
 * The upgrade helper's stored values.
 */
object KV : BasePrefs() {
    override val preferenceName get() = "upgrade_sp"

    // Version codes for which the upgrade entry was already marked as seen, joined by commas.
    var versionList by stringPref("", "version_list")

    // How often the upgrade dialog was shown; it shows at most twice.
    var upgradeDialogShowedCount by intPref(0, "upgrade_dialog_showed_count")
}
