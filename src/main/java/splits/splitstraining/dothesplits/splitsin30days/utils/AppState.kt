package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import app.iap.SkuLists

object AppState {
    /**
     * The user has paid to remove ads (any premium product owned).
     */
    fun isAdRemoved(context: Context): Boolean = PurchaseHelper.isPurchased(context)

    /**
     * Runs once the app's resources are ready: registers the store products the app sells and
     * starts billing, which loads their details and the purchases already owned.
     */
    fun initResources(context: Context) {
        SkuLists.addInAppSkus("splits.splitstraining.dothesplits.splitsin30days.remove_ads")
            .addSubsSkus(
                "splits.splitstraining.dothesplits.splitsin30days.sub.month",
                "splits.splitstraining.dothesplits.splitsin30days.sub.year",
                "splits.splitstraining.month.v1",
                "splits.splitstraining.year.v1"
            )
        PurchaseHelper.initBilling(context)
    }
}
