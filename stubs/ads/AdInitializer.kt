// Stand-in for the ad SDK's start-up (ad SDK not served): records that it ran; no network is started and no ad ever loads.
package ads

import android.content.Context

object AdInitializer {
    var initialized = false
        private set

    fun init(context: Context) {
        initialized = true
    }
}
