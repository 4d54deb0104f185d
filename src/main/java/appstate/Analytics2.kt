package appstate

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * The app's process state as the system reports it.
 */
object Analytics2 {

    /**
     * True while this process shows an activity in the foreground.
     */
    fun isForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val processes = manager.runningAppProcesses ?: return false
        val pid = Process.myPid()
        return processes.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
