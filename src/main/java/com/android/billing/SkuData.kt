/*
 * Keeps SKU details keyed by SKU string; getSkuDetail returns null for any unknown key.
 */
package com.android.billing

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SkuData(
    var skuDetailMap: MutableMap<String, SkuDetail> = mutableMapOf()
) : Serializable {

    fun getSkuDetail(sku: String): SkuDetail? {
        return skuDetailMap[sku]
    }
}
