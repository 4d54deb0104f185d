// Stand-in for the analytics SDK's session tracking hook (analytics not rebuilt): attaching to a screen records nothing.
package session

import android.app.Activity

fun attachSession(activity: Activity) {
    // Analytics are not part of this build; the screen is not tracked.
}
