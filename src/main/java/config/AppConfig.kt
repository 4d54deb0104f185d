package config

import android.content.Context
import android.content.pm.ApplicationInfo
import app.datetime.AppPreferences
import kotpref.Kotpref

/**
 * Build-wide switches. A build is a release build when the installed app is not debuggable; the
 * debug-only switches below are read only in other builds.
 */
object AppConfig {

    /** Set from the purchase state once a purchase is confirmed; billing starts unpaid. */
    @JvmStatic
    var isPro: Boolean = false

    @JvmStatic
    fun isRelease(): Boolean {
        if (!Kotpref.isInitialized) return true
        return Kotpref.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0
    }

    val DEBUG_MODE: Boolean
        get() = !isRelease()

    @JvmStatic
    fun isDebug(): Boolean = !isRelease()

    @JvmStatic
    fun isReleaseMode(): Boolean = isRelease()

    /** Billing runs against the test environment in debuggable builds. */
    @JvmStatic
    fun isTestMode(): Boolean = !isRelease()

    @JvmStatic
    fun isLogDisabled(): Boolean = isRelease()

    @JvmStatic
    fun isLogSilenced(): Boolean = isRelease()

    @JvmStatic
    fun isAdFree(): Boolean = isPro

    /** Course lists show each workout's level unless this says to hide it. */
    @JvmStatic
    fun isLevelHidden(): Boolean = false

    /** Debug builds may skip the welcome screen with the SKIP_WELCOME switch. */
    @JvmStatic
    fun skipWelcome(): Boolean =
        !isRelease() && AppPreferences.getBoolean2(Kotpref.context, "SKIP_WELCOME", false)

    @JvmStatic
    fun getInstance(context: Context): AppConfig {
        appContext = context.applicationContext ?: context
        showAds = !isAdFree()
        return this
    }

    private var appContext: Context? = null

    /** Refreshed by getInstance from the purchase state. */
    @JvmField
    var showAds: Boolean = true

    fun showCoachTips(): Boolean = AppPreferences.isCoachTipEnabled(appContext ?: Kotpref.context)
}
