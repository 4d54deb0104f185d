package tracker

import android.content.Context
import app.analytics.Analytics

/**
 * Records in analytics that the app was opened from a home-screen widget; widgetType tells which.
 */
object WidgetTracker {

    @JvmStatic
    fun onWidgetOpen(context: Context, widgetType: Int) {
        Analytics.logItem(context, "widget_open", widgetType.toString())
    }
}
