/*
 * Main-preferences helpers that each forward straight to AppPreferences or to the SharedPrefsUtils
 * putValue extension, adding no logic of their own.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import android.content.SharedPreferences
import app.datetime.AppPreferences
import splits.splitstraining.dothesplits.splitsin30days.utils.SharedPrefsUtils.putValue

/** Values of the app's main preferences file. */
object PrefsUtil {
    /**
     * Writes through the imported putValue extension, so how it handles each value type or null is
     * decided there.
     */
    fun put(prefs: SharedPreferences, key: String, value: Any?) = prefs.putValue(key, value)

    fun getBoolean(context: Context, key: String, default: Boolean): Boolean = AppPreferences.getBoolean2(context, key, default)

    fun setBoolean(context: Context, key: String, value: Boolean) = AppPreferences.saveTimedBoolean(context, key, value)

    /**
     * Reads the rest time that setRestTime stores; both go through AppPreferences.
     */
    fun getRestTime(context: Context): Int = AppPreferences.getRestTime(context)

    fun setRestTime(context: Context, seconds: Int) = AppPreferences.saveRestTime(context, seconds)
}
