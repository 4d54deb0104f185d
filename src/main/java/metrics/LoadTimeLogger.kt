package metrics

import android.content.Context
import app.analytics.Events

object LoadTimeLogger {
    /**
     * Reports how long an ad took to load, bucketed to whole seconds ("0s", "1s", ... "10s+") so the
     * event has few distinct values.
     */
    @JvmStatic
    fun logLoadTime(context: Context?, millis: Long) {
        val seconds = (millis.coerceAtLeast(0L) / 1000L)
        val bucket = if (seconds >= 10) "10s+" else "${seconds}s"
        Events.logCustomEvent(context, "ad_load_time", bucket)
    }
}
