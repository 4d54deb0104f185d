/*
 * Keeps a device-local record of owned SKUs in a private SharedPreferences file, split into an
 * in-app list and a subscription list, each stored as a JSON array string. Billing results come in
 * through updateInappPurchases, updateSubsPurchases and recordPurchase, while cacheSkuDetails
 * fills an in-memory map of product details used to classify SKUs that SkuLists does not cover.
 * Before the update and ownership paths read or replace the lists, a one-time migration splits an
 * older single list into the two keys. The latest subscription's product id, token, time and order
 * id are stored alongside, so an empty subscription result can be checked against a time window
 * and a remote confirm handler before ownership is cleared.
 */
package iap

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.util.AppContextHolder
import app.iap.SkuLists
import com.android.billing.data.SkuDetail
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import productdetails.priceAmountMicrosFrom
import productdetails.priceCurrencyCodeFrom
import productdetails.priceFrom
import productdetails.productTypeFrom
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object IapManager {
    private const val TAG = "IapManager"
    private const val IAP_TAG = "IAP"
    private const val INAPP_PURCHASE_DATA = "inapp_purchase_data"
    private const val SUBS_PURCHASE_DATA = "subs_purchase_data"
    private const val KEY_PURCHASE_DATA = "purchase_data"
    private const val KEY_PRODUCT_ID = "purchase_product_id"
    private const val KEY_PURCHASE_TOKEN = "purchase_token"
    private const val KEY_PURCHASE_TIME = "last_purchase_time"
    private const val KEY_PURCHASE_ORDER_ID = "purchase_order_id"
    /**
     * One hour in milliseconds; an empty subscription result arriving within this span of the
     * stored purchase time does not clear the subscription list.
     */
    private const val SKU_REFRESH_INTERVAL = 3600000L

    private val context: Context by lazy { AppContextHolder.appContext }
    /**
     * Keyed by product id and filled only by cacheSkuDetails; migration and recordPurchase read it
     * as a fallback to classify SKUs.
     */
    private val skuDetails = ConcurrentHashMap<String, SkuDetail>()

    /**
     * Paired with the synchronized block in migratePurchaseData as a double check; volatile so the
     * unlocked fast-path read sees a value set by another thread.
     */
    @Volatile
    private var migrated: Boolean = false

    private fun sp(): SharedPreferences = context.getSharedPreferences("iap_sp", Context.MODE_PRIVATE)

    /**
     * Runs its body at most once per process. If either new list already has entries, or the old
     * key is empty or unparseable, it only marks itself done. Otherwise each old SKU goes to
     * in-app or subs by SkuLists, then to in-app if its cached detail type is "inapp", else to
     * subs. The old key is not removed.
     */
    private fun migratePurchaseData() {
        if (migrated) return
        synchronized(this) {
            if (migrated) return
            val inapp = inappPurchaseList
            val subs = subsPurchaseList
            if (inapp.isNotEmpty() || subs.isNotEmpty()) {
                migrated = true
                return
            }
            val oldList = readPurchaseData()
            if (oldList.isEmpty()) {
                migrated = true
                return
            }
            Log.w(TAG, "Migrating old purchaseData to split storage")
            val inappList = mutableListOf<String>()
            val subsList = mutableListOf<String>()
            oldList.forEach { sku ->
                when {
                    SkuLists.inAppSkus.contains(sku) -> inappList.add(sku)
                    SkuLists.subsSkus.contains(sku) -> subsList.add(sku)
                    // Only helps if cacheSkuDetails ran earlier; with an empty cache, unknown SKUs
                    // land in subs.
                    skuDetails[sku]?.type == "inapp" -> inappList.add(sku)
                    else -> subsList.add(sku)
                }
            }
            saveInappPurchaseList(inappList)
            saveSubsPurchaseList(subsList)
            migrated = true
        }
    }

    /**
     * Rereads prefs on each access. A missing key, the empty string written for an empty list, or
     * malformed JSON all yield an empty list.
     */
    val inappPurchaseList: List<String>
        get() {
            val inappData = sp().getString(INAPP_PURCHASE_DATA, "")
            if (inappData.isNullOrEmpty()) return emptyList()
            return try {
                val items = JSONArray(inappData)
                (0 until items.length()).map { items.getString(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }

    val subsPurchaseList: List<String>
        get() {
            val subsData = sp().getString(SUBS_PURCHASE_DATA, "")
            if (subsData.isNullOrEmpty()) return emptyList()
            return try {
                val items = JSONArray(subsData)
                (0 until items.length()).map { items.getString(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }

    /**
     * Writes only while no token is stored, so it seeds the purchase fields once; later changes
     * come from recordPurchase or the clearing branch of updateSubsPurchases. With no purchases,
     * or a latest purchase with no products, nothing is written.
     */
    private fun saveLatestPurchase(purchases: List<Purchase>) {
        if (purchaseToken.isNotEmpty()) return
        val latest = purchases.maxByOrNull { it.purchaseTime } ?: return
        val productId = latest.products.firstOrNull() ?: return
        sp().edit()
            .putString(KEY_PRODUCT_ID, productId)
            .putString(KEY_PURCHASE_TOKEN, latest.purchaseToken)
            .putLong(KEY_PURCHASE_TIME, latest.purchaseTime)
            .putString(KEY_PURCHASE_ORDER_ID, latest.orderId)
            .apply()
    }

    val purchaseProductId: String
        get() = sp().getString(KEY_PRODUCT_ID, "") ?: ""

    val purchaseToken: String
        get() = sp().getString(KEY_PURCHASE_TOKEN, "") ?: ""

    /**
     * Returns only what cacheSkuDetails has stored; null until then.
     */
    fun getSkuDetail(sku: String): SkuDetail? = skuDetails[sku]

    /**
     * skuType 为 null 时按 SkuLists 映射写入分类；
     * 仅当 SkuLists 未覆盖（未知 SKU）时才回退查 [skuDetails]。
     */
    fun recordPurchase(sku: String, purchaseTime: Long, token: String, orderId: String, skuType: String?) {
        // An explicit skuType wins; otherwise SkuLists decides with subs checked first, then the
        // cached detail type, and "subs" by default.
        val type = skuType ?: when {
            SkuLists.subsSkus.contains(sku) -> "subs"
            SkuLists.inAppSkus.contains(sku) -> "inapp"
            else -> skuDetails[sku]?.type ?: "subs"
        }

        if (type == "inapp") {
            val items = inappPurchaseList.toMutableList()
            // A SKU already listed returns early, so its time and token are not refreshed.
            if (items.contains(sku)) return
            items.add(sku)
            val editor = sp().edit()
            putInappData(editor, items).apply()
        } else {
            val items = subsPurchaseList.toMutableList()
            if (items.contains(sku)) return
            items.add(sku)
            val editor = sp().edit()
            // The time is written for every new subscription SKU, but id, token and order id only
            // with a non-empty token, so an empty token keeps the previous purchase's identifiers.
            putSubsData(editor, items).putLong(KEY_PURCHASE_TIME, purchaseTime)
            if (token.isNotEmpty()) {
                editor.putString(KEY_PRODUCT_ID, sku)
                    .putString(KEY_PURCHASE_TOKEN, token)
                    .putString(KEY_PURCHASE_ORDER_ID, orderId)
            }
            editor.apply()
        }
    }

    fun saveInappPurchaseList(value: List<String>) {
        val editor = sp().edit()
        putInappData(editor, value).apply()
    }

    fun saveSubsPurchaseList(value: List<String>) {
        val editor = sp().edit()
        putSubsData(editor, value).apply()
    }

    /**
     * Replaces the in-app list with every product id of every purchase, in order. The save is
     * skipped only when the list equals the stored one element by element, so a mere reorder still
     * writes.
     */
    fun updateInappPurchases(inappPurchases: List<Purchase>) {
        migratePurchaseData()
        val purchaseList = mutableListOf<String>()
        inappPurchases.forEach { p ->
            purchaseList.addAll(p.products)
        }
        val oldInappList = inappPurchaseList
        if (oldInappList == purchaseList) return
        Log.w(TAG, "updateInappPurchaseList")
        saveInappPurchaseList(purchaseList)
    }

    fun isSkuOwned(sku: String): Boolean {
        migratePurchaseData()
        return inappPurchaseList.contains(sku) || subsPurchaseList.contains(sku)
    }

    private fun putInappData(editor: SharedPreferences.Editor, value: List<String>): SharedPreferences.Editor {
        return editor.putString(INAPP_PURCHASE_DATA, skuListToJson(value))
    }

    private fun putSubsData(editor: SharedPreferences.Editor, value: List<String>): SharedPreferences.Editor {
        return editor.putString(SUBS_PURCHASE_DATA, skuListToJson(value))
    }

    /**
     * Reads the legacy format, a JSON object with a "purchaseList" array; used only by migration.
     */
    private fun readPurchaseData(): List<String> {
        val data = sp().getString(KEY_PURCHASE_DATA, "")
        if (data.isNullOrEmpty()) return emptyList()
        return try {
            val json = JSONObject(data)
            val items = json.getJSONArray("purchaseList")
            (0 until items.length()).map { items.getString(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * A null list is ignored; entries with the same id overwrite earlier ones, and cached ids
     * absent from the list are kept.
     */
    fun cacheSkuDetails(skuDetailsList: List<ProductDetails>?) {
        if (skuDetailsList == null) return
        skuDetailsList.forEach { details ->
            skuDetails[details.productId] = SkuDetail(
                sku = details.productId,
                title = details.title,
                type = productTypeFrom(details),
                priceAmountMicros = priceAmountMicrosFrom(details),
                priceCurrencyCode = priceCurrencyCodeFrom(details),
                description = details.description,
                name = details.name,
                price = priceFrom(details),
                productDetails = details
            )
        }
    }

    /**
     * Maps a millisecond interval to an upper bound in minutes, e.g. 420000 (7 minutes) gives
     * "10"; 30 minutes or more, and negative values, give "60".
     */
    fun intervalBucket(interval: Long) = when (interval) {
        // < 5m
        in 0L until (60 * 1000 * 5L) -> "5"
        // < 10m
        in (60 * 1000 * 5L) until (60 * 1000 * 10L) -> "10"
        // < 30m
        in (60 * 1000 * 10L) until (60 * 1000 * 30L) -> "30"
        // 其余（含负值）
        else -> "60"
    }

    /**
     * saveLatestPurchase runs before the comparison, so the token can be seeded even when the list
     * is unchanged.
     */
    fun updateSubsPurchases(subsPurchases: List<Purchase>) {
        saveLatestPurchase(subsPurchases)
        migratePurchaseData()
        val purchaseList = mutableListOf<String>()
        subsPurchases.forEach { p ->
            purchaseList.addAll(p.products)
        }
        val oldSubsList = subsPurchaseList
        if (oldSubsList == purchaseList) return
        Log.w(TAG, "updateSubsPurchaseList")
        // Only the change from owning subscriptions to none is guarded; any other change is saved
        // directly.
        if (purchaseList.isEmpty() && oldSubsList.isNotEmpty()) {
            // 距上次购买未超过间隔：只上报事件，保留当前订阅
            val lastBuyInterval = sp().getLong(KEY_PURCHASE_TIME, 0)
            val interval = System.currentTimeMillis() - lastBuyInterval
            // Example: a purchase 20 minutes ago gives 1200000, inside the hour, so the event is
            // reported with bucket "30" and the list stays. A stored time of 0 makes the interval
            // the whole epoch time, far outside; a future time makes it negative and also skips
            // this branch.
            if (interval in 0 until SKU_REFRESH_INTERVAL) {
                Log.i(IAP_TAG, "Subs: Interval($interval) not expired($SKU_REFRESH_INTERVAL)")
                app.iap.IapManager.getInstance().resultHandler?.invoke("iap_purchase_list_empty", intervalBucket(interval))
                return
            } else {
                val confirmHandler = app.iap.IapManager.getInstance().confirmHandler
                if (confirmHandler != null) {
                    // 超过间隔：用远端校验做最终判定
                    val productId = purchaseProductId
                    val token = purchaseToken
                    if (productId.isNotEmpty() && token.isNotEmpty()) {
                        // Called synchronously. With a false result, no handler, or a missing id
                        // or token, control falls through and the list is cleared.
                        val serverHasSubs = confirmHandler(productId, token)
                        if (serverHasSubs) {
                            // 远端确认还有有效订阅：保持当前 subsPurchaseList 不变
                            Log.d(IAP_TAG, "Remote check should keep subs")
                            return
                        }
                    }
                }
            }
        }
        val editor = sp().edit()
        putSubsData(editor, purchaseList)
        // Clearing the token here lets a later saveLatestPurchase seed the fields again.
        if (purchaseList.isEmpty()) {
            editor.putLong(KEY_PURCHASE_TIME, 0)
                .putString(KEY_PRODUCT_ID, "")
                .putString(KEY_PURCHASE_TOKEN, "")
                .putString(KEY_PURCHASE_ORDER_ID, "")
        }
        editor.apply()
    }

    private fun skuListToJson(skuList: List<String>): String {
        // An empty list is stored as an empty string, which the list getters read back as empty.
        if (skuList.isEmpty()) return ""

        val ja = JSONArray()
        skuList.forEach {
            ja.put(it)
        }
        return ja.toString()
    }

}
