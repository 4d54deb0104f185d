package splits.splitstraining.dothesplits.splitsin30days.utils

import android.app.Activity
import android.os.Build
import app.util.getVersionName
import feedback2.Logger

object LaunchHelper {

    /**
     * Writes one line per app start to the feedback log (app version, Android version, device
     * and free storage), so a log sent with feedback shows each launch.
     */
    @JvmStatic
    fun init(activity: Activity) {
        val version = activity.getVersionName() ?: ""
        Logger.log(
            "App Launch: { version: $version , sdk: ${Build.VERSION.SDK_INT} , device: ${Build.MANUFACTURER} ${Build.MODEL} , freeMb: ${StorageInfo.getFreeSpace().toInt()} }"
        )
    }
}
