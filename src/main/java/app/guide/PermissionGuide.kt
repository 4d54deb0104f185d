package app.guide

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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

    companion object {
        private val guide by lazy { PermissionGuide() }

        @JvmStatic
        fun getInstance(): PermissionGuide = guide
    }
}
