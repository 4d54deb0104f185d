/*
 * Loads exercise definitions from per-language JSON assets into ExerciseVo objects and keeps one
 * name-sorted map per language code in a process-wide cache. loadSupportLanguages, usually reached
 * through setupLanguages, fills the plain and regional language lists from a properties asset.
 * When the language is not overridden, resolveLanguage checks its candidate against those lists.
 * getActions then uses the resolved code both as the cache key and as the asset subpath.
 * parseActions does the JSON work, and getTips is derived from getActions. Parse failures are
 * printed and reported through Events, not thrown.
 */
package app.exercise

import app.assets.AssetReader
import android.content.Context
import android.text.TextUtils
import app.analytics.Events
import app.language.LanguageManager
import app.language.LocaleHelper
import app.language.toSafeLanguageCode
import java.io.File
import java.text.Collator
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONException

object ActionLibrary {
    /**
     * Keyed by language code. A map is stored only after non-empty asset text was parsed. A cached
     * empty map is not served, because getActions treats an empty entry as a miss and reads the
     * asset again.
     */
    private val cache = ConcurrentHashMap<String, Map<Int, ExerciseVo>>()

    /**
     * Codes from the properties file that contain no underscore.
     */
    private var languages: MutableList<String> = CopyOnWriteArrayList()

    /**
     * Codes from the properties file that contain an underscore; resolveLanguage accepts matches
     * from either list.
     */
    private var regionalLanguages: MutableList<String> = CopyOnWriteArrayList()

    /**
     * Turns escape sequences left in asset text into real characters. For example, the literal
     * text a\nb becomes a, a newline, then b, and \' becomes '. A null input gives an empty
     * string.
     */
    private fun clearContent(content: String?): String {
        if (content == null) return ""
        return content.replace("\\n", "\n").replace("\\'", "'").replace("", "").replace("\\\"", "\"")
    }

    /**
     * Reads an int "type" and a string "text" from each element. The first JSONException ends the
     * loop, so the tips collected before the bad element are still returned.
     */
    private fun parseTips(array: JSONArray): List<ExerciseTip> {
        val tips: MutableList<ExerciseTip> = ArrayList()
        try {
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val type = obj.getInt("type")
                var content = obj.getString("text")
                if (content != null) {
                    content = clearContent(content)
                }
                val tip = ExerciseTip(type, content)
                tips.add(tip)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tips
    }

    private fun compareByName(
        first: Pair<Int, ExerciseVo>,
        second: Pair<Int, ExerciseVo>
    ): Int {
        // A collator for the current LanguageManager locale is created on each comparison, so sort
        // order follows that locale's rules rather than raw code-point order.
        val collator = Collator.getInstance(LanguageManager.currentLocale)
        return collator.compare(first.second.name, second.second.name)
    }

    /**
     * When the language is overridden, LanguageManager.initialize runs instead and the support
     * lists are not loaded here.
     */
    fun setupLanguages(context: Context, dir: String?) {
        if (LanguageManager.isOverridden){
            LanguageManager.initialize()
        } else {
            loadSupportLanguages(context, dir)
        }
    }

    fun loadSupportLanguages(context: Context, dir: String?){
        // Loads only once. After a load that produced any plain code, later calls, even with
        // another dir, return at once. A file listing only regional codes leaves this list empty,
        // so the file is read again on every call.
        if (languages.isNotEmpty() ) {
            return
        }

        try {
            val props = Properties()
            // A null or empty dir reads the properties file from the asset root; otherwise it is
            // read from inside dir.
            val temp =
                if (dir == null || dir.isEmpty()) {
                    "support_languages.properties"
                } else {
                    "$dir${File.separator}support_languages.properties"
                }

            context.assets.open(temp).use { props.load(it) }

            val supports = props.getProperty("languages")
            var languages: Array<String>? = null
            // The property is split only if it contains "@", so a single code with no separator
            // yields no languages at all. Example: "en@fr@pt_BR" gives languages [en, fr] and
            // regional [pt_BR]. dropLastWhile removes the empty piece left by a trailing "@".
            if (supports != null && supports.contains("@")) {
                languages = supports.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }

            ActionLibrary.languages.clear()
            ActionLibrary.regionalLanguages.clear()
            if (languages != null) {
                for (lan in languages) {
                    if (lan.contains("_")) {
                        regionalLanguages.add(lan)
                    } else {
                        ActionLibrary.languages.add(lan)
                    }
                }
            }
        } catch (e: Exception) {
            // A missing asset or a read error leaves both lists as they were, which stay empty on
            // a first call.
            e.printStackTrace()
        }
    }

    /**
     * Keeps only actions whose tips list is non-null and non-empty, keyed by action id. The result
     * is a HashMap, so the name order from getActions is not kept.
     */
    fun getTips(context: Context, dir: String): Map<Int, List<ExerciseTip>> {
        val result: MutableMap<Int, List<ExerciseTip>> = HashMap()
        val actions = getActions(context, dir)
        for ((key, value) in actions) {
            val tips = value.tips
            if (tips != null && tips.size > 0) {
                result[key] = tips
            }
        }
        return result
    }

    /**
     * The default language is resolved again on each call. On a cache miss the asset path is
     * dir/language, or just language when dir is empty. If the text is null or empty, a new empty
     * map is returned without caching, so the next call tries the read again.
     */
    fun getActions(context: Context, dir: String, language: String = resolveLanguage(context)): Map<Int, ExerciseVo> {
        val actions = cache[language]
        if (!actions.isNullOrEmpty()) {
            return actions
        }

        val lanDir =
            if (dir.isEmpty()) {
                language
            } else {
                "$dir${File.separator}$language"
            }

        val jsonText = AssetReader.readText(context.assets, lanDir)
        if (jsonText != null && jsonText.isNotEmpty()) {
            val json = parseActions(context, jsonText)
            // toMap on the sorted pair list keeps insertion order, so callers that iterate the
            // result see exercises alphabetically by name, not by id.
            val fitResult = json.toList().sortedWith { first, second ->
                compareByName(first, second)
            }.toMap()
            cache[language] = fitResult
            return fitResult
        }
        return HashMap()
    }

    /**
     * Builds one ExerciseVo per array element, keyed by id; a later element with the same id
     * replaces an earlier one. The id, name, unit, levelid, videoUrl, introduce, imagePath,
     * alternation, speed and tips keys are read with get* and so are required. If one is missing,
     * the break stops the whole loop, and only the elements before it are returned.
     */
    fun parseActions(context: Context, json: String): Map<Int, ExerciseVo> {
        val actions: MutableMap<Int, ExerciseVo> = HashMap()
        if (!TextUtils.isEmpty(json)) {
            var error: Exception? = null
            try {
                val jsonArr = JSONArray(json)
                var i = 0
                while (i < jsonArr.length()) {
                    try {
                        val action = ExerciseVo()
                        val obj = jsonArr.getJSONObject(i)
                        val id = obj.getInt("")
                        val name = obj.getString("name")
                        val unit = obj.getString("unit")
                        val levelId = obj.getString("levelid")
                        val videoUrl = obj.getString("videoUrl")
                        val introduce = obj.getString("introduce")
                        val image = obj.getString("imagePath")
                        var muscle = ""
                        if (obj.has("muscle")) {
                            muscle = obj.getString("muscle")
                        }
                        // Starts at 1000 and keeps that value when wmspeed is absent or 0.
                        var wMspeed = 1000
                        if (obj.has("wmspeed")) {
                            val tempSpeed = obj.getInt("wmspeed")
                            if (tempSpeed != 0) {
                                wMspeed = tempSpeed
                            }
                        }
                        val alternation = obj.getBoolean("alternation")
                        // A speed of 0 is replaced by 1000, while a missing speed throws and ends
                        // the parse.
                        var speed = obj.getInt("speed")
                        if (speed == 0) {
                            speed = 1000
                        }


                        // hasKaluli records whether the key exists. optDouble returns NaN when the
                        // value is not numeric, so check hasKaluli before trusting kaluli.
                        var kaluli = 0.0
                        var hasKaluli = false
                        if (obj.has("kaluli")) {
                            kaluli = obj.optDouble("kaluli")
                            hasKaluli = true
                        }
                        // Both gender values come from optDouble and are NaN when the key is
                        // absent.
                        val manKaluli = obj.optDouble("mankaluli")
                        val womanKaluli = obj.optDouble("womankaluli")

                        val etype = obj.optInt("etype")

                        val muscleNames = mutableListOf<String>()

                        // Guarded on its own, so an error in this array is printed and the element
                        // is still kept.
                        try {
                            if (obj.has("")) {
                                val array = obj.optJSONArray("")
                                if (array != null) {
                                    val len = array.length()
                                    for (j in 0 until len) {
                                        val name = array.optString(j)
                                        muscleNames.add(name)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        var playSpeeds = mutableListOf<PlaySpeed>()
                        var womanPlaySpeeds = mutableListOf<PlaySpeed>()

                        // Both gender arrays must be present, or both lists stay empty. Inside the
                        // loops, getJSONObject, getString and getInt are not caught locally, so a
                        // malformed entry aborts the entire parse through the outer handler.
                        if (obj.has("playspeeds")) {
                            val ps = obj.optJSONObject("playspeeds")
                            if (ps != null) {
                                val menPs = ps.optJSONArray("")
                                val womanPs = ps.optJSONArray("woman")
                                if (menPs != null && womanPs != null) {
                                    // 获取 ps 的 长度
                                    val menPsLen = menPs.length()
                                    for (k in 0..<menPsLen) {
                                        val item = menPs.getJSONObject(k)
                                        val ps = PlaySpeed()
                                        ps.name = item.getString("name")
                                        ps.speed = item.getInt("speed")
                                        playSpeeds.add(ps)
                                    }

                                    // 获取 ps 的 长度
                                    val womenPsLen = womanPs.length()
                                    for (k in 0..<womenPsLen) {
                                        val item = womanPs.getJSONObject(k)
                                        val ps = PlaySpeed()
                                        ps.name = item.getString("name")
                                        ps.speed = item.getInt("speed")
                                        womanPlaySpeeds.add(ps)
                                    }
                                }
                            }
                        }

                        // 读取 groupactions
                        var groupActions = mutableListOf<Int>()
                        // optInt turns a non-numeric entry into 0 instead of skipping it. Errors
                        // here are caught locally and do not drop the element.
                        try {
                            if (obj.has("groupactions")) {
                                val array = obj.optJSONArray("groupactions")
                                if (array != null) {
                                    val len = array.length()
                                    for (j in 0 until len) {
                                        groupActions.add(array.optInt(j))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // 读取 replaceaction
                        var replaceAction = mutableListOf<Int>()
                        // Same handling as groupactions: a non-numeric entry becomes 0, and
                        // failures stay local.
                        try {
                            if (obj.has("replaceaction")) {
                                val array = obj.optJSONArray("replaceaction")
                                if (array != null) {
                                    val len = array.length()
                                    for (j in 0 until len) {
                                        replaceAction.add(array.optInt(j))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        var classId = 0
                        // classid defaults to 0 when it is absent.
                        if (obj.has("classid")) {
                            classId = obj.optInt("classid")
                        }

                        val tipsArr = obj.getJSONArray("tips")
                        val tips = parseTips(tipsArr)
                        action.id = id
                        action.unit = unit
                        action.name = clearContent(name)
                        action.videoUrl = videoUrl
                        action.introduce = clearContent(introduce)
                        action.imagePath = image
                        action.isAlternation = alternation
                        action.speed = speed
                        action.tips = tips
                        action.muscle = muscle
                        action.wMSpeed = wMspeed
                        // Called once the scalar fields above are assigned and before the list
                        // fields below are attached.
                        action.resolveAssets()
                        action.playSpeeds = playSpeeds
                        action.womanPlaySpeeds = womanPlaySpeeds
                        action.groupActions = groupActions
                        action.replaceAction = replaceAction
                        action.classId = classId
                        action.kaluli = kaluli
                        action.hasKaluli = hasKaluli
                        action.manKaluli = manKaluli
                        action.womanKaluli = womanKaluli
                        action.etype = etype
                        action.muscleNames = muscleNames
                        action.levelId = levelId
                        actions[id] = action
                    } catch (e: JSONException) {
                        error = e
                        // The first failing element ends parsing. Elements after it are dropped
                        // even if they are valid.
                        break
                    }
                    i++
                }
            } catch (e: JSONException) {
                error = e
            }
            if (error != null) {
                error.printStackTrace()
                // At most one event is logged per call, whatever the number of failures.
                Events.logCustomEvent(context, "", "")
            }
        } else {
            Events.logCustomEvent(context, "", "")
        }
        return actions
    }

    /**
     * In the overridden branch, the code comes from LanguageManager's locale. It goes through
     * Chinese script handling (a tag starting with zh-Hans gives simplified, otherwise
     * traditional, unless the code already equals simplified), then Indonesian mapping, then falls
     * back to English if LocaleHelper does not support it. In the other branch, the device's first
     * configured locale is used, and it is accepted only if it appears in the loaded support
     * lists.
     */
    fun resolveLanguage(context: Context): String {
        var defLan = if (LanguageManager.isOverridden){
            var language: String = LanguageManager.currentLocale.toSafeLanguageCode()
            var defLan = language
            // 处理中文繁体
            if (LanguageManager.currentLocale.language == "") {
                val languageTag = LanguageManager.currentLocale.toLanguageTag()
                if (defLan == LanguageManager.getSimplifiedChinese().code) {
                    defLan = LanguageManager.getSimplifiedChinese().code
                } else {
                    if (languageTag.startsWith("zh-Hans")) {
                        defLan = LanguageManager.getSimplifiedChinese().code
                    } else {
                        defLan = LanguageManager.getTraditionalChinese().code
                    }
                }
            }
            // 处理印尼语
            if (LanguageManager.currentLocale.language == "" || LanguageManager.currentLocale.language == "") {
                defLan = LanguageManager.getIndonesian().code
            }

            if (!LocaleHelper.isSupportedCode(defLan)) {
                defLan = LanguageManager.getEnglish().code
            }
            defLan
        } else {
            var defLan = ""
            // The language tag below comes from this device locale, while the script and
            // Indonesian checks test LanguageManager.currentLocale.
            val locale = context.resources.configuration.locales.get(0)
            var language = locale.toSafeLanguageCode()

            var currentLocale = LanguageManager.currentLocale
            if (currentLocale.language == "") {
                val languageTag = locale.toLanguageTag()
                if (language != "") {
                    if (languageTag.startsWith("zh-Hans")) {
                        language = ""
                    } else {
                        language = ""
                    }
                } else {
                    language = ""
                }
            }

            // 处理印尼语
            if (LanguageManager.currentLocale.language == "" || LanguageManager.currentLocale.language == "") {
                language = ""
            }

            // If loadSupportLanguages has not filled the lists, no code can match, and the
            // fallback is returned.
            if (languages.contains(language) || regionalLanguages.contains(language)) {
                defLan = language
            } else {
                defLan = ""
            }
            defLan
        }
        return defLan
    }

}
