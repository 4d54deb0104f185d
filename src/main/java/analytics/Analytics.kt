package analytics

import android.content.Context

/**
 * Kotlin callers' entry to app.analytics.Analytics; logEvent(context, event, value) logs value
 * under "item_id" of the event, as logSimpleEvent does.
 */
object Analytics {

    @JvmStatic
    fun logEvent(context: Context, event: String, value: String) {
        app.analytics.Analytics.logItem(context, event, value)
    }

    @JvmStatic
    fun logSimpleEvent(context: Context, event: String, value: String) {
        app.analytics.Analytics.logSimpleEvent(context, event, value)
    }
}
