// Stand-in for the analytics SDK's recent-screen hook (analytics not rebuilt): attaching to an activity records nothing.
package recenthook

import android.app.Activity

object RecentScreenHook {
    @JvmStatic
    fun attach(activity: Activity) {
        // Analytics are not part of this build; the activity is not tracked.
    }
}
