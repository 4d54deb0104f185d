// Stand-in for a screen's analytics set-up (analytics SDK not served): does nothing.
package stats

import android.app.Activity

object StatsSetup {
    @JvmStatic
    fun setup(activity: Activity) {
    }
}
