/*
 * Works out whether the user's plan is FREE, TRIAL or PAID and passes the answer to a callback.
 * checkSubscriptionState first checks PurchaseHelper.hasMissingProducts, then asks IapManager for
 * purchases through a PurchaseQueryCallback, which hands the first purchase to
 * queryPurchaseStateInternal. That method encrypts a small JSON request, posts it, decrypts the
 * reply and maps its code, status and is_trial_period fields to a plan. Network work runs on the
 * IO dispatcher of one shared, lazily created MainScope. Missing data gives FREE, and server
 * failures fall back to the local hasMissingProducts check.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import ads2.AdConfig
import android.content.Context
import app.util.PackageUtils
import billing.listeners.PurchaseListCallback
import com.android.billingclient.api.Purchase
import config.AppConfig
import app.iap.IapManager
import java.net.URLEncoder
import netutils.CryptoUtils
import netutils.HttpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import splits.splitstraining.dothesplits.splitsin30days.utils.PlanType as SubStatus

object IapSubscriptionHelper {

    /**
     * Created on first request and shared by every later one; nothing in this object cancels it,
     * so requests are not tied to any screen's lifecycle.
     */
    private val billingScope: CoroutineScope by lazy { createDefaultScope() }

    private fun createDefaultScope(): CoroutineScope = MainScope()

    private fun printLog(message: String) {
        // Logging, including request and response bodies, happens only when AdConfig.testMode is
        // true.
        if (!AdConfig.testMode) return
        println("IapSubscription: $message")
    }

    // 先查询本地购买记录，再向服务器确认订阅状态
    private fun requestSubscriptionState(context: Context, onResult: (SubStatus) -> Unit) {
        printLog("handleSubscriptionState")
        IapManager.getInstance().queryPurchasesAndSkuDetails(
            context.applicationContext,
            PurchaseQueryCallback(onResult, context)
        )
    }

    // 构建订阅查询的请求数据，没有商品时返回 null
    private suspend fun createPurchaseJson(purchase: Purchase): String? {
        // Only the first product of the purchase is sent; a purchase with an empty product list
        // gives null, which the caller maps to FREE.
        val productId = purchase.products.firstOrNull() ?: return null
        return JSONObject().apply {
            put("packageName", purchase.packageName)
            put("subscriptionId", productId)
            put("token", purchase.purchaseToken)
        }.toString()
    }

    private fun buildRequestQuery(context: Context, modeType: Int, encryptedData: String): String {
        // The data value is already URL-encoded, so it cannot split this form string; the result
        // looks like modetype=2&data=...&pkg=...&version=....
        return "modetype=$modeType&data=$encryptedData&pkg=${context.packageName}&version=${PackageUtils.getAppVersion(context)}"
    }

    private fun encodeEncryptedData(context: Context, requestData: String): String {
        // Encryption comes first and URL encoding second, so the server must decode before it
        // decrypts.
        return URLEncoder.encode(CryptoUtils.encryptData(context, requestData), "UTF-8")
    }

    private fun decryptPayload(context: Context, responseBody: String): String {
        return CryptoUtils.decryptData(context, responseBody)
    }

    private fun queryPurchaseStateInternal(
        context: Context,
        purchase: Purchase,
        onResult: (SubStatus) -> Unit,
    ) {
        billingScope.launch(Dispatchers.IO) {
            try {
                val requestData = createPurchaseJson(purchase)
                if (requestData == null) {
                    printLog("Failed to create request data")
                    onResult(SubStatus.FREE)
                    return@launch
                }

                // The modetype sent is 1 under AppConfig test mode and 2 otherwise.
                val modeType = if (AppConfig.isTestMode()) 1 else 2
                printLog(requestData)
                val encryptedData = encodeEncryptedData(context, requestData)
                val requestUrl = "https://subscriptions.example/api/v4/user/subscription/info"
                val queryString = buildRequestQuery(context, modeType, encryptedData)
                val responseBody = HttpUtils.post(context, requestUrl, queryString)

                // A null body throws here, which sends control to the catch-block fallback instead
                // of the server-based result.
                val decryptedResponse = decryptPayload(context, responseBody!!)
                printLog(decryptedResponse)
                val jsonResponse = JSONObject(decryptedResponse)
                // A reply without a code becomes -1 and so takes the non-200 fallback.
                val code = jsonResponse.optInt("code", -1)

                // 切换回主线程处理结果
                withContext(Dispatchers.Main) {
                    // For example, code 500 with hasMissingProducts true gives PAID; with false it
                    // gives FREE.
                    if (code != 200) {
                        // 如果查询接口失败，则使用本地状态判断是否有订阅内容
                        val hasSub = PurchaseHelper.hasMissingProducts(context)
                        onResult(if (hasSub) SubStatus.PAID else SubStatus.FREE)
                        return@withContext
                    }

                    val data = jsonResponse.optJSONObject("data")
                    if (data == null) {
                        printLog("No subscription data found in response")
                        onResult(SubStatus.FREE)
                        return@withContext
                    }

                    // paymentState: 0表示未支付，1表示支付成功
                    val paymentState = data.optInt("status", 0)
                    // A missing status defaults to 0, so only an explicit 1 gets past this check.
                    if (paymentState != 1) {
                        onResult(SubStatus.FREE)
                        return@withContext
                    }

                    // With status 1, an is_trial_period of 1 gives TRIAL; 0 or a missing field
                    // gives PAID.
                    val isTrial = data.optInt("is_trial_period", 0)
                    onResult(if (isTrial == 1) SubStatus.TRIAL else SubStatus.PAID)
                }

            } catch (exception: Exception) {
                // Any failure lands here: encryption, network, a null body, decryption or JSON
                // parsing. This path calls onResult on the IO thread, not Main, so callers may get
                // the result on either thread.
                exception.printStackTrace()

                val hasSub = PurchaseHelper.hasMissingProducts(context)
                onResult(if (hasSub) SubStatus.PAID else SubStatus.FREE)
                printLog("Error during subscription state request: ${exception.message}")
            }
        }
    }

    /**
     * Connects the IapManager purchase query to the server check, keeping the caller's context and
     * callback until purchases arrive.
     */
    class PurchaseQueryCallback(
        private val onResult: (SubStatus) -> Unit,
        private val context: Context,
    ) : PurchaseListCallback {
        override fun onPurchasesLoaded(purchases: ArrayList<Purchase>?) {
            // Only the first purchase is checked; a null or empty list means FREE with no network
            // call.
            val purchase = purchases?.firstOrNull()
            if (purchase == null) {
                printLog("No purchases found, returning FREE state")
                onResult(SubStatus.FREE)
                return
            }

            printLog("Found purchase: orderId: ${purchase.orderId}, ")
            queryPurchaseStateInternal(
                context,
                purchase,
                onResult,
            )
        }

        /**
         * SKU errors and general query errors both resolve to FREE without asking the server.
         */
        override fun onSkuError(errorMsg: String) {
            onResult(SubStatus.FREE)
        }

        override fun onError(errorMsg: String) {
            onResult(SubStatus.FREE)
        }
    }

    /**
     * 检查当前用户的订阅状态
     * @param context 应用上下文
     * @param onResult 结果回调：FREE、TRIAL 或 PAID
     */
    fun checkSubscriptionState(
        context: Context,
        onResult: (SubStatus) -> Unit,
    ) {
        // 先判断产品列表中有没有付费的。如果没有，直接返回 FREE
        if (!PurchaseHelper.hasMissingProducts(context)) {
            printLog("User is not subscribed, returning FREE state")
            onResult(SubStatus.FREE)
            return
        }

        // The result arrives later, either from this callback chain or from the coroutine in
        // queryPurchaseStateInternal.
        requestSubscriptionState(context, onResult)
    }
}
