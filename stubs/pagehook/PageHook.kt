// Stand-in for the analytics SDK's page hook (analytics not rebuilt): attaching to an activity records nothing.
package pagehook

import android.app.Activity

object PageHook {
    @JvmStatic
    fun attach(activity: Activity) {
        // Analytics are not part of this build; the activity is not tracked.
    }
}
