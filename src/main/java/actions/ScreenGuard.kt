package actions

import android.app.KeyguardManager
import android.content.Context

/**
 * Holds screen-triggered work back while the device is still behind its lock screen.
 */
object ScreenGuard {

    @JvmStatic
    fun isBlocked(context: Context): Boolean {
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            ?: return false
        return keyguard.isKeyguardLocked
    }
}
