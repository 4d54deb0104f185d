/*
 * Holds a language's display name, code and Locale as plain values.
 */
package app.language

import java.util.Locale

class LanguageItem(
    val name: String,
    val code: String,
    val locale: Locale
)
