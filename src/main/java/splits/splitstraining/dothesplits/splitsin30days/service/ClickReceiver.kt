/*
 * Handles one broadcast action by flipping a stored boolean flag each time it arrives.
 * GoogleFitService is started only when the flag read true, so matching broadcasts alternate
 * between starting the service and just resetting the flag.
 */
package splits.splitstraining.dothesplits.splitsin30days.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cylalor.fit.GoogleFitService

import splits.splitstraining.dothesplits.splitsin30days.utils.PrefsUtil
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil

class ClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "splits.splitstraining.dothesplits.splitsin30days.googlefit") {
            // 判断是否是第一次点击
            val sp = SPUtil.getPrefs(context)
            // A missing key defaults to true, so the first matching broadcast after the flag is
            // cleared starts the service.
            var firstTime = sp.getBoolean("google_fit_retry_tag", true)
            if (firstTime) {
                // 第一次点击，设置为false，重试一次
                PrefsUtil.put(sp, "google_fit_retry_tag", false)
                context.startService(Intent(context, GoogleFitService::class.java))
            } else {
                // 由false变为true
                PrefsUtil.put(sp, "google_fit_retry_tag", true)
            }
        }
    }
}
