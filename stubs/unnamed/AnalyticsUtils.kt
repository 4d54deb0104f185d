// Stand-in for the workout screen's analytics (analytics not rebuilt): records nothing.
package unnamed

import android.content.Context

object AnalyticsUtils {
    @JvmStatic
    fun record(context: Context, type: Int) {
    }
}
