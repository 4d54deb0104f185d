package screenlog

import android.app.Activity
import app.analytics.Events

/**
 * Logs a page view for each opening of a screen, named by its class.
 */
object ScreenLogger {
    fun track(activity: Activity) {
        Events.logPageView(activity, activity.javaClass.simpleName)
    }
}
