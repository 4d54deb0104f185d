package app.util

import android.content.Context
import android.util.Log

/**
 * This must be assigned before CommonPrefs first reads its context, or the lateinit access throws.
 */
lateinit var appContext: Context

/**
 * Reads a dummy key only to learn whether preferences open without throwing. from only tags the
 * log line.
 */
fun isSharedPreferencesAvailable(context: Context, from: String = ""): Boolean {
    try {
        val test = context.getSharedPreferences("language_sp", Context.MODE_PRIVATE)
            .getString("non_sense", "0")
        Log.i("checkIfSpAvailable", "test from $from, pass with $test")
        return true
    } catch (e: Exception) {
        return false
    }
}


fun isReady(): Boolean {
    return ready
}

private var ready = false

/**
 * Holds the application context for code that has no context of its own. The Application calls
 * init in onCreate; reading before that throws UninitializedPropertyAccessException.
 */
object AppContextHolder {

    @JvmStatic
    fun init(context: Context) {
        app.util.appContext = context.applicationContext ?: context
        ready = true
    }

    @get:JvmName("appContext")
    val appContext: Context
        get() = app.util.appContext

    @JvmStatic
    fun getContext(): Context = app.util.appContext

    @JvmStatic
    fun getAppContext(): Context = app.util.appContext
}
