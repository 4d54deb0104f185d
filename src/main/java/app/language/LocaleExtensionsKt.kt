/*
 * Locale helpers built on LanguageManager: toSafeLanguageCode maps a locale to an offered code
 * with an English fallback, and updateResourcesLocale pushes a locale into Resources and the
 * process-wide default LocaleList.
 */
package app.language

import android.content.res.Resources
import android.os.LocaleList
import java.util.Locale

/**
 * 将 Locale 转换为应用支持的安全语言代码
 * @return 安全的语言代码字符串
 */
fun Locale.toSafeLanguageCode(): String =
    LanguageManager.toLanguageCode(this).let {
        if (!LocaleHelper.isSupportedCode(it)) {
            LanguageManager.getEnglish().code
        } else {
            it
        }
    }

/**
 * 将新的语言设置应用到 Resources 及默认 LocaleList
 * @param newLocale 新的 Locale
 */
fun Resources.updateResourcesLocale(newLocale: Locale) {
    // Nothing changes, not even the default LocaleList, when the locale already matches.
    if (newLocale != configuration.locale) {
        configuration.setLocale(newLocale)
        val localeList = LocaleList(newLocale)
        LocaleList.setDefault(localeList)
        configuration.setLocales(localeList)
        updateConfiguration(configuration, displayMetrics)
    }
}
