/*
 * Records purchased SKU strings; isPurchased checks for an exact match in the list.
 */
package com.android.billing

import androidx.annotation.Keep

@Keep
data class PurchaseData(
    val purchaseList: MutableList<String> = arrayListOf()
) {

    fun isPurchased(sku: String) = purchaseList.contains(sku)
}
