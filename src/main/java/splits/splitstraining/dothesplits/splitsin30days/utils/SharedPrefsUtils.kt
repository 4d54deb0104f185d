/*
 * Opens private preference files and writes one value chosen by its runtime type. Each write goes
 * through core-ktx edit, which applies asynchronously.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object SharedPrefsUtils {
    fun getPrefs(context: Context, prefName: String): SharedPreferences {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    /**
     * JvmName keeps this function from clashing on the JVM with the extension below, which
     * compiles to the same signature.
     */
    @JvmName("putValueTo")
    fun putValue(prefs: SharedPreferences, key: String, value: Any?) = prefs.putValue(key, value)

    fun SharedPreferences.putValue(key: String, value: Any?) {
        when (value) {
            is String? -> {
                edit { putString(key, value) }
            }
            is Int -> {
                edit { putInt(key, value) }
            }
            is Boolean -> {
                edit { putBoolean(key, value) }
            }
            is Float -> {
                edit { putFloat(key, value) }
            }
            is Long -> {
                edit { putLong(key, value) }
            }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }
}
