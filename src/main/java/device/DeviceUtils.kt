package device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.cylalor.thirtydaylib.utils.StatusBarHelper

/**
 * Device-level helpers of the tab pages: status-bar icon style and the app's system settings page.
 */
object DeviceUtils {
    /** The tab pages are light, so the status bar shows dark icons. */
    @JvmStatic
    fun updateStatusBar(activity: Activity) {
        StatusBarHelper.setLightStatusBar(activity, true)
    }

    /** Opens this app's page in the system settings (permissions are granted there). */
    @JvmStatic
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
