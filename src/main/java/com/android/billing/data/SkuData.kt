/*
 * Maps each SKU string to its SkuDetail, and getSkuDetail returns null when the SKU is absent.
 */
package com.android.billing.data

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 返回商品和价格
 * 数据结构
 */
@Keep
data class SkuData(
    var skuDetailMap: Map<String, SkuDetail> = linkedMapOf()
) : Serializable {

    fun getSkuDetail(sku: String): SkuDetail? {
        return skuDetailMap[sku]
    }
}
