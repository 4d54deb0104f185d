/*
 * Reports whether the current locale's language is one of five for which auto-sizing is enabled.
 */
package autosize

import app.language.LanguageManager

/**
 * Re-evaluated on every access, so it follows locale changes; the chain stops at the first
 * matching language.
 */
val isAutoSizeSupported: Boolean
    get() = LanguageManager.toLanguageCode(LanguageManager.currentLocale) == LanguageManager.getSimplifiedChinese().code
            || LanguageManager.toLanguageCode(LanguageManager.currentLocale) == LanguageManager.getTraditionalChinese().code
            || LanguageManager.toLanguageCode(LanguageManager.currentLocale) == LanguageManager.getJapanese().code
            || LanguageManager.toLanguageCode(LanguageManager.currentLocale) == LanguageManager.getKorean().code
            || LanguageManager.toLanguageCode(LanguageManager.currentLocale) == LanguageManager.getThai().code
