/*
 * Wraps AdManager's consent request and privacy options form, mirroring the progress of the
 * consent callback into two static flags. requestConsent must run before any result reaches
 * callback, which fires only from onComplete.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.app.Activity
import consent.AdConsentCallback
import consent.AdManager

/**
 * GDPR 合规工具类
 */
object GdprUtil {

    private val LOG_TAG = "ad_log|GdprUtil"

    @JvmStatic
    var isConsentGranted = false
    @JvmStatic
    var isConsentFormShown = false
    var callback: ((Int) -> Unit)? = null

    /**
     * 获取 GDPR 授权信息
     */
    @JvmStatic
    fun requestConsent(activity: Activity) {
        AdManager.getInstance().requestConsentInfo(activity, object : AdConsentCallback {
            // onSuccess marks the form as shown but leaves consent false; only onShow sets it
            // true.
            override fun onSuccess() {
                isConsentGranted = false
                isConsentFormShown = true
            }

            override fun onShow() {
                isConsentGranted = true
            }

            override fun onError(msg: String?) {
                isConsentGranted = false
                AdManager.getInstance().release()
            }

            // Resets both flags, passes resultCode to callback if one is set, then releases
            // AdManager; onError releases too but skips callback.
            override fun onComplete(resultCode: Int) {
                isConsentGranted = false
                isConsentFormShown = false
                callback?.invoke(resultCode)
                AdManager.getInstance().release()
            }

        }, null)

    }

    /**
     * 弹出 GDPR 正是界面
     */
    @JvmStatic
    fun showPrivacyOptions(activity: Activity) {
        AdManager.getInstance().showPrivacyOptionsForm(activity)
    }
}
