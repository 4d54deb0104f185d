// Stand-in for the analytics SDK's activity hook (analytics not rebuilt): installing it on an activity records nothing.
package support

import android.app.Activity

object ActivitySupport {
    @JvmStatic
    fun install(activity: Activity) {
        // Analytics are not part of this build; the activity is not tracked.
    }
}
