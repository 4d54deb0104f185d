// Stand-in for the analytics SDK's reminder-screen hook (analytics not rebuilt): attaching to an activity records nothing.
package reminderhook

import android.app.Activity

object ReminderScreenHook {
    @JvmStatic
    fun attach(activity: Activity) {
        // Analytics are not part of this build; the screen is not tracked.
    }
}
