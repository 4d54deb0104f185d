package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import tracker.ErrorTracker

/**
 * Whether the app may write its own files (the feedback log) in this process. The splash turns
 * it off when free storage is too low; it is on again at the next start of the process.
 */
object LowStorageChecker {

    @Volatile
    private var enabled = true

    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) {
        this.enabled = enabled
        ErrorTracker.getInstance().log(context, "low storage: file writes ${if (enabled) "enabled" else "disabled"}")
    }

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
