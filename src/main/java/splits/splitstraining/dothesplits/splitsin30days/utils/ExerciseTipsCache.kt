/*
 * Serves per-exercise mistake and breathing tips for the current language, only for zh_CN and en.
 * getTips looks in a shared in-memory map keyed by actId. On a miss or a language change it calls
 * loadTips, which clears the map and refills it from a JSON array in an asset file, keeping only
 * ids in the allow set.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import app.assets.AssetReader
import app.language.LanguageManager
import app.language.toSafeLanguageCode
import app.workout.ExerciseExtInfo
import org.json.JSONArray

object ExerciseTipsCache {
    private val cache = mutableMapOf<Int, ExerciseExtInfo>()

    /**
     * Language the cache contents were loaded for; null until the first load.
     */
    private var cacheLang: String? = null

    /**
     * 取出的actId需要在这里白名单匹配，否则不读取
     */
    private val actIds = setOf(
        0,1,3,4,6,7,8,10,11,12,15,16,17,18,19,20,21,22,23,24,26,29,31,32,33,34,35,36,40,47,48,49,50,51,52,55,65,66,68,70,71,73,74,76,
        78,80,81,82,83,86,87,88,89,90,93,94,109,120,121,125,127,129,133,137,138,140,141,143,144,146,149,153,154,155,156,157,158,163,164,
        167,168,172,173,174,175,177,178,179,180,183,187,192,194,195,196,197,198,199,200,201,202,203,204,218,219,222,223,224,236,238,239,
        240,243,259,260,264,268,269,275,276,277,278,279,280,281,282,284,287,289,290,291,292,293,294,295,296,297,298,299,300,301,302,303,
        304,305,306,307,308,322,325,326,327,328,329,330,331,332,333,334,335,336,337,338,339,340,341,342,343,346,347,348,349,350,351,352,
        353,354,359,361,363,364,377,378,379,380,381,384,386,398,399,400,401,402,403,404,405,407,408,409,410,412,413,414,415,416,417,420,
        421,422,423,424,425,426,427,428,430,451,452,477,478,480,481,482,483,484,486,487,488,489,490,492,496,497,530,531,533,534,553,554,
        555,556,557,559,574,581,592,593,594,595,596,597,598,607,608,609,610,611,612,613,614,615,616,617,618,619,620,621,622,623,624,625,
        626,627,628,629,630,631,632,633,634,635,636,637,638,639,641,642,643,644,693,694,695,696,697,698,699,700,701,702,703,704,705,706,
        707,708,709,710,711,712,713,714,715,716,717,718,719,720,721,734,839,878,879,895,896,897,898,901,902,1521,1522,1523,1524,1527,1528,
        1529
    )

    /**
     * Returns the shared cache map itself, so a later load changes what earlier callers hold.
     */
    private fun loadTips(context: Context, filePath: String) : Map<Int, ExerciseExtInfo> {
        // Clearing first keeps only one language's tips; if parsing fails midway, entries read
        // before the failure stay.
        cache.clear();
        val jsonStr = AssetReader.readText(context.assets, filePath)
        try {
            val jsonArr = JSONArray(jsonStr)
            for (index in 0 until jsonArr.length()) {
                val jsonObj = jsonArr.getJSONObject(index)

                val actId = jsonObj.getInt("actId")
                // Ids outside the allow set are skipped: actId 2 is dropped, actId 3 is kept.
                if (actIds.contains(actId)) {
                    val mistakeTips = jsonObj.getString("mistakeTips")
                    val breathTips = jsonObj.getString("breathTips")
                    cache[actId] = ExerciseExtInfo(actId, mistakeTips, breathTips)
                }
            }
        } catch (e: Exception ) {
            // Any read or parse error, including a missing key, is printed, and the partly filled
            // cache is returned.
            e.printStackTrace()
        }

        return cache
    }

    fun getTips(context: Context, actId: Int) : ExerciseExtInfo? {
        val lang = LanguageManager.currentLocale.toSafeLanguageCode()
        // Tips are only available for these languages
        if (!listOf("zh_CN", "en").contains(lang)) {
            return null
        }

        // A hit is returned only when it was loaded for the current language.
        var tips = cache[actId]
        if (tips != null && cacheLang == lang) {
            return tips
        }

        // A miss reloads the whole file even when the language is unchanged, so an id the file
        // lacks, or one outside the allow set, causes a reload on every call.
        val filePathForTranslateTips = "workout/extInfo/exercise_ext_info_${lang}"
        val useTips = loadTips(context, filePathForTranslateTips)
        // Set even when the load found nothing, so later hits count as loaded for this language.
        cacheLang = lang
        return useTips[actId]
    }
}
