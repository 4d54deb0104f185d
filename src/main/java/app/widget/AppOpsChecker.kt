package app.widget

import android.app.AppOpsManager
import android.content.Context
import android.os.Build

object AppOpsChecker {

    fun isBackgroundPopupAllowed(context: Context): Boolean {
        val manufacturer = Build.MANUFACTURER
        val xiaomi = manufacturer.startsWith("xiaomi", ignoreCase = true)
        // Only devices whose manufacturer name starts with the checked prefix are queried. Every
        // other device counts as allowed.
        val mode = if (xiaomi) checkXiaomiPermissionMode(context) else 0
        // Only mode 0 counts as allowed. The modes -1, 1 and 2 are not allowed, and 2 includes any
        // lookup failure.
        return if (xiaomi) mode == 0 else true
    }

    /**
     * Maps the mode reported through the hidden checkOpNoThrow:
     * "0" -> 0, "1" -> -1, "5" -> 1, anything else or a failure -> 2.
     */
    private fun checkXiaomiPermissionMode(context: Context): Int {
        return try {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
                ?: return 2

            val OP_BACKGROUND_START_ACTIVITY = 10017
            val pkg = context.applicationContext.packageName
            val uid = context.applicationInfo.uid

            // The method is looked up by reflection. If it is missing or the call throws, the
            // catch returns 2.
            val checkOpNoThrow = AppOpsManager::class.java.getDeclaredMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            val result = checkOpNoThrow.invoke(appOpsManager, OP_BACKGROUND_START_ACTIVITY, uid, pkg)
            if (result == null) 2 else when (result.toString()) {
                "0" -> 0
                "1" -> -1
                "5" -> 1
                else -> 2
            }
        } catch (t: Throwable) {
            2
        }
    }
}
