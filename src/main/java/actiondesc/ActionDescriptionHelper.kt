package actiondesc

import app.assets.AssetReader
import android.content.Context
import app.language.LanguageManager
import app.language.toSafeLanguageCode
import com.cylalor.thirtydaylib.utils.ABTestHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads action descriptions from assets/workout/action_desc/{localeKey}.
 * Only for group Y3. Loads on IO thread; no main-thread I/O.
 * Cache: ConcurrentHashMap, key = locale key.
 */
object ActionDescriptionHelper {

    private val cache = ConcurrentHashMap<String, Map<Int, ActionDescription>>()

    /**
     * Parse JSON string into id -> ActionDescription. Entries without a valid id are skipped;
     * missing or empty fields become null.
     * Used after reading from AssetReader.
     */
    private fun parseActions(json: String?): Map<Int, ActionDescription> {
        if (json.isNullOrEmpty()) return emptyMap()
        return try {
            val arr = JSONArray(json)
            val map = HashMap<Int, ActionDescription>(arr.length())
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val id = o.optInt("id", -1)
                // optInt gives -1 for a missing or non-numeric id, so those entries are skipped;
                // id 0 is kept.
                if (id < 0) continue
                // With duplicate ids, the later entry overwrites the earlier one.
                map[id] = ActionDescription(
                    id = id,
                    howToDo = o.optString("howToDo").takeIf { it.isNotEmpty() },
                    keyPoints = o.optString("keyPoints").takeIf { it.isNotEmpty() },
                    easier = o.optString("easier").takeIf { it.isNotEmpty() },
                    benefits = o.optString("benefits").takeIf { it.isNotEmpty() }
                )
            }
            map
        } catch (e: Exception) {
            // Any parse error discards the whole file, including entries already read.
            e.printStackTrace()
            emptyMap()
        }
    }

    private fun currentLocaleKey(): String =
        LanguageManager.currentLocale.toSafeLanguageCode()

    /**
     * Load map for the given locale if not cached; otherwise return cached map.
     * The first load reads the asset on the IO dispatcher.
     */
    private suspend fun loadIfNeeded(context: Context, localeKey: String): Map<Int, ActionDescription> {
        // Fast path: a cached locale returns without switching to the IO dispatcher.
        cache[localeKey]?.let { return it }
        return withContext(Dispatchers.IO) {
            // computeIfAbsent reads and parses each locale at most once, even with concurrent
            // callers. An empty map from a missing or malformed asset is cached too and never
            // retried.
            cache.computeIfAbsent(localeKey) { key ->
                val json = AssetReader.readText(context.applicationContext.assets, "workout/action_desc/$key")
                parseActions(json)
            }
        }
    }

    /**
     * Get ActionDescription for the given action id and current locale.
     * Returns null when the user is not in group Y3 or when no description exists.
     * Does not touch network or UI; only uses cache and IO thread for file read.
     */
    suspend fun getDescription(context: Context, actionId: Int): ActionDescription? {
        if (!ABTestHelper.isGroupY3(context)) return null
        // The locale is read on every call, so a language switch loads its own cache entry.
        val localeKey = currentLocaleKey()
        val map = loadIfNeeded(context, localeKey)
        return map[actionId]
    }

    /**
     * Preload cache for current locale in the background on the IO dispatcher.
     */
    fun preload(context: Context) {
        if (!ABTestHelper.isGroupY3(context)) return
        // The coroutine keeps only the application context, not the passed one.
        val appContext = context.applicationContext
        GlobalScope.launch(Dispatchers.IO) {
            loadIfNeeded(appContext, currentLocaleKey())
        }
    }
}
