package app.guide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import model.GuideConfig
import model.GuideParams
import splits.splitstraining.dothesplits.splitsin30days.utils.PowerUtils

/**
 * The phone maker's permission pages (battery protection, auto-start): their intents are hidden
 * strings read through the decoder the app installs. A string the decoder can't read leaves that
 * page unknown, and an unknown page is never offered.
 */
class PermissionGuide private constructor() {
    private var decoder: ((String) -> String?)? = null
    private var logger: ((String?) -> Unit)? = null
    private var protectIntent: Intent? = null
    private var autoStartIntent: Intent? = null

    val guideOpened = MutableLiveData<Boolean?>()
    val guideTargetOpened = MutableLiveData<Int?>()
    val loadingState: LiveData<Boolean> = MutableLiveData(false)

    fun setDecoder(decoder: (String) -> String?) {
        this.decoder = decoder
    }

    fun setLogger(logger: (String?) -> Unit) {
        this.logger = logger
    }

    fun initPermissionQuick(context: Context, language: String, quick: Boolean) {
        protectIntent = readIntent("protect_$language")
        autoStartIntent = readIntent("auto_start_$language")
        logger?.invoke("init $language quick=$quick protect=${protectIntent != null} auto=${autoStartIntent != null}")
        (loadingState as MutableLiveData).value = true
    }

    fun initPermissionOnStart(context: Context, language: String) {
        clearGuideState()
        initPermissionQuick(context, language, false)
    }

    private fun readIntent(key: String): Intent? =
        decoder?.invoke(key)?.let { runCatching { Intent.parseUri(it, 0) }.getOrNull() }

    fun hasProtectIntent(): Boolean = protectIntent != null

    fun hasAutoStartIntent(): Boolean = autoStartIntent != null

    fun needsProtectGuide(): Boolean = protectIntent != null

    fun hasCachedPermission(context: Context?): Boolean = protectIntent != null || autoStartIntent != null

    fun isBatteryOptimizationIgnored(context: Context?): Boolean =
        context != null && PowerUtils.isBatteryOptimizationIgnored(context)

    fun clearGuideState() {
        guideOpened.value = false
        guideTargetOpened.value = null
    }

    fun showProtectGuide(activity: Activity) = open(activity, protectIntent, 1)

    fun showAutoStartGuide(activity: Activity) = open(activity, autoStartIntent, 2)

    private fun open(activity: Activity, intent: Intent?, target: Int) {
        intent ?: return
        guideOpened.value = true
        try {
            activity.startActivity(intent)
            guideTargetOpened.value = target
        } catch (e: Exception) {
            logger?.invoke(e.toString())
        }
    }

    /** What the guide page's settings button reached: 1 the maker page, 2 the app's settings, -1 neither. */
    @JvmField
    val mGuideResult = MutableLiveData<Int?>()

    /** The guide page's two steps, with how far the user got in each. */
    val protectPermission = GuideParams(1)
    val autoStartPermission = GuideParams(2)

    /** Base settings the app may give the guide page; it gives none. */
    var callback: GuideConfig? = null

    // The guide page's switches at their defaults: no pages from the network, and on a failing
    // page the local one.
    fun isRemoteEnabled(): Boolean = false

    fun shouldCheckPermission(): Boolean = true

    fun shouldHandleError(): Boolean = true

    fun isAutoStartEnabled(): Boolean = false

    fun getDefaultConfig(): GuideConfig? = callback

    fun markProtectPermissionApplied(context: Context) {
        guideTargetOpened.value = 1
    }

    fun markAutoPermissionApplied(context: Context) {
        guideTargetOpened.value = 2
    }

    /** The guide page's texts are hidden strings too: read through the decoder, or empty. */
    fun readPermissionAsset(context: Context, name: String): String = decoder?.invoke(name) ?: ""

    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** When the maker page won't open: this app's page of the system settings. */
    fun openFallbackSettings(activity: Activity, params: GuideParams, requestCode: Int): Boolean = try {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        if (requestCode == -1) activity.startActivity(intent) else activity.startActivityForResult(intent, requestCode)
        true
    } catch (e: Exception) {
        logger?.invoke(e.toString())
        false
    }

    companion object {
        private val guide by lazy { PermissionGuide() }

        @JvmStatic
        fun getInstance(): PermissionGuide = guide

        @JvmStatic
        fun isSettingsIntent(intent: Intent?): Boolean = intent?.action?.startsWith("android.settings.") == true
    }
}
