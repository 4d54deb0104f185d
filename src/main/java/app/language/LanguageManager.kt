/*
 * Keeps a fixed catalogue of languages, each pairing a display name, a string code and a Locale,
 * and from it builds the list of languages the app offers and the locale the app uses. The offered
 * list is filled in code by setLanguages or, while still empty, by loadLanguages from the
 * comma-separated "languages" property of an assets file, each code resolved through findByCode.
 * toLanguageCode maps any Locale onto the catalogue's code scheme, and setCurrentLocale uses it
 * with LocaleHelper.isSupportedCode to accept a locale or swap in a fallback.
 */
package app.language

import android.content.Context
import app.util.AppContextHolder
import java.util.Locale
import java.util.Properties

object LanguageManager {

    /**
     * Chooses the fallback branch in setCurrentLocale when a locale's code is not offered: 2 and 3
     * have their own branches, and any other value falls back to English.
     */
    private var languageMode = 0

    private val english = LanguageItem("English", "en", Locale.ENGLISH)
    private val french = LanguageItem("Français", "fr", Locale.FRENCH)
    private val italian = LanguageItem("Italiano", "it", Locale.ITALY)
    private val german = LanguageItem("Deutsch", "de", Locale.GERMANY)
    private val spanish = LanguageItem("Español", "es", Locale("es"))
    private val russian = LanguageItem("Русский", "ru", Locale("ru"))
    private val portuguese = LanguageItem("Português", "pt", Locale("pt"))
    private val dutch = LanguageItem("Nederlands", "nl", Locale("nl"))
    private val swedish = LanguageItem("Svenska", "sv", Locale("sv"))
    private val polish = LanguageItem("Polski", "pl", Locale("pl"))
    private val japanese = LanguageItem("日本語", "ja", Locale("ja"))
    private val korean = LanguageItem("한국어", "ko", Locale.KOREA)
    private val turkish = LanguageItem("Türkçe", "tr", Locale("tr"))
    private val danish = LanguageItem("Dansk", "da", Locale("da"))
    private val arabic = LanguageItem("العربية", "ar", Locale("ar"))
    /**
     * Codes keep a country part only for the Indonesian, Chinese and Bengali entries, matching how
     * toLanguageCode builds them; every other entry uses the bare language code.
     */
    private val indonesian = LanguageItem("Indonesia", "in_ID", Locale("in", "ID"))
    private val persian = LanguageItem("فارسی", "fa", Locale("fa"))
    private val simplifiedChinese = LanguageItem("简体中文", "zh_CN", Locale.SIMPLIFIED_CHINESE)
    private val traditionalChinese = LanguageItem("繁體中文", "zh_TW", Locale.TAIWAN)
    private val vietnamese = LanguageItem("Tiếng Việt", "vi", Locale("vi"))
    private val thai = LanguageItem("ภาษาไทย", "th", Locale("th"))
    private val ukrainian = LanguageItem("Українська", "uk", Locale("uk"))
    private val bulgarian = LanguageItem("Български", "bg", Locale("bg"))
    private val czech = LanguageItem("Čeština", "cs", Locale("cs"))
    private val greek = LanguageItem("E\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", "el", Locale("el"))
    private val hindi = LanguageItem("हिंदी", "hi", Locale("hi"))
    private val croatian = LanguageItem("Hrvatski", "hr", Locale("hr"))
    private val hungarian = LanguageItem("Magyar", "hu", Locale("hu"))
    private val romanian = LanguageItem("Român", "ro", Locale("ro"))
    private val serbian = LanguageItem("Српски", "sr", Locale("sr"))
    private val hebrew = LanguageItem("עברית", "iw", Locale("iw"))
    private val norwegian = LanguageItem("Norsk", "nb", Locale("nb"))
    private val malay = LanguageItem("Malay", "ms", Locale("ms"))
    private val finnish = LanguageItem("Suomi", "fi", Locale("fi"))
    private val lithuanian = LanguageItem("Lietuvių kalba", "lt", Locale("lt"))
    private val slovak = LanguageItem("Slovenský", "sk", Locale("sk"))
    private val filipino = LanguageItem("Filipino", "fil", Locale("fil"))
    private val urdu = LanguageItem("اردو", "ur", Locale("ur"))
    /**
     * Both Bengali entries share one display name, so displayNames shows it twice when both are
     * offered; only the code tells them apart.
     */
    private val bengaliBangladesh = LanguageItem("বাংলা", "bn_BD", Locale("bn", "BD"))
    private val bengaliIndia = LanguageItem("বাংলা", "bn_IN", Locale("bn", "IN"))
    private val afrikaans = LanguageItem("Afrikaans", "af", Locale("af"))
    private val uzbek = LanguageItem("Oʻzbek tili", "uz", Locale("uz"))
    /**
     * Catalogue order, which languageAt indexes from 0; findByCode searches it front to back and
     * returns the first match.
     */
    private val languages =
        listOf(
            english,
            french,
            italian,
            german,
            spanish,
            russian,
            portuguese,
            dutch,
            swedish,
            polish,
            japanese,
            korean,
            turkish,
            danish,
            arabic,
            indonesian,
            persian,
            simplifiedChinese,
            traditionalChinese,
            vietnamese,
            thai,
            ukrainian,
            bulgarian,
            czech,
            greek,
            hindi,
            croatian,
            hungarian,
            romanian,
            serbian,
            hebrew,
            norwegian,
            malay,
            finnish,
            lithuanian,
            slovak,
            filipino,
            urdu,
            bengaliBangladesh,
            bengaliIndia,
            afrikaans,
            uzbek
        )

    /**
     * 根据语言代码查找语言项目
     * @param code 语言代码
     * @return 对应的语言项目
     */
    private fun findByCode(code: String): LanguageItem {
        // An unknown code, including a blank one left by a trailing comma and space in the
        // properties file, throws instead of being skipped.
        return languages.find { it.code == code } ?: throw RuntimeException("language $code config error, please check your config file.")
    }

    /**
     * Offered languages in configured order, duplicates kept; isSupportedCode and displayNames
     * read it, and loadLanguages fills it only while it is empty.
     */
    var selectedLanguages: MutableList<LanguageItem> = mutableListOf()
        private set
    /**
     * Starts as the system locale read when the object is first used, before any check against the
     * offered list.
     */
    var currentLocale: Locale = LocaleHelper.getSystemLocale()
        private set
    var useSystemLocale: Boolean = false
        private set
    var isOverridden: Boolean = false

    /**
     * 获取已配置语言的显示名称
     * @return 语言名称字符数组
     */
    val displayNames: Array<CharSequence>
        get() = selectedLanguages.map { it.name }.toTypedArray<CharSequence>()

    /**
     * 将 Locale 转换为语言代码
     * @param locale 要转换的 Locale 对象
     * @return 语言代码字符串
     */
    fun toLanguageCode(locale: Locale): String {
        // Example: Locale("fr", "CA") gives "fr", since the country is dropped unless the language
        // matches the Chinese, Indonesian or Bengali entries.
        val language = locale.language
        val countryCode = locale.country
        var languageCode = language

        if (language == simplifiedChinese.locale.language || language == indonesian.locale.language || language == bengaliBangladesh.locale.language
            || language == bengaliIndia.locale.language) {
            // A locale with no country still gets the underscore: Locale("bn") becomes "bn_",
            // which no catalogue entry matches.
            languageCode += "_$countryCode"
        }
        if (language == "zh") {
            val languageTag = locale.toLanguageTag()
            // Chinese is resolved by tag: Locale("zh", "CN") stays "zh_CN", a zh-Hans tag such as
            // zh-Hans-HK also becomes "zh_CN", and anything else, including bare Locale("zh") or
            // zh-HK, becomes "zh_TW".
            languageCode =
                if (languageCode == simplifiedChinese.code) {
                    simplifiedChinese.code
                } else if (languageTag.startsWith("zh-Hans")) {
                    simplifiedChinese.code
                } else {
                    traditionalChinese.code
                }
        }
        // Both forms of the Indonesian language code collapse to "in_ID", whatever country the
        // locale carries.
        if (language == "in" || language == "id") {
            languageCode = indonesian.code
        }
        return languageCode
    }

    /**
     * 初始化语言管理器
     * 加载配置好的语言列表从assets配置文件
     */
    fun initialize() {
        loadLanguages(AppContextHolder.getAppContext())
    }

    /**
     * 从assets配置文件加载支持的语言列表
     * @param context 应用上下文
     */
    fun loadLanguages(context: Context) {
        // Makes loading one-shot and lets a list registered by setLanguages take precedence over
        // the file.
        if (selectedLanguages.isEmpty()) {
            val propertiesFileName = "app_languages.properties"
            val properties = Properties()
            var languageText: String? = null
            try {
                context.assets.open(propertiesFileName).use { properties.load(it) }
                languageText = properties.getProperty("languages")
            } catch (e: Exception) {
                // A missing or unreadable file is only logged here; the null check below turns it
                // into a thrown error.
                e.printStackTrace()
            }
            if (languageText == null || languageText.isEmpty()) {
                throw RuntimeException("Please create \"$propertiesFileName\" file in Assets")
            }
            selectedLanguages.clear()
            // Example: "en, fr," splits to ["en", " fr", ""], the trailing empty piece is dropped
            // and trimming gives English then French; a trailing ", " leaves a blank piece that
            // findByCode rejects.
            selectedLanguages.addAll(languageText.split(",").dropLastWhile { it.isEmpty() }.map { it.trim() }.map { findByCode(it) })
        }
    }

    /**
     * 设置当前语言环境
     * @param value 要设置的 Locale
     */
    fun setCurrentLocale(value: Locale) {
        // The check runs on the normalized code, so Locale("fr", "CA") is accepted whenever "fr"
        // is offered, and the original locale, country included, is stored.
        val codeInValue = toLanguageCode(value)
        var validLocale = value
        if (!LocaleHelper.isSupportedCode(codeInValue)) {
            validLocale =
                when (languageMode) {
                    2 -> {
                        // Mode 2 tries the device's second preferred locale, checked through
                        // toSafeLanguageCode, and otherwise uses English.
                        val secondLanguage = LocaleHelper.getSecondLocale()
                        if (secondLanguage != null && LocaleHelper.isSupportedCode(secondLanguage.toSafeLanguageCode())) {
                            secondLanguage
                        } else {
                            english.locale
                        }
                    }

                    3 -> {
                        // Mode 3 uses customLocale when one has been set, otherwise English.
                        if (customLocale != null) {
                            customLocale!!
                        } else {
                            english.locale
                        }
                    }

                    else -> english.locale
                }
        }
        currentLocale = validLocale
    }

    private var customLocale: Locale? = null

    /**
     * The catalogue entry at [position], counted from 0 in catalogue order.
     */
    @JvmStatic
    fun languageAt(position: Int): LanguageItem = languages[position]

    /**
     * Registers the offered languages in code, in this order, in place of the assets properties
     * file: loadLanguages then keeps this list.
     */
    @JvmStatic
    fun setLanguages(vararg items: LanguageItem) {
        // Replaces any list loaded earlier; with no items the list ends up empty and a later
        // loadLanguages reads the file again.
        selectedLanguages.clear()
        selectedLanguages.addAll(items)
    }

    // ================= 公开 getter =================

    fun getEnglish(): LanguageItem = english

    /**
     * These accessors hand out catalogue entries directly, whether or not the entry is in the
     * offered list.
     */
    fun getFrench(): LanguageItem = french

    fun getJapanese(): LanguageItem = japanese

    fun getKorean(): LanguageItem = korean

    fun getArabic(): LanguageItem = arabic

    fun getIndonesian(): LanguageItem = indonesian

    fun getSimplifiedChinese(): LanguageItem = simplifiedChinese

    fun getTraditionalChinese(): LanguageItem = traditionalChinese

    fun getRussian(): LanguageItem = russian

    fun getThai(): LanguageItem = thai
}
