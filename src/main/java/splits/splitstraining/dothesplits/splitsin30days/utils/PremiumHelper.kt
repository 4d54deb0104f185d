package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context

object PremiumHelper {

    /**
     * Premium means every product is owned, the same test the ads use: PurchaseHelper reports
     * missing products while any one is not owned.
     */
    @JvmStatic
    fun isPremium(context: Context?): Boolean = !PurchaseHelper.hasMissingProducts(context)
}
