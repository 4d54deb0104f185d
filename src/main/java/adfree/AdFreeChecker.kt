package adfree

import android.content.Context
import config.AppConfig

object AdFreeChecker {
    /**
     * True when this build of the app is configured to show no ads at all; a user's purchase is
     * checked separately (AppState.isAdRemoved).
     */
    fun isAdFree(context: Context): Boolean = AppConfig.isAdFree()
}
