// Stand-in for the analytics SDK's recent-screen observer (analytics not rebuilt): attaching to an activity records nothing.
package recentobserver

import android.app.Activity

object RecentScreenObserver {
    @JvmStatic
    fun attach(activity: Activity) {
        // Analytics are not part of this build; the activity is not tracked.
    }
}
