// Stand-in for the analytics SDK's page tracker (analytics not rebuilt): tracking a screen records nothing.
package tracking

import android.app.Activity

object PageTracker {
    fun track(activity: Activity) {
    }
}
