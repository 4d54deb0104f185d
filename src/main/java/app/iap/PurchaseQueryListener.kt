/*
 * Receives queried in-app and subscription purchases as two lists, or a nullable error message.
 */
package app.iap

import com.android.billingclient.api.Purchase

interface PurchaseQueryListener {
    fun onPurchasesQueried(
        inappPurchases: List<Purchase>,
        subsPurchases: List<Purchase>
    )

    fun onQueryError(error: String?)
}
