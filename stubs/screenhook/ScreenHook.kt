// Stand-in for the analytics SDK's screen hook (analytics not rebuilt): attaching to an activity records nothing.
package screenhook

import android.app.Activity

object ScreenHook {
    @JvmStatic
    fun attach(activity: Activity) {
        // Analytics are not part of this build; the activity is not tracked.
    }
}
