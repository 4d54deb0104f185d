// Stand-in for the feedback SDK's screen hook (not rebuilt): attaching to an activity records nothing.
package feedback

import android.app.Activity

object FeedbackHelper {
    @JvmStatic
    fun attach(activity: Activity) {
        // The feedback SDK is not part of this build; the activity is not tracked.
    }
}
