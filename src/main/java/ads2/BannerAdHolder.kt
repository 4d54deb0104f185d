/*
 * Keeps one banner ad view per holder and moves it from loading to display. loadBanner drops a
 * stale or expired ad, then asks the BannerAd to load with a callback that stores the returned
 * view in adView. attachAdView moves that stored view into a container, and destroy clears the
 * timestamps and isShown. Because loadBanner and showBannerIfShown read the state that earlier
 * loads and attaches left behind, each call's effect depends on the ones before it.
 */
package ads2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import adlistener.BannerAdListener
import admodel.AdError
import admodel.AdInfo
import adrequest.CardConfig
import adsdk.BannerAd
import app.analytics.Analytics
import app.state.AdConfigReader
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper

open class BannerAdHolder(
    private val background: Int? = null,
    private val eventName: String? = null
) {
    open var adView: View? = null
    open var lastLoadTime: Long = 0L
    open var lastShowTime: Long = 0L
    open var isShown: Boolean = false

    open fun destroy(activity: Activity, bannerAD: BannerAd?, container: ViewGroup? = null) {
        removeAdViews(container)
        bannerAD?.destroy(activity)
        lastLoadTime = 0L
        lastShowTime = 0L
        isShown = false
    }

    open fun removeAdViews(container: ViewGroup?) {
        if (container == null) return
        container.removeAllViews()
        container.visibility = View.GONE
        adView = null
    }

    open fun attachAdView(activity: Activity, container: ViewGroup?): Boolean {
        val view = adView
        // Purchasers never get a banner: the method returns false without touching the container.
        if (!PurchaseHelper.isPurchased(activity)) {
            if (container == null || view == null) {
                return false
            }
            try {
                // The container stays hidden while its content is swapped.
                container.visibility = View.GONE
                container.removeAllViews()
                // A view can have only one parent, so it is taken out of any earlier container
                // before being added here; this clears every child of that old parent.
                val parent = view.parent as ViewGroup?
                parent?.removeAllViews()
                container.addView(view)
                background?.let { view.setBackgroundResource(it) }
                container.visibility = View.VISIBLE
                eventName?.let { Analytics.logSimpleEvent(activity, it, "") }
                // Zeroing the load time marks the ad as used: on the next loadBanner, now minus 0
                // exceeds the expiry time, so the ad is destroyed before loading again.
                lastLoadTime = 0L
                isShown = true
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return false
    }

    open fun loadBanner(
        activity: Activity,
        bannerAD: BannerAd,
        adRequestList: CardConfig,
        loadListener: (View) -> Unit
    ) {
        // Both staleness checks run before the purchase check, so even purchasers drop an old ad.
        // On a fresh holder lastLoadTime is 0, so destroy also runs on the first call; it gets no
        // container here, so adView is left as it was.
        if (lastShowTime != 0L && System.currentTimeMillis() - lastShowTime > AdConfigReader.getAdRequestInterval(activity)) {
            destroy(activity, bannerAD)
        }
        if (System.currentTimeMillis() - lastLoadTime > AdConfigReader.getAdExpiredTime(activity)) {
            destroy(activity, bannerAD)
        }
        if (PurchaseHelper.isPurchased(activity)) {
            return
        }
        val callback = object : BannerAdListener {
            override fun onAdLoaded(context: Context?, view: View?, adInfo: AdInfo) {
                lastLoadTime = System.currentTimeMillis()
                isShown = false
                if (view != null) {
                    adView = view
                    loadListener(view)
                }
            }

            override fun onAdClicked(context: Context?, adInfo: AdInfo) = Unit

            override fun onAdLoadFailed(error: AdError?) {
                destroy(activity, bannerAD)
            }

            override fun onAdClosed() = Unit
        }
        // The given request list is copied into a new config built around this holder's callback.
        val config = CardConfig(callback)
        config.addAll(adRequestList)
        bannerAD.load(activity, config)
    }

    open fun loadBannerAndShow(
        activity: Activity,
        bannerAD: BannerAd,
        adRequestList: CardConfig,
        container: ViewGroup?
    ) {
        loadBanner(activity, bannerAD, adRequestList) { view ->
            onBannerLoaded(activity, container, view)
        }
    }

    /**
     * The view argument is not used; attachAdView reads adView, which the load callback has just
     * set to that same view.
     */
    private fun onBannerLoaded(activity: Activity, container: ViewGroup?, view: View) {
        attachAdView(activity, container)
    }

    open fun showBannerIfShown(
        activity: Activity,
        bannerAD: BannerAd,
        adRequestList: CardConfig,
        loadListener: (View) -> Unit
    ) {
        // Reloads only an ad that has already been attached; an unshown ad is kept and nothing is
        // loaded.
        if (isShown) {
            destroy(activity, bannerAD)
            loadBanner(activity, bannerAD, adRequestList, loadListener)
        }
    }
}
