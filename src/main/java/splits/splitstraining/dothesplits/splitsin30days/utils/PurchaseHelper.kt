/*
 * Wraps in-app billing for the five app SKUs. It answers ownership queries, starts purchases,
 * reads display prices from cached product details with hard-coded fallbacks, and sends success
 * analytics events. A purchase attempt sets IapPayPref.hasTryPayIap before launching the flow, and
 * the two listener classes clear it on success or error. reportPendingPurchase later uses a flag
 * that is still set to report an owned purchase whose callback never cleared it. Ownership and
 * price lookups go through the SkuStore alias, while purchase and query calls go through the
 * app.iap IapManager instance.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.util.AppContextHolder
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import config.AppConfig
import extensions.round
import app.iap.IapManager
import app.iap.PurchaseListener
import errors.PurchaseException
import iapprice.CurrencyUtils
import iap.IapManager as SkuStore
import promo.SlideOverlay
import res.R

object PurchaseHelper {

    /**
     * Returns the formatted price of the first pricing phase with a nonzero amount in the first
     * subscription offer, so a free trial phase is skipped. For example, phases of 0 and 9,990,000
     * micros yield the second phase's text. A missing detail, offer or paid phase falls back to
     * defaultPrice.
     */
    private fun getFirstPaidPrice(sku: String, defaultPrice: String): String {
        val detail = SkuStore.getSkuDetail(sku) ?: return defaultPrice
        val subDetail = detail.productDetails?.subscriptionOfferDetails?.firstOrNull() ?: return defaultPrice
        val paidPhase = subDetail.pricingPhases?.pricingPhaseList?.firstOrNull { it.priceAmountMicros != 0L } ?: return defaultPrice
        return paidPhase.formattedPrice ?: defaultPrice
    }

    /**
     * The user has paid: any of the five SKUs is owned (or the debug pro flag is on in debug mode).
     */
    @JvmStatic
    fun isPurchased(context: Context?): Boolean {
        if (AppConfig.DEBUG_MODE && DebugPrefs.debugIsPro) return true
        return arrayOf(
            "splits.splitstraining.dothesplits.splitsin30days.remove_ads",
            "splits.splitstraining.dothesplits.splitsin30days.sub.month",
            "splits.splitstraining.dothesplits.splitsin30days.sub.year",
            "splits.splitstraining.month.v1",
            "splits.splitstraining.year.v1"
        ).any { SkuStore.isSkuOwned(it) }
    }

    /**
     * Gives the same answer as isPurchased, with the five SKU checks written inline;
     * reportPendingPurchase relies on it to decide whether anything is owned.
     */
    @JvmStatic
    fun hasMissingProducts(context: Context?): Boolean {
        // In debug mode the debug pro flag short-circuits the ownership check
        if (AppConfig.DEBUG_MODE && DebugPrefs.debugIsPro) return true
        return SkuStore.isSkuOwned("splits.splitstraining.dothesplits.splitsin30days.remove_ads") ||
                SkuStore.isSkuOwned("splits.splitstraining.dothesplits.splitsin30days.sub.month") ||
                SkuStore.isSkuOwned("splits.splitstraining.dothesplits.splitsin30days.sub.year") ||
                SkuStore.isSkuOwned("splits.splitstraining.month.v1") ||
                SkuStore.isSkuOwned("splits.splitstraining.year.v1")
    }

    private fun logPurchaseSuccess(sku: String) {
        // Only the four subscription SKUs log an event, so remove_ads and unknown SKUs send
        // nothing. The v1 SKUs use the new_iap_success event name and the sub SKUs use
        // in_iap_success, each tagged with its current price.
        when (sku) {
            "splits.splitstraining.month.v1" -> AppEventSender.sendEvent("new_iap_success", "monthly_${getMonthPrice()}")
            "splits.splitstraining.year.v1" -> AppEventSender.sendEvent("new_iap_success", "yearly_${getYearPrice()}")
            "splits.splitstraining.dothesplits.splitsin30days.sub.month" -> AppEventSender.sendEvent("in_iap_success", "monthly_${getSubMonthPrice()}")
            "splits.splitstraining.dothesplits.splitsin30days.sub.year" -> AppEventSender.sendEvent("in_iap_success", "yearly_${getSubYearPrice()}")
        }
    }

    fun purchase(
        context: Activity,
        sku: String?,
        tab: String? = null,
        noTips: Boolean = false,
        onSuccess: (sku: String) -> Unit = { }
    ) {
        // In debug mode with purchases skipped, the user is marked pro and onSuccess fires at once
        // without reaching the billing library.
        if (AppConfig.DEBUG_MODE && DebugPrefs.debugSkipPurchases) {
            DebugPrefs.debugIsPro = true
            onSuccess.invoke("")
            return
        }
        if (sku == null) return
        // Set before launching the flow so that reportPendingPurchase can later tell an attempt
        // was made even if neither callback runs.
        IapPayPref.hasTryPayIap = true
        IapManager.getInstance().makePurchaseBySku(context, sku, PurchaseFlowCallback(sku, onSuccess, context), tab, noTips)
    }

    /**
     * PurchaseFlowCallback uses this to decide whether a finished flow counts as a success.
     */
    private fun isKnownSku(sku: String): Boolean {
        val skuIDs = arrayOf(
            "splits.splitstraining.dothesplits.splitsin30days.remove_ads",
            "splits.splitstraining.dothesplits.splitsin30days.sub.month",
            "splits.splitstraining.dothesplits.splitsin30days.sub.year",
            "splits.splitstraining.month.v1",
            "splits.splitstraining.year.v1"
        )
        return skuIDs.contains(sku)
    }

    fun getMonthPrice(): String {
        return getFirstPaidPrice("splits.splitstraining.month.v1", "$9.99")
    }

    fun getYearPrice(): String {
        return getFirstPaidPrice("splits.splitstraining.year.v1", "$29.99")
    }

    /**
     * Unlike getMonthPrice, this reads the detail's price field directly instead of walking
     * pricing phases, and falls back to $4.99 when no detail is cached.
     */
    fun getSubMonthPrice(): String? {
        val detail = SkuStore.getSkuDetail("splits.splitstraining.dothesplits.splitsin30days.sub.month")
        return if (detail == null) "$4.99" else detail.price
    }

    /**
     * Uses the first offer with exactly one pricing phase and multiplies its monthly micros by 12.
     * For example, 9,990,000 micros gives 119,880,000 / 1,000,000 = 119.88 before round(2, 1). A
     * zero or negative amount returns defaultPrice.
     */
    fun getYearlyEquivalentPrice(monSku: String, defaultPrice: String): String {
        val detail = SkuStore.getSkuDetail(monSku) ?: return defaultPrice
        val subDetail = detail.productDetails?.subscriptionOfferDetails?.firstOrNull { it.pricingPhases.pricingPhaseList.size == 1 } ?: return defaultPrice
        val paidPhase = subDetail.pricingPhases?.pricingPhaseList?.firstOrNull() ?: return defaultPrice
        if (paidPhase.priceAmountMicros <= 0) return defaultPrice
        val priceFloat = (paidPhase.priceAmountMicros * 12 / 1000000f).round(2, 1)
        return CurrencyUtils.getCurrencySymbol(paidPhase) + priceFloat
    }

    fun getMonthlyEquivalentPrice(yearSku: String, defaultPrice: String): String {
        val detail = SkuStore.getSkuDetail(yearSku) ?: return defaultPrice
        val subDetail = detail.productDetails?.subscriptionOfferDetails?.firstOrNull { it.pricingPhases.pricingPhaseList.size == 1 } ?: return defaultPrice
        val paidPhase = subDetail.pricingPhases?.pricingPhaseList?.firstOrNull() ?: return defaultPrice
        if (paidPhase.priceAmountMicros <= 0) return defaultPrice
        // The Long division by 12 runs before the float division, so the micros are truncated
        // first: 29,990,000 / 12 = 2,499,166, then / 1,000,000f = 2.499166 before rounding.
        val priceFloat = (paidPhase.priceAmountMicros / 12 / 1000000f).round(2, 1)
        return CurrencyUtils.getCurrencySymbol(paidPhase) + priceFloat
    }

    fun getSubYearPrice(): String? {
        val detail = SkuStore.getSkuDetail("splits.splitstraining.dothesplits.splitsin30days.sub.year")
        return if (detail == null) "$19.99" else detail.price
    }

    /**
     * The Crashlytics log is wrapped so that an exception there does not stop the purchase query
     * from running.
     */
    fun initBilling(context: Context) {
        try {
            FirebaseCrashlytics.getInstance().log("initIAB")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        IapManager.getInstance().queryPurchasesDefault(context)
    }

    /**
     * Clears the attempt flag first so the event is sent at most once per attempt. Nothing is sent
     * if no attempt was flagged or nothing is owned.
     */
    fun reportPendingPurchase(context: Context) {
        if (!IapPayPref.hasTryPayIap) return
        IapPayPref.hasTryPayIap = false
        if (!hasMissingProducts(context)) return
        // Reports only the first owned SKU in this fixed order; remove_ads is never reported
        // here.
        when {
            SkuStore.isSkuOwned("splits.splitstraining.dothesplits.splitsin30days.sub.month") -> AppEventSender.sendEvent("in_iap_success", "monthly_${getSubMonthPrice()}")
            SkuStore.isSkuOwned("splits.splitstraining.dothesplits.splitsin30days.sub.year") -> AppEventSender.sendEvent("in_iap_success", "yearly_${getSubYearPrice()}")
            SkuStore.isSkuOwned("splits.splitstraining.year.v1") -> AppEventSender.sendEvent("new_iap_success", "yearly_${getYearPrice()}")
            SkuStore.isSkuOwned("splits.splitstraining.month.v1") -> AppEventSender.sendEvent("new_iap_success", "monthly_${getMonthPrice()}")
        }
    }

    /**
     * Registers a PurchaseQueryCallback as the purchase update listener, passing the application
     * context instead of an activity.
     */
    fun queryPurchases(onSuccess: (String) -> Unit) {
        IapManager.getInstance().setPurchaseUpdateListener(AppContextHolder.getAppContext(), PurchaseQueryCallback(onSuccess))
    }

    class PurchaseFlowCallback(
        private val sku: String,
        private val onSuccess: (sku: String) -> Unit,
        private val activity: Activity
    ) : PurchaseListener {

        /**
         * The purchases list is not read, so success depends only on the SKU given when the flow
         * started.
         */
        override fun onPurchasesUpdated(purchases: List<Purchase>?) {
            if (isKnownSku(sku)) {
                IapPayPref.hasTryPayIap = false
                logPurchaseSuccess(sku)
                onSuccess.invoke(sku)
            }
        }

        override fun onError(exception: PurchaseException) {
            IapPayPref.hasTryPayIap = false
            // The tip overlay is attached to the window's decor view. Code 1 gets its own message,
            // and every other code gets the generic failure message.
            val clView: ViewGroup = activity.window.decorView as ViewGroup
            if (exception.code == 1) {
                SlideOverlay.showStyleA(activity, clView, activity.getString(R.string.purchase_error_code_1_tip))
            } else {
                SlideOverlay.showStyleA(activity, clView, activity.getString(R.string.purchase_failed_tip))
            }
        }
    }

    class PurchaseQueryCallback(private val onSuccess: (sku: String) -> Unit) : PurchaseListener {
        override fun onPurchasesUpdated(purchases: List<Purchase>?) {
            // Only the first product of the first purchase is reported. A null or empty list
            // returns early and leaves hasTryPayIap unchanged.
            val sku = purchases?.firstOrNull()?.products?.firstOrNull() ?: return
            logPurchaseSuccess(sku)
            IapPayPref.hasTryPayIap = false
            onSuccess.invoke(sku)
        }

        override fun onError(exception: PurchaseException) {
            // An error only clears the attempt flag, and no message is shown.
            IapPayPref.hasTryPayIap = false
        }
    }
}
