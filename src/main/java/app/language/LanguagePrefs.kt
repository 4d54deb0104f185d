/*
 * Persists the chosen language as an index into LanguageManager.selectedLanguages in private
 * shared preferences. Each load or save pushes the matching Locale to LanguageManager, and an
 * out-of-range index falls back to the system locale.
 */
package app.language

import android.content.Context
import android.content.SharedPreferences

private const val SHARED_PREFERENCES_NAME = "language_sp"
private const val KEY_NAME = "language_index"

object LanguagePrefs {

fun loadSavedLanguageIndex(context: Context): Int {
    return try {
        val prefs = getPreferences(context)
        // A missing key or unavailable preferences give -1. That value selects the system locale
        // and is still returned unchanged.
        val languageCode = prefs?.getInt(KEY_NAME, -1) ?: -1
        val currentLocale = if (languageCode >= 0 && languageCode < LanguageManager.selectedLanguages.size) {
            LanguageManager.selectedLanguages[languageCode].locale
        } else {
            LocaleHelper.getSystemLocale()
        }
        LanguageManager.setCurrentLocale(currentLocale)
        languageCode
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }
}

private fun getPreferences(context: Context): SharedPreferences? {
    return try {
        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    } catch (e: Exception) {
        null
    }
}

fun saveLanguageIndex(context: Context, index: Int) {
    try {
        val prefs = getPreferences(context)
        if (prefs != null) {
            // commit() writes synchronously before the locale switch. The index is stored even
            // when it is out of range.
            prefs.edit().putInt(KEY_NAME, index).commit()
            LanguageManager.setCurrentLocale(
                if (index >= 0 && index < LanguageManager.selectedLanguages.size) {
                    LanguageManager.selectedLanguages[index].locale
                } else LocaleHelper.getSystemLocale()
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
}
