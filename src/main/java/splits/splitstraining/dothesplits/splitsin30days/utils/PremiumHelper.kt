package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context

object PremiumHelper {

    /**
     * Premium means any product is owned, the same test the ads use.
     */
    @JvmStatic
    fun isPremium(context: Context?): Boolean = PurchaseHelper.hasMissingProducts(context)
}
