package tracker

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Breadcrumb log and caught-exception reporter. Every line goes to Logcat; it also goes to
 * Crashlytics once Firebase has been initialised (without a Firebase configuration it never is).
 */
class ErrorTracker private constructor() {

    companion object {
        private const val TAG = "ErrorTracker"

        private val shared by lazy { ErrorTracker() }

        @JvmStatic
        fun getInstance(): ErrorTracker = shared
    }

    fun log(context: Context?, msg: String) {
        Log.i(TAG, msg)
        crashlytics(context)?.log(msg)
    }

    fun logException(context: Context?, throwable: Throwable) {
        Log.e(TAG, throwable.message ?: throwable.javaClass.name, throwable)
        crashlytics(context)?.recordException(throwable)
    }

    private fun crashlytics(context: Context?): FirebaseCrashlytics? {
        return try {
            // Throws IllegalStateException while Firebase is not initialised.
            FirebaseApp.getInstance()
            FirebaseCrashlytics.getInstance()
        } catch (e: Exception) {
            null
        }
    }
}
