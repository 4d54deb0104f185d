// Stand-in for the analytics SDK's layout hook (analytics not rebuilt): attaching to an activity records nothing.
package layouthook

import android.app.Activity

object LayoutHook {
    @JvmStatic
    fun attach(activity: Activity) {
        // Analytics are not part of this build; the activity is not tracked.
    }
}
