// Stand-in for the analytics SDK's screen log (analytics not rebuilt): tracking a screen records nothing.
package logging

import android.app.Activity

object LogTracker {
    fun track(activity: Activity) {
    }
}
