/*
 * Wraps a `BillingManager` singleton to launch purchases, choose a subscription offer, load
 * product details into `IapCache`, and look up owned purchases. A purchase goes from
 * `makePurchaseBySku` (network and cache checks) to `makePurchase` (offer choice and flow launch).
 * `PurchaseCallback` then records the newest valid purchase in `IapCache` and notifies the
 * caller's listener. `queryPurchasesAndSkuDetails` starts detail queries for both SKU lists, whose
 * callbacks fill the cache, and then runs `queryPurchases`. That method queries in-app and
 * subscription purchases at the same time on an IO scope, turning the callback API into suspend
 * calls through `PurchaseQueryCallback`. `makePurchaseBySku` fails with code 2 until
 * `IapCache.getSkuDetail` returns a detail for the SKU.
 */
package app.iap

import android.app.Activity
import android.content.Context
import android.util.Log
import iap.IapManager as IapCache
import app.util.NetworkUtils
import billing.BillingManager
import billing.error.BillingError
import billing.listeners.PurchaseListCallback
import billing.listeners.PurchasesCallback
import billing.listeners.SkuDetailsCallback
import com.android.billing.data.SkuDetail
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Process-wide singleton: the constructor is private, so every caller goes through `getInstance`
 * and shares one `scope`.
 */
class IapManager private constructor() {

    var resultHandler: ((String, String) -> Unit)? = null
        private set
    var confirmHandler: ((String, String) -> Boolean)? = null
        private set

    companion object {
        private const val TAG = "IapManager"

        /**
         * Marked volatile so that the instance written inside the synchronized block is seen by
         * threads reading it on the lock-free path of `getInstance`.
         */
        @Volatile
        private var instance: IapManager? = null

        /**
         * Double-checked locking: the first null check skips the lock once the instance exists.
         * The second check inside the lock stops two racing threads from each creating an
         * instance.
         */
        fun getInstance(): IapManager =
            instance ?: synchronized(this) {
                instance ?: IapManager().also { instance = it }
            }
    }

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope, so later
     * `queryPurchases` calls can still launch. IO dispatcher because the billing calls wait on
     * callbacks.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Picks the offer token in a fixed order: first an offer carrying `tag`, then (if
     * `noTagElseBasePlan`) the first offer with exactly one pricing phase, and otherwise the
     * cheapest-phase offer. For example, with tag "promo" on no offer and the flag true, the first
     * offer with a single phase wins.
     */
    private fun findOfferToken(
        productDetails: ProductDetails,
        tag: String?, noTagElseBasePlan: Boolean,
    ): String {
        // A null tag skips the tag lookup entirely. A tag that matches no offer falls through to
        // the later rules instead of failing.
        if (tag != null) {
            val token = productDetails.subscriptionOfferDetails
                ?.firstOrNull { it.offerTags.contains(tag) }?.offerToken
            if (token != null) return token
        }
        if (noTagElseBasePlan) {
            val token = productDetails.subscriptionOfferDetails
                ?.firstOrNull { it.pricingPhases.pricingPhaseList.size == 1 }?.offerToken
            if (token != null) return token
        }
        return findCheapestOfferToken(productDetails)
    }

    /**
     * Returns "" for non-subscription products or when there are no offers. Otherwise it scans
     * every phase of every offer and keeps the token of the offer holding the single lowest phase
     * price. Example: offer A with phases [0, 9990000] micros and offer B with [4990000] gives A,
     * because its 0 phase is lowest. The strict `<` means a tie keeps the earlier offer.
     */
    private fun findCheapestOfferToken(productDetails: ProductDetails): String {
        // Compares against the literal "subs", the same value as `BillingClient.ProductType.SUBS`,
        // so in-app products always get an empty token.
        if (productDetails.productType != "subs") return ""
        val offers = productDetails.subscriptionOfferDetails
        if (offers.isNullOrEmpty()) return ""
        var cheapestToken = ""
        var lowest = Long.MAX_VALUE
        offers.forEach { offer ->
            offer.pricingPhases.pricingPhaseList.forEach { phase ->
                if (phase.priceAmountMicros < lowest) {
                    lowest = phase.priceAmountMicros
                    cheapestToken = offer.offerToken
                }
            }
        }
        return cheapestToken
    }
    /**
     * 查询指定类型的 purchases
     */
    private suspend fun queryPurchaseByType(context: Context, skuType: String): Result<List<Purchase>> =
        (suspendCancellableCoroutine {
            try {
                BillingManager.getInstance().queryPurchasesByType(
                    context, skuType, PurchaseQueryCallback(skuType, it)
                )
            } catch (e: Throwable) {
                Log.e(TAG, "queryPurchaseByType $skuType threw: ${e.message}")
                if (it.isActive) it.resume(Result.failure(e))
            }
        })

    /**
     * Builds a one-item product list and launches the billing flow. The outcome arrives later
     * through `PurchaseCallback`. Any exception while choosing the offer, building the params or
     * launching is reported once to the listener as error code 4.
     */
    fun makePurchase(
        activity: Activity,
        skuDetail: SkuDetail,
        iapPurchaseListener: PurchaseListener?, tag: String?, noTagElseBasePlan: Boolean,
    ) {
        try {
            val offerToken = findOfferToken(skuDetail.productDetails, tag, noTagElseBasePlan)
            val productDetailsList: MutableList<BillingFlowParams.ProductDetailsParams> =
                ArrayList()
            val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(skuDetail.productDetails)
            val productDetailsParams =
                if (offerToken.isNotEmpty()) builder.setOfferToken(offerToken).build()
                else builder.build()
            productDetailsList.add(productDetailsParams)
            BillingManager.getInstance().launchBillingFlow(
                activity, productDetailsList, null,
                PurchaseCallback(skuDetail, iapPurchaseListener)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "makePurchase startBilling exception")
            iapPurchaseListener?.onError(
                BillingError(
                    4,
                    "makePurchase startBilling exception"
                )
            )
        }
    }

    /**
     * 通过 SKU 发起购买。
     *
     * 如果 [NetworkUtils.isNetworkAvailable] 返回 false，直接回调
     * [PurchaseListener.onError]（错误码 1）并返回，**不会执行购买流程**。
     */
    fun makePurchaseBySku(
        activity: Activity,
        sku: String,
        iapPurchaseListener: PurchaseListener?, tag: String?, noTagElseBasePlan: Boolean,
    ) {
        // The network check runs before the cache lookup, so offline calls never reach the cache
        // and always report code 1.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Log.d(TAG, "net error")
            iapPurchaseListener?.onError(
                BillingError(
                    1,
                    "iap network error"
                )
            )
            return
        }

        // `IapCache` is the import alias for `iap.IapManager`, a different class from this one
        // despite the shared simple name.
        val skuDetail = IapCache.getSkuDetail(sku)
        if (skuDetail == null) {
            Log.d(TAG, "makePurchase stop, skuDetails is null, try again later")
            iapPurchaseListener?.onError(
                BillingError(
                    2,
                    "makePurchase stop, skuDetails is null, try again later"
                )
            )
            return
        }
        makePurchase(activity, skuDetail, iapPurchaseListener, tag, noTagElseBasePlan)
    }

    /**
     * Per-launch callback: it remembers the `SkuDetail` that was bought, so the result is recorded
     * under that SKU rather than the products named in the purchase.
     */
    class PurchaseCallback(
        val skuDetail: SkuDetail,
        val iapPurchaseListener: PurchaseListener?
    ) : PurchasesCallback {
        override fun onPurchasesUpdated(purchases: MutableList<Purchase>?) {
            // An empty SKU, or one in neither `SkuLists` list, returns without calling the
            // listener, so the caller gets no callback at all in these cases.
            if (skuDetail.sku.isEmpty()) {
                Log.i(TAG, "onPurchaseSuccess but sku is empty")
                return
            }
            if (!SkuLists.subsSkus.contains(skuDetail.sku)
                && !SkuLists.inAppSkus.contains(skuDetail.sku)
            ) {
                Log.i(TAG, "onPurchaseSuccess but sku is not correct")
                return
            }
            Log.i(TAG, "onPurchaseSuccess")

            // Defaults used when `purchases` is null: the record gets the current time and empty
            // token and payload.
            var purchaseTime = System.currentTimeMillis()
            var purchaseToken = ""
            var developerPayload = ""
            // Keeps only purchases passing `BillingManager.isValidPurchase` and takes the one with
            // the greatest `purchaseTime`. An empty list, or one with no valid entry, is forwarded
            // without recording anything.
            purchases?.let { list ->
                val latest = list.filter { BillingManager.isValidPurchase(it) }
                    .maxByOrNull { it.purchaseTime }
                if (latest == null) {
                    Log.i(TAG, "onPurchaseSuccess but no completed purchase")
                    iapPurchaseListener?.onPurchasesUpdated(purchases)
                    // `let` is inline, so this `return` leaves `onPurchasesUpdated` itself and
                    // skips the `recordPurchase` below.
                    return
                }
                purchaseTime = latest.purchaseTime
                purchaseToken = latest.purchaseToken
                developerPayload = latest.developerPayload ?: ""
            }
            IapCache.recordPurchase(
                skuDetail.sku,
                purchaseTime,
                purchaseToken,
                developerPayload,
                skuDetail.type,
            )
            iapPurchaseListener?.onPurchasesUpdated(purchases)
        }

        override fun onError(initFailedMsg: String?) {
            Log.i(TAG, "initFailed: $initFailedMsg")
            iapPurchaseListener?.onError(
                BillingError(
                    3,
                    initFailedMsg
                )
            )
        }

        /**
         * The outcome is chosen by substring match on the failure message. "7 # Item already
         * owned" records the launched SKU as bought with the current time and empty token, then
         * reports success with a null list. Any other message that is not "1 # User canceled"
         * becomes error code 5.
         */
        override fun onPurchaseError(purchaseFailedMsg: String?) {
            Log.i(TAG, "onPurchaseFailed: $purchaseFailedMsg")
            if (purchaseFailedMsg?.contains("1 # User canceled") == true) {
                iapPurchaseListener?.onCancel()
            } else if (purchaseFailedMsg?.contains("7 # Item already owned") == true) {
                IapCache.recordPurchase(
                    skuDetail.sku,
                    System.currentTimeMillis(),
                    "",
                    "",
                    skuDetail.type,
                )
                iapPurchaseListener?.onPurchasesUpdated(null)
            } else {
                iapPurchaseListener?.onError(
                    BillingError(
                        5,
                        purchaseFailedMsg
                    )
                )
            }
        }
    }

    /**
     * Long-lived listener installed by `setPurchaseUpdateListener`. Unlike `PurchaseCallback`, it
     * takes the SKU from the purchase's first product and looks up its type in the cache, which
     * yields null when no detail is cached.
     */
    class PurchaseUpdateCallback(
        val iapPurchaseListener: PurchaseListener
    ) : PurchasesCallback {
        override fun onPurchasesUpdated(purchases: MutableList<Purchase>?) {
            Log.i(TAG, "onPurchaseSuccess")
            // A non-empty list with no valid purchase is forwarded unrecorded. A null or empty
            // list passes this check but makes the chain below yield null, so the listener is not
            // called.
            if (!purchases.isNullOrEmpty() && purchases.none { BillingManager.isValidPurchase(it) }) {
                Log.i(TAG, "onPurchaseSuccess but no completed purchase")
                iapPurchaseListener.onPurchasesUpdated(purchases)
                return
            }
            purchases
                ?.filter { BillingManager.isValidPurchase(it) }
                ?.maxByOrNull { it.purchaseTime }
                ?.let { latest ->
                    val sku = latest.products?.firstOrNull() ?: return
                    val purchaseTime = latest.purchaseTime
                    val purchaseToken = latest.purchaseToken
                    val developerPayload = latest.developerPayload ?: ""
                    IapCache.recordPurchase(
                        sku,
                        purchaseTime,
                        purchaseToken,
                        developerPayload,
                        IapCache.getSkuDetail(sku)?.type,
                    )
                    iapPurchaseListener.onPurchasesUpdated(purchases)
                }
        }

        override fun onError(initFailedMsg: String?) {
            Log.i(TAG, "initFailed: $initFailedMsg")
            iapPurchaseListener.onError(BillingError(3, initFailedMsg))
        }

        /**
         * There is no "already owned" branch here, so that message ends as error code 5.
         */
        override fun onPurchaseError(purchaseFailedMsg: String?) {
            Log.i(TAG, "onPurchaseFailed: $purchaseFailedMsg")
            if (purchaseFailedMsg?.contains("1 # User canceled") == true) {
                iapPurchaseListener.onCancel()
            } else {
                iapPurchaseListener.onError(
                    BillingError(
                        5,
                        purchaseFailedMsg
                    )
                )
            }
        }
    }

    /**
     * Fills `IapCache` with in-app product details. Errors are only logged, and a null or empty
     * result leaves the cache untouched.
     */
    class InappDetailsCallback : SkuDetailsCallback {
        override fun onError(initFailedMsg: String?) {
            Log.e(TAG, "initFailed: $initFailedMsg")
        }

        override fun onDetailsError(skuNotFoundMsg: String?) {
            Log.e(TAG, "error: $skuNotFoundMsg")
        }

        override fun onSkuDetailsLoaded(skuDetailsList: MutableList<ProductDetails>?) {
            Log.i(TAG, "query in app sku details: $skuDetailsList")

            if (skuDetailsList.isNullOrEmpty()) return

            IapCache.cacheSkuDetails(skuDetailsList)
        }
    }

    /**
     * Same handling as `InappDetailsCallback`, for subscription details.
     */
    class SubsDetailsCallback : SkuDetailsCallback {
        override fun onError(initFailedMsg: String?) {
            Log.e(TAG, "initFailed: $initFailedMsg")
        }

        override fun onDetailsError(skuNotFoundMsg: String?) {
            Log.e(TAG, "error: $skuNotFoundMsg")
        }

        override fun onSkuDetailsLoaded(skuDetailsList: MutableList<ProductDetails>?) {
            Log.i(TAG, "query subscribe sku details: $skuDetailsList")

            if (skuDetailsList.isNullOrEmpty()) return

            IapCache.cacheSkuDetails(skuDetailsList)
        }
    }

    /**
     * Bridges `PurchaseListCallback` to a suspended coroutine. Each path resumes at most once,
     * guarded by `isActive`, and null messages get a default text.
     */
    class PurchaseQueryCallback(
        private val skuType: String,
        private val continuation: CancellableContinuation<Result<List<Purchase>>>
    ) : PurchaseListCallback {
        override fun onError(initFailedMsg: String?) {
            Log.e(TAG, "queryPurchaseByType $skuType initFailed: $initFailedMsg")
            if (continuation.isActive) continuation.resume(
                Result.failure(
                    Exception(
                        initFailedMsg ?: "Init failed"
                    )
                )
            )
        }

        override fun onSkuError(errorMsg: String?) {
            Log.e(TAG, "queryPurchaseByType $skuType error: $errorMsg")
            if (continuation.isActive) continuation.resume(
                Result.failure(
                    Exception(
                        errorMsg ?: "Query failed"
                    )
                )
            )
        }

        override fun onPurchasesLoaded(purchaseList: ArrayList<Purchase>?) {
            Log.i(TAG, "queryPurchaseByType $skuType result: $purchaseList")
            // A null list is treated as a successful empty result. Only purchases passing
            // `isValidPurchase` are returned.
            val result = purchaseList?.filter { BillingManager.isValidPurchase(it) } ?: emptyList()
            if (continuation.isActive) continuation.resume(Result.success(result))
        }
    }

    /**
     * Adapts the two-list `PurchaseQueryListener` result to a single-list `PurchaseListCallback`,
     * storing both lists in `IapCache` first. `listener` may be null, in which case only the cache
     * is updated.
     */
    class QueryResultCallback(private val listener: PurchaseListCallback?) :
        PurchaseQueryListener {
        override fun onPurchasesQueried(
            queryInappPurchases: List<Purchase>,
            querySubsPurchases: List<Purchase>
        ) {
            Log.w(
                TAG,
                "onQueryPurchaseResult inapp: " + queryInappPurchases.flatMap { it.products } + ", subs: " + querySubsPurchases.flatMap {
                    it.products
                }
            )
            // The cache is updated before the listener runs, so a listener reading `IapCache` sees
            // the new purchases.
            IapCache.apply {
                updateInappPurchases(queryInappPurchases)
                updateSubsPurchases(querySubsPurchases)
            }
            // Pre-sized to the combined count. In-app purchases come first, then subscriptions.
            val combined = ArrayList<Purchase>(queryInappPurchases.size + querySubsPurchases.size)
            combined.addAll(queryInappPurchases)
            combined.addAll(querySubsPurchases)
            listener?.onPurchasesLoaded(combined)
        }

        override fun onQueryError(errorMessage: String?) {
            Log.e(TAG, "queryPurchase error: $errorMessage")
            listener?.onSkuError(errorMessage)
        }
    }

    /**
     * 查询已购（inapp 和 subs 并发）。
     *
     * [listener] 可为 null；**所有查询结果（成功与失败）** 均通过 [listener] 回调上报。
     */
    fun queryPurchases(
        context: Context,
        listener: PurchaseQueryListener?
    ) {
        // The application context is used so the coroutine, which may outlive the call, holds no
        // `Activity`.
        val appContext = context.applicationContext
        Log.i(TAG, "queryPurchaseByType")
        scope.launch {
            // Both `async` blocks start before the first `await`, so the two queries run
            // concurrently. `runCatching` turns a thrown error into a failure `Result`, so `await`
            // itself does not throw.
            val deferredInapp = async {
                runCatching {
                    queryPurchaseByType(appContext, BillingClient.ProductType.INAPP)
                }.getOrElse { Result.failure(it) }
            }
            val deferredSubs = async {
                runCatching {
                    queryPurchaseByType(appContext, BillingClient.ProductType.SUBS)
                }.getOrElse { Result.failure(it) }
            }

            val inappResult = deferredInapp.await()
            val subsResult = deferredSubs.await()
            inappResult.exceptionOrNull()?.let {
                // INAPP 查询失败
                Log.e(TAG, "queryPurchaseByType INAPP failed: ${it.message}")
            }
            subsResult.exceptionOrNull()?.let {
                // SUBS 查询失败
                Log.e(TAG, "queryPurchaseByType SUBS failed: ${it.message}")
            }

            // Only a double failure reports `onQueryError`. If one side fails, it is passed on as
            // an empty list, e.g. an in-app failure with 2 subscriptions gives
            // `onPurchasesQueried(empty, 2 purchases)`, and `QueryResultCallback` writes that
            // empty list to the cache too.
            if (inappResult.isFailure && subsResult.isFailure) {
                Log.e(TAG, "Both queries failed")
                listener?.onQueryError("All queries failed")
                return@launch
            }

            val queryInappPurchases = inappResult.getOrDefault(emptyList())
            val querySubsPurchases = subsResult.getOrDefault(emptyList())

            // This callback runs on an IO dispatcher thread, not the main thread.
            listener?.onPurchasesQueried(queryInappPurchases, querySubsPurchases)
        }
    }

    /**
     * 默认初始化：不传 queryPurchaseListener 调用 [queryPurchasesAndSkuDetails]。
     */
    fun queryPurchasesDefault(context: Context) = queryPurchasesAndSkuDetails(context,null)

    /**
     * 查询商品详情并查询已购。
     *
     * [queryPurchaseListener] 可为 null；若传入非 null，该 listener 会收到已购查询结果。
     */
    fun queryPurchasesAndSkuDetails(
        context: Context,
        queryPurchaseListener: PurchaseListCallback?
    ) {
        // Detail queries are started without waiting for them, and `queryPurchases` starts right
        // after, so the details and purchase results can finish in any order. An empty SKU list
        // skips its query.
        if (SkuLists.inAppSkus.isNotEmpty()) {
            BillingManager.getInstance().querySkuDetails(
                context,
                SkuLists.inAppSkus,
                BillingClient.ProductType.INAPP,
                InappDetailsCallback(),
            )
        }

        if (SkuLists.subsSkus.isNotEmpty()) {
            BillingManager.getInstance().querySkuDetails(
                context,
                SkuLists.subsSkus,
                BillingClient.ProductType.SUBS,
                SubsDetailsCallback(),
            )
        }

        queryPurchases(context, QueryResultCallback(queryPurchaseListener))
    }

    /**
     * Wraps the listener in `PurchaseUpdateCallback` and hands it to `BillingManager` for purchase
     * updates that do not come through `makePurchase`'s per-launch callback.
     */
    fun setPurchaseUpdateListener(context: Context, iapPurchaseListener: PurchaseListener) {
        BillingManager.getInstance().apply {
            setPurchasesUpdatedListener(
                context, PurchaseUpdateCallback(iapPurchaseListener)
            )
        }
    }

}
