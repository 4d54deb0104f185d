/*
 * Reads this app's own version code from the package manager, choosing the call that each Android
 * release supports.
 */
package version

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object VersionUtil {
    /** The version code of the installed app. */
    @JvmStatic
    fun getInstallVersion(context: Context): Int {
        val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0)
        }
        // From Android P the long code is narrowed to Int, which keeps only its low 32 bits.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    }
}
