package report

import android.content.Context
import app.analytics.Analytics

/**
 * Reports a named event with its value (events of the ad SDK) to analytics.
 */
object EventReporter {

    @JvmStatic
    fun report(context: Context, name: String, value: String) {
        Analytics.logItem(context, name, value)
    }
}
