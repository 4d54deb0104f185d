/*
 * Holds shared lists of in-app and subscription product IDs and exposes them read-only.
 */
package app.iap

object SkuLists {
    private val inAppSkusStore: MutableList<String> = mutableListOf()
    private val subsSkusStore: MutableList<String> = mutableListOf()

    /**
     * アプリ内課金可能な製品IDリスト
     */
    val inAppSkus: List<String>
        get() = inAppSkusStore

    /**
     * サブスク可能な製品IDリスト
     */
    val subsSkus: List<String>
        get() = subsSkusStore

    /**
     * Appends each ID not already stored, so addInAppSkus("a", "a", "b") keeps [a, b]; returning
     * the object allows chaining, and addSubsSkus follows the same rule.
     */
    fun addInAppSkus(vararg skus: String): SkuLists {
        for (sku in skus) {
            if (!inAppSkusStore.contains(sku)) {
                inAppSkusStore.add(sku)
            }
        }
        return SkuLists
    }

    fun addSubsSkus(vararg skus: String): SkuLists {
        for (sku in skus) {
            if (!subsSkusStore.contains(sku)) {
                subsSkusStore.add(sku)
            }
        }
        return SkuLists
    }
}
