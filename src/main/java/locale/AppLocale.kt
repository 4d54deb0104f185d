/*
 * Top-level shortcuts to LanguageManager's current locale and its English app language.
 */
package locale

import app.language.LanguageItem
import app.language.LanguageManager
import java.util.Locale

/**
 * Reads LanguageManager again on every call.
 */
fun currentLocale(): Locale = LanguageManager.currentLocale

/** The app's own language (English). */
fun defaultAppLanguage(): LanguageItem = LanguageManager.getEnglish()
