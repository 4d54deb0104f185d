// Stand-in for a screen's ad set-up (ad SDK not served): does nothing, no ad ever loads.
package ads

import android.app.Activity

object AdsSetup {
    @JvmStatic
    fun setup(activity: Activity) {
    }
}
