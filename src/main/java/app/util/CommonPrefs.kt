/*
 * Reads per-key update timestamps from the "common_sp" preferences, stored under the key plus
 * "__udt". The context is resolved lazily on first access from the top-level appContext, so
 * AppContextHolder.init must run first. A null key returns 0.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

object CommonPrefs {

    private val contextLazy: Lazy<Context> = lazy(AppContextProvider)

    val context: Context
        get() = contextLazy.value

    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("common_sp", Context.MODE_PRIVATE)

    fun getUpdateTime(key: String?): Long {
        val hash = key ?: return 0L
        return prefs.getLong("${hash}__udt", 0L)
    }

    private object AppContextProvider : () -> Context {
        override fun invoke(): Context {
            return appContext
        }
    }
}
