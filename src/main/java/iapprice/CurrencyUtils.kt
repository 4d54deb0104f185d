package iapprice

import com.android.billingclient.api.ProductDetails
import java.util.Currency

object CurrencyUtils {
    /**
     * The symbol of the phase's currency ("$" for USD, "€" for EUR); the ISO code itself when the
     * code is unknown.
     */
    fun getCurrencySymbol(phase: ProductDetails.PricingPhase): String {
        val code = phase.priceCurrencyCode
        return try {
            Currency.getInstance(code).symbol
        } catch (e: Exception) {
            code
        }
    }
}
