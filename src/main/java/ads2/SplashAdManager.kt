/*
 * Manages a single splash ad held in singleton state, from request through show to release.
 * requestAd creates and loads a SplashAd whose callback records the load time and tells the result
 * listener; show plays the ad once isSplashReady agrees, and the result path releases it on
 * failure. Remote config is read lazily into cached flags and a stop time the first time a getter
 * finds them unset. A shown ad is marked with pendingReset, so the next requestAd releases it
 * before deciding whether to load again.
 */
package ads2

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import org.json.JSONObject
import ads2.SplashAdListener
import admodel.AdError
import admodel.AdInfo
import adrequest.CardConfig
import adshow.AdShowHelper
import adsdk.SplashAd
import app.analytics.Events
import app.state.AdConfigReader
import app.state.ProgressState
import locale.CountryHelper
import remoteconfig.AdConfig
import splits.splitstraining.dothesplits.splitsin30days.utils.ActivityTracker
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import tracker.ErrorTracker

object SplashAdManager {
    private var pendingReset = false
    private var loadedTime = 0L
    private var closeListener: CloseListener? = null

    private var lastRequestTime = 0L
    private var currentAd: SplashAd? = null
    /**
     * -1 means the config has not been read yet, so shouldShowAd and shouldShowSplash call
     * loadConfig first; any value other than 1 allows showing.
     */
    private var showAdFlag = -1
    private var showSplashFlag = -1
    private var showIntervalMillis = 0
    private var stopTimeMillis = 0
    private var resultListener: Listener? = null

    interface CloseListener {
        fun onClose()
    }

    interface Listener {
        fun onAdResult(loaded: Boolean)
    }

    fun isAdValid(activity: Activity): Boolean {
        val ad = currentAd ?: return false
        if (!ad.isLoaded()) {
            return false
        }
        // An ad older than the expiry time is destroyed here, so this check also empties the slot.
        if (System.currentTimeMillis() - loadedTime > AdConfigReader.getAdExpiredTime(activity)) {
            releaseAd(activity)
            return false
        }
        return true
    }

    fun shouldShowAd(context: Context): Boolean {
        if (showAdFlag == -1) {
            loadConfig(context)
        }
        return showAdFlag != 1
    }

    fun shouldShowSplash(context: Context): Boolean {
        if (showSplashFlag == -1) {
            loadConfig(context)
        }
        return showSplashFlag != 1
    }

    fun isSplashReady(activity: Activity?): Boolean {
        ErrorTracker.getInstance().log(activity, "splash_ad:check")
        if (activity == null) {
            return false
        }
        return if (PurchaseHelper.isPurchased(activity)) {
            false
        } else {
            isAdValid(activity)
        }
    }

    /**
     * Returns true whenever an ad is ready or loading; it returns false only for a null activity
     * or a purchaser.
     */
    fun requestAd(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        if (PurchaseHelper.isPurchased(activity)) {
            return false
        }
        // Set by show, so an ad that has already been displayed is not handed out again.
        if (pendingReset) {
            releaseAd(activity)
            pendingReset = false
        }
        if (isAdValid(activity)) {
            return true
        }
        val currentTime = System.currentTimeMillis()
        // If the last request is older than the request interval, an ad that is still loading is
        // dropped and a new one is requested. Otherwise a non-null ad below means a load is under
        // way, and true is returned without another request.
        if (lastRequestTime != 0L && currentTime - lastRequestTime > AdConfigReader.getAdRequestInterval(activity)) {
            releaseAd(activity)
        }
        if (currentAd != null) {
            return true
        }
        currentAd = SplashAd()
        val callback = object : SplashAdListener {
            override fun onAdLoaded(context: Context?, adInfo: AdInfo) {
                loadedTime = System.currentTimeMillis()
                pendingReset = false
                resultListener?.onAdResult(true)
                ErrorTracker.getInstance().log(context, "splash_ad: \u52a0\u8f7d\u6210\u529f")
            }

            // The ad is released before the close listener runs, so a listener that calls
            // requestAd starts a fresh load.
            override fun onAdClosed(context: Context) {
                releaseAd(activity)
                closeListener?.onClose()
            }

            override fun onAdClicked(context: Context?, adInfo: AdInfo) = Unit

            override fun onAdLoadFailed(error: AdError?) {
                releaseAd(activity)
                resultListener?.onAdResult(false)
                ErrorTracker.getInstance().log(activity, "splash_ad: \u52a0\u8f7d\u5931\u8d25")
            }
        }
        // The fully qualified name picks the ads2 AdConfig rather than the imported remoteconfig
        // one.
        currentAd?.load(
            activity,
            ads2.AdConfig.addRewardedInterstitialAds(activity, CardConfig(callback))
        )
        lastRequestTime = System.currentTimeMillis()
        return true
    }

    fun isEnabled(context: Context): Boolean = shouldShowSplash(context)

    fun canLoad(context: Context): Boolean = shouldShowAd(context)

    fun hasAd(activity: Activity): Boolean = isAdValid(activity)

    fun isAdReady(activity: Activity?): Boolean = isSplashReady(activity)

    fun load(activity: Activity?): Boolean = requestAd(activity)

    /**
     * Drops both listeners, so a finished splash screen is not kept alive by the slot; a loaded ad
     * stays for the next show.
     */
    fun release() {
        removeResultListener()
        closeListener = null
    }

    fun removeResultListener() {
        resultListener = null
    }

    fun logShow(context: Context?, name: String?) {
        Events.logCustomEvent(context, "splash_ad_show", name)
        Events.logCustomEvent(context, "splash_show_country", CountryHelper.getCountry(context))
    }

    fun setCloseListener(listener: CloseListener?) {
        closeListener = listener
    }

    fun setListener(listener: Listener) {
        resultListener = listener
    }

    fun show(context: Activity, callback: AdShowHelper.ShowListener?, source: String) {
        ErrorTracker.getInstance().log(context, "splash_ad: call show")
        if (!isSplashReady(context)) {
            callback?.onShowResult(false)
            return
        }
        // Marked before showing, so the next requestAd releases this ad even if no close callback
        // arrives.
        pendingReset = true
        currentAd?.show(context) { success ->
            onSplashResult(callback, context, source, success)
        }
    }

    private fun getDefaultStopTime(context: Context): Int {
        return if (ProgressState.isPaused()) {
            ErrorTracker.getInstance().log(context, "splash_ad: new user 20000ms")
            20000
        } else {
            ErrorTracker.getInstance().log(context, "splash_ad: old user 5000ms")
            5000
        }
    }

    /**
     * An empty or non-numeric remote value falls back to the default: "8000" gives 8000, while
     * "8s" gives 20000 or 5000 depending on ProgressState.isPaused.
     */
    fun getStopTime(context: Context): Int {
        val timeStr = AdConfig.getString(context, "splash_stop_time", "")
        return if (TextUtils.isEmpty(timeStr)) {
            getDefaultStopTime(context)
        } else {
            try {
                timeStr!!.toInt()
            } catch (e: Exception) {
                getDefaultStopTime(context)
            }
        }
    }

    fun getCachedStopTime(context: Context): Int {
        // Zero counts as not loaded, so a configured stop time of 0 makes every call read the
        // config again.
        if (stopTimeMillis == 0) {
            loadConfig(context)
        }
        return stopTimeMillis
    }

    /**
     * Returns the splashAd object as a string, or an empty string when the config is empty, lacks
     * that key or does not parse.
     */
    private fun getSplashConfig(context: Context): String {
        val json = AdConfig.getConfigJson(context)
        if (json != "") {
            try {
                return JSONObject(json).getJSONObject("splashAd").toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    private fun onSplashResult(callback: AdShowHelper.ShowListener?, activity: Activity, name: String?, success: Boolean) {
        callback?.onShowResult(success)
        if (!success) {
            // A failed show destroys the ad so the next request loads a new one; a successful show
            // clears the pending rate check and logs the show.
            releaseAd(activity)
        } else {
            ActivityTracker.pendingRateCheck = false
            logShow(activity, name)
        }
    }

    fun releaseAd(context: Activity) {
        currentAd?.destroy(context)
        currentAd = null
    }

    private fun loadConfig(context: Context) {
        try {
            stopTimeMillis = getStopTime(context)
            val json = getSplashConfig(context)
            // With no splashAd config the defaults are set here; parsing the empty string then
            // throws and is caught, so those defaults stand.
            if (json.isEmpty()) {
                showAdFlag = 0
                showSplashFlag = 0
                showIntervalMillis = 300000
            }
            val obj = JSONObject(json)
            // Missing keys take the same defaults, so {"show_ad":1} makes shouldShowAd false while
            // shouldShowSplash stays true.
            showIntervalMillis = obj.optInt("show_interval", 300000)
            showAdFlag = obj.optInt("show_ad", 0)
            showSplashFlag = obj.optInt("show_splash", 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
