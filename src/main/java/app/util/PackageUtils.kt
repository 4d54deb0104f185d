package app.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.util.DisplayMetrics

/**
 * Shorthand for the resources' display metrics.
 */
val Context.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

/**
 * 获取版本信息
 */
fun Context.getPackageInfo(
    packageName: String = this.packageName,
    flags: Int = 0
): PackageInfo? = try {
    (applicationContext ?: this).packageManager.getPackageInfo(packageName, flags)
} catch (e: PackageManager.NameNotFoundException) {
    // An unknown package gives null. getVersionCode then returns defaultCode, -1 unless passed,
    // and getVersionName returns null.
    null
}

/**
 * 获取 App 的 Version Code
 */
fun Context.getVersionCode(
    packageName: String = this.packageName,
    defaultCode: Int = -1
): Int = this.getPackageInfo(packageName)?.versionCode ?: defaultCode

/**
 * 获取 App 的 Version Name
 */
fun Context.getVersionName(
    packageName: String = this.packageName
): String? = this.getPackageInfo(packageName)?.versionName

object PackageUtils {

    @JvmStatic
    fun getVersionCode(context: Context): Int = context.getVersionCode()

    /** The version name, or "" when it cannot be read. */
    @JvmStatic
    fun getAppVersion(context: Context): String = context.getVersionName() ?: ""

    /** Version name and code, e.g. "1.2.0(76)". */
    @JvmStatic
    fun getVersionInfo(context: Context): String = "${getAppVersion(context)}(${getVersionCode(context)})"
}
