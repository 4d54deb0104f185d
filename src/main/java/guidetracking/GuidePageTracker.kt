package guidetracking

import android.app.Activity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender

/**
 * Counts each opening of the onboarding guide.
 */
object GuidePageTracker {
    fun track(activity: Activity) {
        AppEventSender.sendEvent("guide_show", activity.javaClass.simpleName)
    }
}
