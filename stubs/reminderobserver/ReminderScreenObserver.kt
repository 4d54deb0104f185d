// Stand-in for the analytics SDK's reminder-screen observer (analytics not rebuilt): attaching to an activity observes nothing.
package reminderobserver

import android.app.Activity

object ReminderScreenObserver {
    @JvmStatic
    fun attach(activity: Activity) {
        // Analytics are not part of this build; the screen is not observed.
    }
}
