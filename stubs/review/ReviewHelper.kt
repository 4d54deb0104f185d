// Stand-in for Google Play's in-app review (Play services not served): set up once, and no review flow is ever offered.
package review

import android.content.Context

object ReviewHelper {
    var initialized = false
        private set

    fun init(context: Context) {
        initialized = true
    }
}
