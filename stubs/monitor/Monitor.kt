// Stand-in for the analytics SDK's monitor tracking hook (analytics not rebuilt): attaching to a screen records nothing.
package monitor

import android.app.Activity

fun attachMonitor(activity: Activity) {
    // Analytics are not part of this build; the screen is not tracked.
}
