/*
 * Receives purchase updates and errors; onCancel is optional and does nothing by default.
 */
package app.iap

import com.android.billingclient.api.Purchase
import errors.PurchaseException

interface PurchaseListener {
    fun onPurchasesUpdated(purchases: List<Purchase>?)
    fun onError(exception: PurchaseException)
    fun onCancel() {}
}
