package guidescreen

import android.app.Activity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender

/**
 * Counts the users who reach the onboarding guide: at most once a day per user, however often
 * the guide is reopened.
 */
object GuideScreenTracker {
    fun track(activity: Activity) {
        AppEventSender.sendEventOncePerPeriod("guide_user", activity.javaClass.simpleName)
    }
}
