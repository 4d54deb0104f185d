/*
 * Turns remote-config strings from `AdConfig` into experiment groups and feature toggles. Outside
 * release builds, debug overrides from `AppPreferences` and `DebugPrefs` take priority.
 * `getDebugType` is the shared override: -1 means none. `getExpGroup` resolves the experiment
 * group through a fixed chain and writes the result to an in-memory cache and to
 * `Exp1126ConfigStore`. Later calls therefore return the same group.
 */
package com.cylalor.thirtydaylib.utils

import remoteconfig.AdConfig
import android.content.Context
import android.text.TextUtils
import app.datetime.AppPreferences
import config.AppConfig
import appdebug.DebugFlags
import experiment.Exp1126ConfigStore
import org.json.JSONObject
import splits.splitstraining.dothesplits.splitsin30days.utils.DebugPrefs

/**
 * A/B test and debug toggles helper.
 */
object ABTestHelper {

    // ==== A/B group ====
    fun getGroup(context: Context): String = "N"

    /**
     * Gate for exposing the long guide entry.
     */
    fun isLongGuideEnabled(context: Context): Boolean {
        // Only the exact string "true" enables the entry; a missing key falls back to "false".
        return AdConfig.getString(context, "enable_long_guide", "false") == "true"
    }

    // ==== Rest banner ====
    private fun getBannerType(context: Context?): Int {
        val bannerTypeStr = AdConfig.getString(context, "rest_banner_type", "0")
        var bannerType = 0
        try {
            // A non-numeric value is swallowed and yields 0; for example "2" gives 2 and "abc"
            // gives 0.
            bannerType = if (TextUtils.isEmpty(bannerTypeStr)) 0 else bannerTypeStr.toInt()
        } catch (_: Exception) {
        }
        return bannerType
    }

    private var cachedGroup = ""
    private var cachedExpGroup = ""

    /** Release exp value for 1126 (from remote config). */
    private fun getExpRelease(context: Context): String =
        getStringOrDefault(context, "exp_1126_release", "")

    /** Remote boolean flag, debug override first. */
    @JvmStatic
    private fun getBooleanFlag(
        context: Context?,
        key: String,
        defaultValue: Boolean
    ): Boolean {
        // A debug type of 1 returns true, and any other non -1 value returns false. Otherwise
        // non-release builds return true, and only release builds read the remote key.
        val debugType = getDebugType(context)
        if (debugType != -1) {
            return debugType == 1
        }
        if (!AppConfig.isRelease()) return true
        // A remote value other than "true" or "false", such as "1", falls back to `defaultValue`.
        return AdConfig.getString(context, key, if (defaultValue) "true" else "false").let {
            when {
                TextUtils.equals("true", it) -> true
                TextUtils.equals("false", it) -> false
                else -> defaultValue
            }
        }
    }

    private fun getDebugType(context: Context?): Int {
        val debuggable = AppPreferences.getBoolean2(context, "ab_test_debug", false)
        if (debuggable) {
            // This is read only when "ab_test_debug" is set, and it gives -1 if no type was
            // stored.
            return AppPreferences.getInt2(context, "ab_test_debug_type", -1)
        }
        return if (!AppConfig.isRelease()) 1 else -1
    }

    /**
     * A null or empty remote value, or any throwable, gives `defaultValue`.
     */
    private fun getStringOrDefault(context: Context, key: String, defaultValue: String): String {
        var tmpValue: String? = defaultValue
        try {
            tmpValue = AdConfig.getString(context, key, defaultValue)
            if (tmpValue.isNullOrEmpty()) {
                tmpValue = defaultValue
            }
        } catch (_: Throwable) {
        }
        return tmpValue!!
    }

    @JvmStatic
    fun isReleaseEnabled(context: Context): Boolean {
        if (!AppConfig.isRelease()) {
            // In non-release builds, 1 forces true, 0 or -1 fall through to the remote check, and
            // any other value forces false.
            when (getDebugType(context)) {
                0, -1 -> {}
                1 -> return true
                else -> return false
            }
        }
        val json = AdConfig.getString(null, "release_status", "")
        if (json.isNullOrEmpty()) {
            return false
        }
        return try {
            val jsonObject = JSONObject(json)
            // "release_status" holds a JSON object. The result is its boolean member "76", which
            // is false when missing. Empty or unparseable JSON also returns false.
            jsonObject.optBoolean("76")
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun isGroupY3(context: Context): Boolean {
        // `getGroup` returns "N", so these `getGroup` substring checks evaluate to false.
        return getGroup(context).contains("Y3")
    }

    fun isGroupY1(context: Context): Boolean {
        return getGroup(context).contains("Y1")
    }

    fun isHeadGroupY1(context: Context): Boolean {
        // The head-group checks use `contains` on the experiment group, so any value holding "Y1"
        // matches.
        return getExpGroup(context).contains("Y1")
    }

    fun isGroupY2(context: Context): Boolean {
        return getGroup(context).contains("Y2")
    }

    fun isHeadGroupY2(context: Context): Boolean {
        return getExpGroup(context).contains("Y2")
    }

    fun getExpGroup(context: Context): String {
        if (!AppConfig.isRelease()) {
            if (DebugPrefs.exp1126DebugEnable) {
                return DebugPrefs.exp1126DebugConfig
            }
        }

        // Once a non-blank group is cached it is returned for the life of the object, and remote
        // changes are ignored.
        if (cachedExpGroup.isNotBlank()) {
            return cachedExpGroup
        }
        val releaseValue = getExpRelease(context)
        if (releaseValue.isNotBlank()) {
            cachedExpGroup = releaseValue
            return releaseValue
        }
        val configStore = Exp1126ConfigStore
        // A value stored by an earlier resolution is reused before the experiment switch or the
        // remote key is consulted.
        val cachedValue = configStore.expValue
        if (cachedValue.isNotBlank()) {
            cachedExpGroup = cachedValue
            return cachedValue
        }

        // When the experiment is disabled, the group is pinned to "E" and stored in both places.
        if (!configStore.expEnable) {
            cachedExpGroup = "E"
            configStore.expValue = "E"
            return "E"
        }

        // An empty remote value resolves to "E".
        val newValue = getStringOrDefault(context, "exp_1126", "E")
        cachedExpGroup = newValue
        configStore.expValue = newValue
        return newValue
    }

    /**
     * Return remote upgrade config.
     */
    fun getUpgradeConfig(): String {
        return AdConfig.getString(null, "app_upgrade_config", "")
    }

    /**
     * Get rest banner ad type (debug override first).
     */
    fun getRestBannerType(context: Context?): Int = when {
        // A null context returns 0 without reading config. With debug flags on, a non-negative
        // debug type overrides; a negative one falls back to remote.
        context == null -> 0
        DebugFlags.enabled -> {
            val debugType = DebugPrefs.debugRestBannerType
            if (debugType >= 0) debugType else getBannerType(context)
        }
        else -> getBannerType(context)
    }

    fun isBackFullAdEnabled(context: Context?): Boolean {
        // This goes through `getBooleanFlag`, so debug overrides and the non-release true default
        // apply.
        return getBooleanFlag(context, "enable_back_full_ad", false)
    }

    fun isSatisfiedAskEveryVersion(context: Context): Boolean {
        if (!AppConfig.isRelease()) {
            // In non-release builds with "EXERCISE_TEST_DEBUG" set, "TEST_SATISFIED_ASK_DIALOG"
            // (default true) decides. Otherwise the remote value decides, and it is logged.
            val isDebug = AppPreferences.getBoolean2(context, "EXERCISE_TEST_DEBUG", false)
            return if (isDebug) {
                AppPreferences.getBoolean2(context, "TEST_SATISFIED_ASK_DIALOG", true)
            } else {
                val result = AdConfig.getString(context, "show_satisfied_ask_every_version", "false")
                logKeyValue("show_satisfied_ask_every_version", result!!)
                result == "true"
            }
        }
        val result = AdConfig.getString(context, "show_satisfied_ask_every_version", "false")
        logKeyValue("show_satisfied_ask_every_version", result!!)
        return result == "true"
    }

    private fun logDebug(msg: String) {
        // Logging happens only in non-release builds.
        if (AppConfig.isRelease()) return
        android.util.Log.d("ABTestHelper", msg)
    }

    private fun logKeyValue(key: String, value: String) {
        logDebug("$key: $value")
    }
}
