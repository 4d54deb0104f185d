/*
 * Applies LanguageManager.currentLocale to Android contexts and answers locale questions for the
 * rest of the app. Contexts are localized by setting the current locale on a resource
 * configuration and building a configuration context, while the system's preferred locales come
 * from Resources.getSystem. The language choice is persisted through LanguagePrefs as an index
 * into LanguageManager.selectedLanguages, and refreshLocale and selectLanguage both return
 * currentLocale after applying it.
 */
package app.language

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.core.os.ConfigurationCompat
import res.ResourceIds
import java.util.Locale

object LocaleHelper {

    /**
     * 包装上下文以应用当前语言设置
     * @param context 原始上下文
     * @return 包装后的上下文
     */
    @JvmStatic
    fun wrapContext(context: Context): Context = createLocalizedContext(context)

    /**
     * 创建应用新区域设置的上下文
     * @param context 原始上下文
     * @return 包含新区域设置的上下文
     */
    private fun createLocalizedContext(context: Context): Context =
        try {
            val locale = LanguageManager.currentLocale
            val configuration = context.resources.configuration
            // The configuration object from context.resources is changed in place before the new
            // context is built from it.
            configuration.setLocale(locale)
            context.createConfigurationContext(configuration)
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the caller gets the unlocalized context back instead of an exception.
            context
        }

    /**
     * 获取当前语言的显示名称
     * @param context 上下文
     * @return 语言显示名称
     */
    fun getLanguageName(context: Context): String {
        val languageIndex = LanguagePrefs.loadSavedLanguageIndex(context)
        // The saved index addresses the offered list, not the catalogue; any index outside it,
        // such as -1, shows the default label.
        return if (languageIndex >= 0 && languageIndex < LanguageManager.selectedLanguages.size) {
            LanguageManager.selectedLanguages[languageIndex].name
        } else {
            context.getString(ResourceIds.languageDefaultText)
        }
    }

    /**
     * 获取系统默认区域设置
     * @return 系统区域设置
     */
    fun getSystemLocale(): Locale =
        ConfigurationCompat
            .getLocales(Resources.getSystem().configuration)
            .let { if (it.size() > 0) it.get(0) ?: getDefaultLocale() else getDefaultLocale() }

    /**
     * API 24 and later read the first entry of the default LocaleList, older versions
     * Locale.getDefault().
     */
    private fun getDefaultLocale(): Locale =
        if (Build.VERSION.SDK_INT >= 24) LocaleList.getDefault().get(0) else Locale.getDefault()

    /**
     * 获取系统第二语言
     * @return 第二语言，如果没有则返回null
     */
    fun getSecondLocale(): Locale? =
        ConfigurationCompat
            .getLocales(Resources.getSystem().configuration)
            .let { if (it.size() > 1) it[1] else null }

    /**
     * 检查给定代码是否为支持的语言代码
     * @param code 语言代码
     * @return 如果支持返回true，否则返回false
     */
    fun isSupportedCode(code: String) =
        if (LanguageManager.useSystemLocale) {
            code == LanguageManager.getEnglish().code
        } else {
            LanguageManager.selectedLanguages.any { it.code == code }
        }

    /**
     * 检查当前语言是否为从右到左(RTL)语言
     * @param context 上下文
     * @return 如果是RTL语言返回true，否则返回false
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun isRtlLanguage(context: Context): Boolean {
        val language =
            LanguageManager.currentLocale.language
                .lowercase(Locale.getDefault())
        // Only these four language codes count as right-to-left; the context argument is not read.
        return language == "ar" || language == "fa" || language == "iw" || language == "ur"
    }

    /**
     * 应用当前语言设置到上下文和应用
     * @param context 上下文
     */
    private fun applyLocale(context: Context) {
        try {
            val configuration = context.resources.configuration
            configuration.setLocale(LanguageManager.currentLocale)
            context.applicationContext.createConfigurationContext(configuration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 刷新当前语言设置
     * @param context 上下文
     * @return 当前语言Locale
     */
    fun refreshLocale(context: Context): Locale {
        // The returned index is not used here; the locale returned is currentLocale as it stands
        // after this call and applyLocale.
        LanguagePrefs.loadSavedLanguageIndex(context)
        applyLocale(context)
        return LanguageManager.currentLocale
    }

    /**
     * 选择并应用新的语言设置
     * @param context 上下文
     * @param index 语言索引
     * @return 新的语言Locale
     */
    fun selectLanguage(
        context: Context,
        index: Int
    ): Locale {
        // Saves first, then applies, and reports currentLocale as it stands after both calls.
        LanguagePrefs.saveLanguageIndex(context, index)
        applyLocale(context)
        return LanguageManager.currentLocale
    }
}
