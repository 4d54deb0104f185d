/*
 * Lazily created singleton that wraps the shared PermissionGuide settings and gives it a text
 * decoder and a log sink at construction. It decides whether the guide should appear and exposes
 * the library's LiveData for guide-opened events. It also opens the protect or auto-start screen
 * after clearing earlier guide state. showGuide seeds the shared GuideStatusMap with one item per
 * supported step, then opens ProtectedPermissionRequireDialog, which reads that same map.
 */
package permissionguide

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import app.guide.PermissionGuide
import app.language.LanguageManager
import app.language.toSafeLanguageCode
import crypto.AssetReader
import config.AppConfig
import app.stepcounter.StepUtils
import helpers.ActivityHelper
import logging.Logger
import setup.ActivitySetup
import java.util.Locale

class PermissionGuideManager {
    private val settings: PermissionGuide

    init {
        settings = PermissionGuide.getInstance()
        settings.setDecoder { text ->
                AssetReader.decode(
                    text
                )
            }
        // Library debug output is forwarded only while AppConfig does not disable logging.
        settings.setLogger { str: String? ->
                if (!AppConfig.isLogDisabled()) {
                    Logger.tag("PermissionGuideUtils").debug(str.toString())
                }
            }
    }

    fun init(context: Context) {
        // Passes the application context rather than the caller's, together with the normalized
        // language code.
        settings.initPermissionQuick(context.applicationContext, currentLocale(), true)
    }

    fun observeGuideOpened(): LiveData<Boolean?> {
        return settings.guideOpened
    }

    fun observeGuideTargetOpened(): LiveData<Int?> {
        return settings.guideTargetOpened
    }

    fun clearSettings(context: Context) {
        settings.initPermissionOnStart(context.applicationContext, currentLocale())
    }

    fun isProtectGuideNeeded(context: Context?): Boolean {
        // True only when there is no auto-start intent, the protect guide is needed and battery
        // optimization is already ignored.
        return (!settings.hasAutoStartIntent() && settings.needsProtectGuide()
                && settings.isBatteryOptimizationIgnored(context))
    }

    fun shouldShowGuide(context: Context?, isForce: Boolean): Boolean {
        // Even a forced guide is suppressed while isProtectGuideNeeded is true.
        return isGuideEnabled(context, isForce) && !isProtectGuideNeeded(context)
    }

    fun isGuideEnabled(context: Context?, isForce: Boolean): Boolean {
        // Without isForce this needs a cached permission, a non-null context and step-counter
        // support. After that, loadingState must currently hold true, so a null state or a null
        // value gives false.
        if (isForce || (settings.hasCachedPermission(context) && context != null && StepUtils.isSupported(context))) {
            val state = settings.loadingState
            return state != null && state.getValue() == true
        }

        return false
    }

    fun startGuide(context: Activity) {
        // Guide state is cleared before each launch; the dialog later reads guideOpened and
        // guideTargetOpened to judge how the step ended.
        settings.clearGuideState()
        settings.showAutoStartGuide(context)
    }

    fun showGuide(activity: FragmentActivity, isForceShow: Boolean = false): Boolean {
        ActivitySetup.apply(activity)

        ActivityHelper.prepare(activity)

        val supportProtect = settings.hasProtectIntent()
        val supportAutoStart = settings.hasAutoStartIntent()

        Logger.tag("PermissionGuideUtils").info(
            (" supportProtect = " + supportProtect + " supportAutoStart = " + supportAutoStart + " ")
        )
        // With neither intent available there is no step to guide, so no dialog is shown.
        if (!supportProtect && !supportAutoStart) {
            return false
        }

        val guideStateLiveData: GuideStateHolder = GuideStateHolder.getInstance()
        // The holder starts with a non-null map, which the !! relies on.
        val statusMap = guideStateLiveData.getValue()!!

        // Mutates the shared map in place before the dialog exists, so the dialog's onViewCreated
        // sees the updated items.
        applyProtectFlags(statusMap, activity, supportProtect, supportAutoStart)

        // Showing a fragment can throw, for example after the activity has saved its state; any
        // exception is swallowed and reported as false.
        try {
            val dialog = ProtectedPermissionRequireDialog()
            dialog.setForceShow(isForceShow)
            dialog.show(activity.getSupportFragmentManager())
            return true
        } catch (e: Exception) {
        }
        return false
    }

    fun stopGuide(context: Activity) {
        // Opens the protect guide after clearing state; startGuide opens the auto-start guide
        // instead.
        settings.clearGuideState()
        settings.showProtectGuide(context)
    }

    private fun currentLocale(): String {
        val locale = LanguageManager.currentLocale.toSafeLanguageCode()
        // Portuguese maps to "pt_br", so "PT" becomes "pt_br"; any other code is only lowercased,
        // so "EN" becomes "en".
        return if (locale.lowercase(Locale.ROOT) == "pt") "pt_br"
        else locale.lowercase(Locale.ROOT)
    }

    private fun applyProtectFlags(
        statusMap: GuideStatusMap,
        activity: FragmentActivity,
        supportProtect: Boolean,
        supportAutoStart: Boolean
    ) {
        if (supportProtect) {
            // The protect step starts as granted only when the library says it needs settings and
            // battery optimization is already ignored.
            val item = statusMap.getOrCreate("keyProtect")
            item.needsSettings = settings.needsProtectGuide()
            item.granted = if (item.needsSettings) settings.isBatteryOptimizationIgnored(activity) else false
        } else {
            // Dropping the key stops the dialog from showing a row for an unsupported step.
            statusMap.remove("keyProtect")
        }

        if (supportAutoStart) {
            val item = statusMap.getOrCreate("keyAuto")
            // Reset on every showGuide, so an item reused from an earlier run starts ungranted
            // again.
            item.needsSettings = false
            item.granted = false
        } else {
            statusMap.remove("keyAuto")
        }
    }

    companion object {
        private var instance: PermissionGuideManager? = null

        private val lock = ByteArray(0)

        fun getInstance(): PermissionGuideManager {
            // The outer check skips the lock once the instance exists; the inner one stops two
            // threads that both saw null from each building one.
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = PermissionGuideManager()
                    }
                }
            }
            return instance!!
        }
    }
}
