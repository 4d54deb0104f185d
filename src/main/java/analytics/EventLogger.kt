package analytics

import android.content.Context

/**
 * Click and setting events for analytics: each logs event with value (empty for log) under
 * "item_id", as Analytics.logEvent does. A null context logs nothing.
 */
object EventLogger {

    @JvmStatic
    fun log(context: Context?, event: String) {
        logEvent(context, event, "")
    }

    @JvmStatic
    fun logEvent(context: Context?, event: String, value: String) {
        if (context == null) return
        app.analytics.Analytics.logItem(context, event, value)
    }

    @JvmStatic
    fun logWithDetail(context: Context?, event: String, detail: String) {
        logEvent(context, event, detail)
    }
}
