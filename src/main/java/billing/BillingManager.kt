/*
 * Keeps a single Play Billing client per process and routes every request through connect, which
 * either hands over the ready client at once or queues the request while a connection starts. Only
 * one connection attempt runs at a time. The connecting flag and the waiting list are guarded by
 * this object's lock, and takeWaiting resets both together when setup succeeds, fails, disconnects
 * or throws. Each public call wraps its work in a BillingCallback, turns non-OK results into
 * describe text and sends connection failures to the caller's onError. Purchase results arrive
 * through one shared listener that forwards to whichever PurchasesCallback was set last.
 */
package billing

import android.app.Activity
import android.content.Context
import billing.listeners.BillingCallback
import billing.listeners.ProductCallback
import billing.listeners.PurchaseListCallback
import billing.listeners.PurchasesCallback
import billing.listeners.SkuDetailsCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * One Play Billing connection for the process. Every call first makes sure the client is
 * connected; calls made while it connects wait and run once set-up finishes, or get its error.
 */
class BillingManager private constructor() {

    companion object {
        /**
         * Volatile so the unlocked first read in getInstance sees an instance fully built by
         * another thread.
         */
        @Volatile
        private var instance: BillingManager? = null

        @JvmStatic
        fun getInstance(): BillingManager =
            instance ?: synchronized(this) {
                // Checked again under the lock, so two threads that both pass the first null check
                // still create only one manager.
                instance ?: BillingManager().also { instance = it }
            }

        /**
         * Only a paid purchase counts; a pending one (e.g. cash payment not made yet) does not.
         */
        @JvmStatic
        fun isValidPurchase(purchase: Purchase): Boolean =
            purchase.purchaseState == Purchase.PurchaseState.PURCHASED

        /**
         * Keys are Play Billing response codes, and any code missing from the map is described as
         * Unknown.
         */
        private val responseNames = mapOf(
            -3 to "Service timeout",
            -2 to "Feature not supported",
            -1 to "Service disconnected",
            0 to "OK",
            1 to "User canceled",
            2 to "Service unavailable",
            3 to "Billing unavailable",
            4 to "Item unavailable",
            5 to "Developer error",
            6 to "Error",
            7 to "Item already owned",
            8 to "Item not owned",
            12 to "Network error"
        )

        /**
         * "code # name", e.g. "1 # User canceled"; callers match on this text.
         */
        fun describe(result: BillingResult): String {
            // Example: code 1 with debug message "x" gives "1 # User canceled: x", and code 99
            // with no debug message gives "99 # Unknown".
            val text = "${result.responseCode} # ${responseNames[result.responseCode] ?: "Unknown"}"
            return if (result.debugMessage.isNullOrEmpty()) text else "$text: ${result.debugMessage}"
        }
    }

    private var client: BillingClient? = null
    /**
     * True from the start of a connection attempt until takeWaiting runs, so overlapping connect
     * calls start only one attempt.
     */
    private var connecting = false
    /**
     * Requests queued until the pending attempt ends; each is answered once, with onConnected or
     * onFailure, when takeWaiting drains the list.
     */
    private val waiting = mutableListOf<BillingCallback>()
    /**
     * Shared by setPurchasesUpdatedListener and launchBillingFlow, so the later call replaces the
     * earlier receiver.
     */
    private var purchasesCallback: PurchasesCallback? = null

    /**
     * With no receiver set, updates are dropped; on success a null purchase list is passed on as
     * an empty one.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { result, purchases ->
        val callback = purchasesCallback ?: return@PurchasesUpdatedListener
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            callback.onPurchasesUpdated(purchases ?: emptyList())
        } else {
            callback.onPurchaseError(describe(result))
        }
    }

    private fun connect(context: Context, callback: BillingCallback) {
        val ready: BillingClient
        synchronized(this) {
            val current = client
            if (current != null && current.isReady) {
                ready = current
            } else {
                waiting.add(callback)
                // An attempt is already under way, and its outcome will answer this queued
                // callback too.
                if (connecting) return
                connecting = true
                // Built from the application context so the stored client keeps no activity, even
                // when launchBillingFlow passes one. An existing client that lost its connection
                // is reused and reconnected rather than rebuilt.
                startConnection(current ?: BillingClient.newBuilder(context.applicationContext)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build()
                    .also { client = it })
                return
            }
        }
        // Called outside the synchronized block so the callback's work runs without holding this
        // manager's lock.
        callback.onConnected(ready)
    }

    private fun startConnection(billingClient: BillingClient) {
        try {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // Draining first resets connecting, so a callback that calls connect again is
                    // served by the new state and not queued behind an attempt that has ended.
                    val callbacks = takeWaiting()
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        callbacks.forEach { it.onConnected(billingClient) }
                    } else {
                        callbacks.forEach { it.onFailure(describe(result)) }
                    }
                }

                // A drop after a successful setup finds the list empty. The next connect then sees
                // the client not ready and starts a new connection.
                override fun onBillingServiceDisconnected() {
                    val result = BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                        .build()
                    takeWaiting().forEach { it.onFailure(describe(result)) }
                }
            })
        } catch (e: Exception) {
            // If startConnection itself throws, every queued request fails with the exception's
            // message, which may be null.
            takeWaiting().forEach { it.onFailure(e.message) }
        }
    }

    @Synchronized
    private fun takeWaiting(): List<BillingCallback> {
        // Reset under the same lock as the list, so connect never sees connecting as true with
        // nobody left to answer the queue.
        connecting = false
        val list = waiting.toList()
        waiting.clear()
        return list
    }

    fun setPurchasesUpdatedListener(context: Context, callback: PurchasesCallback) {
        purchasesCallback = callback
        connect(context, object : BillingCallback {
            // Only the connection matters here; purchase updates come later through
            // purchasesUpdatedListener.
            override fun onConnected(client: BillingClient) = Unit

            override fun onFailure(errorCode: String?) {
                callback.onError(errorCode)
            }
        })
    }

    fun queryPurchasesByType(context: Context, productType: String, callback: PurchaseListCallback) {
        connect(context, object : BillingCallback {
            override fun onConnected(client: BillingClient) {
                val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()
                client.queryPurchasesAsync(params) { result, purchases ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        callback.onPurchasesLoaded(ArrayList(purchases))
                    } else {
                        callback.onSkuError(describe(result))
                    }
                }
            }

            override fun onFailure(errorCode: String?) {
                callback.onError(errorCode)
            }
        })
    }

    fun querySkuDetails(context: Context, skus: List<String>, productType: String, callback: SkuDetailsCallback) {
        connect(context, object : BillingCallback {
            override fun onConnected(client: BillingClient) {
                // One Product entry per id, all sharing productType. For example, two ids with
                // "subs" query two subscription products.
                val products = skus.map {
                    QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
                }
                val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
                client.queryProductDetailsAsync(params) { result, details ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        callback.onSkuDetailsLoaded(details)
                    } else {
                        callback.onDetailsError(describe(result))
                    }
                }
            }

            override fun onFailure(errorCode: String?) {
                callback.onError(errorCode)
            }
        })
    }

    /**
     * Starts the store's purchase screen; its outcome arrives at [callback] through the purchase
     * listener.
     */
    fun launchBillingFlow(
        activity: Activity,
        productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams>,
        obfuscatedAccountId: String?,
        callback: PurchasesCallback
    ) {
        // Set before connecting so the listener already targets this callback when the purchase
        // screen reports back.
        purchasesCallback = callback
        connect(activity, object : BillingCallback {
            override fun onConnected(client: BillingClient) {
                val builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                if (obfuscatedAccountId != null) {
                    builder.setObfuscatedAccountId(obfuscatedAccountId)
                }
                val result = client.launchBillingFlow(activity, builder.build())
                // Only a failed launch is reported here; a successful one reports its purchases
                // later through purchasesUpdatedListener.
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    callback.onPurchaseError(describe(result))
                }
            }

            override fun onFailure(errorCode: String?) {
                callback.onError(errorCode)
            }
        })
    }

    fun consume(context: Context, purchase: Purchase, callback: ProductCallback) {
        connect(context, object : BillingCallback {
            override fun onConnected(client: BillingClient) {
                val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                client.consumeAsync(params) { result, _ ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        callback.onDone()
                    } else {
                        // A failed consume is reported as a warning, while onError is kept for
                        // connection failures.
                        callback.onWarning(describe(result))
                    }
                }
            }

            override fun onFailure(errorCode: String?) {
                callback.onError(errorCode)
            }
        })
    }
}
