package stats

import android.content.Context
import com.cylalor.thirtydaylib.utils.FirebaseCrashLogger

/**
 * Sets up statistics collection for the process: Firebase, on which crash reporting depends, is
 * initialised if it is not yet (FirebaseCrashLogger records why when it cannot be).
 */
object StatsTracker {

    @JvmStatic
    fun init(context: Context) {
        FirebaseCrashLogger.initFirebaseIfNeeded(context)
    }
}
