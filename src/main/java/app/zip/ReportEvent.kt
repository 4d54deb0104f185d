package app.zip

import android.content.Context
import app.util.NetworkUtils

/** Download events and errors go to the log; the network check is the app's. */
object ReportEvent {
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtils.isNetworkAvailable(context)

    fun report(event: String, value: String) = AppLog.info("$event: $value")

    fun recordException(e: Throwable?) {
        if (e != null) AppLog.error("download error", e)
    }
}
