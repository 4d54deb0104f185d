/*
 * Holds one SKU's listing fields; sku and priceAmountMicros are the only non-nullable ones.
 */
package com.android.billing

import androidx.annotation.Keep

@Keep
data class SkuDetail(
    val sku: String,
    val type: String?,
    val price: String?,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?,
)
