package prefs

import app.util.AppContextHolder
import kotpref.BasePrefs

/**
 * The report page's own flags.
 */
object ReportPrefs : BasePrefs() {

    override val prefName: String = "report_prefs"

    /** Set once the report page has asked for the step permission by itself. */
    var stepPermissionAutoRequested by booleanPref(key = "step_permission_auto_requested", default = false)

    /** Whether this install was updated from an earlier version rather than newly installed. */
    fun isAfterUpdate(): Boolean {
        val context = AppContextHolder.getAppContext()
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            info.lastUpdateTime > info.firstInstallTime
        } catch (e: Exception) {
            false
        }
    }
}
