package autosize

import app.language.LanguageManager
import app.language.toSafeLanguageCode

/**
 * Re-evaluated on every read, so it follows locale changes; true only for simplified or
 * traditional Chinese, Japanese, Korean and Thai.
 */
val isAutoSizeSupported: Boolean
    get() = toSafeLanguageCode(LanguageManager.currentLocale) == LanguageManager.simplifiedChinese.code
            || toSafeLanguageCode(LanguageManager.currentLocale) == LanguageManager.traditionalChinese.code
            || toSafeLanguageCode(LanguageManager.currentLocale) == LanguageManager.japanese.code
            || toSafeLanguageCode(LanguageManager.currentLocale) == LanguageManager.korean.code
            || toSafeLanguageCode(LanguageManager.currentLocale) == LanguageManager.thai.code
