/*
 * Shows a banner ad inside a fragment's banner container view and ties it to the fragment's
 * lifecycle. loadBanner checks readiness, purchase and share state, then creates one BannerAd and
 * a BannerAdHolder that loads and shows it. onPause and onResume forward to that ad, and
 * hideBanner or onDestroy hand it back to the holder to be destroyed.
 */
package app.mvi

import ads2.AdConfig
import ads2.BannerAdHolder
import android.widget.LinearLayout
import android.view.View
import androidx.annotation.IdRes
import app.base.BaseFragment
import app.ids.ViewIds
import ads.BannerAd
import adrequest.CardConfig
import share.ShareHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper

abstract class AdFragment : BaseFragment() {
    protected var bannerContainer: LinearLayout? = null
    protected var bannerAd: BannerAd? = null
    protected var littleCard: BannerAdHolder? = null

    /**
     * The ad is destroyed and cleared only when littleCard is set; with no holder, this does
     * nothing.
     */
    protected fun detachCard() {
        // Without an activity, bannerAd stays set, so a later loadBanner will not reload.
        val act = activity ?: return
        littleCard?.run {
            destroy(act, bannerAd, bannerContainer)
            bannerAd = null
        }
    }

    protected fun hideBanner() {
        detachCard()
        bannerContainer?.visibility = View.GONE
    }

    /**
     * Returns null instead of throwing when the fragment has no view yet or no longer has one.
     */
    protected fun findViewSafe(@IdRes resId: Int): View? =
        if (view != null) requireView().findViewById(resId) else null

    val isReady: Boolean
        get() = isAdded && activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing

    fun loadBanner() {
        if (!isReady) return
        if (PurchaseHelper.hasMissingProducts(requireActivity())) return
        if (!ShareHelper.getInstance(requireActivity()).isEnabled) return
        bannerContainer = findViewSafe(ViewIds.bannerContainer) as LinearLayout?
        if (bannerContainer == null) return

        // A banner is created only once, so later calls while bannerAd is set do nothing; a reload
        // needs detachCard first.
        if (bannerAd == null) {
            bannerAd = BannerAd().also { littleCard = BannerAdHolder() }
            littleCard?.loadBannerAndShow(
                requireActivity(), bannerAd!!, AdConfig.addBannerAds(requireContext(), CardConfig()), bannerContainer
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        detachCard()
    }

    override fun onPause() {
        super.onPause()
        bannerAd?.pause()
    }

    override fun onResume() {
        super.onResume()
        bannerAd?.resume()
    }
}
