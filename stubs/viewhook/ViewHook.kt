// Stand-in for the analytics SDK's view hook (analytics not rebuilt): attaching to an activity records nothing.
package viewhook

import android.app.Activity

object ViewHook {
    @JvmStatic
    fun attach(activity: Activity) {
        // Analytics are not part of this build; the activity is not tracked.
    }
}
