package screenstat

import android.app.Activity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender

/**
 * Counts the users who open a screen: at most once a day per user and screen, however often it is
 * reopened.
 */
object ScreenStat {
    fun track(activity: Activity) {
        AppEventSender.sendEventOncePerPeriod("screen_user", activity.javaClass.simpleName)
    }
}
