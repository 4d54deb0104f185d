package productdetails

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

/**
 * The price phase a product is shown with: the one-time offer for an in-app product, else the
 * first pricing phase of the first subscription offer.
 */
private fun firstPrice(details: ProductDetails): Triple<String?, Long, String?> {
    details.oneTimePurchaseOfferDetails?.let {
        return Triple(it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode)
    }
    val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
        ?: return Triple(null, 0L, null)
    return Triple(phase.formattedPrice, phase.priceAmountMicros, phase.priceCurrencyCode)
}

fun productTypeFrom(details: ProductDetails): String =
    if (details.productType == BillingClient.ProductType.INAPP) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS

fun priceFrom(details: ProductDetails): String? = firstPrice(details).first

fun priceAmountMicrosFrom(details: ProductDetails): Long = firstPrice(details).second

fun priceCurrencyCodeFrom(details: ProductDetails): String? = firstPrice(details).third
