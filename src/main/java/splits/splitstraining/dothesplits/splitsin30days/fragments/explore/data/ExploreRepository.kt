/*
 * Turns the entries of WorkoutCatalog into workout cards and day-plan details, with text taken
 * from a per-language JSON strings file in the assets. loadWorkoutMaps runs on the IO dispatcher
 * and converts every catalog workout and every group in one pass. It builds the workout map once
 * and keeps two separate day-plan maps, one for localized calls and one for plain calls. The
 * companion functions convert a single workout or group by id and store nothing. The strings file
 * is read again on every call, even when the caches answer.
 */
package splits.splitstraining.dothesplits.splitsin30days.fragments.explore.data

import android.content.Context
import app.explore.CardMetaMapper
import app.ids.ResourceIds
import app.language.LanguageManager
import app.language.toSafeLanguageCode
import workoutdata.DayPlan
import workoutdata.WorkoutData
import app.assets.AssetReader
import app.workout2.WorkoutCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ExploreRepository(private val appContext: Context) {
    /**
     * Once these are set, nothing in this class clears them, so later calls reuse maps built with
     * the strings read at that time.
     */
    @Volatile private var workoutsCache: Map<Long, WorkoutData>? = null
    @Volatile private var localizedDayPlansCache: Map<Long, DayPlan>? = null
    @Volatile private var dayPlansCache: Map<Long, DayPlan>? = null

    suspend fun loadWorkoutMaps(localized: Boolean): Pair<Map<Long, WorkoutData>, Map<Long, DayPlan>> =
        withContext(Dispatchers.IO) {
            val strings = loadStrings(appContext)
            val workouts = workoutsCache ?: WorkoutCatalog.workoutsById.mapValues { (_, e) ->
                CardMetaMapper.toCard(e, strings)
            }.also { workoutsCache = it }

            // Each day-plan cache is checked on its own, so a plain call does not fill the
            // localized cache or return it.
            if ((if (localized) localizedDayPlansCache else dayPlansCache) != null) {
                return@withContext workouts to (if (localized) localizedDayPlansCache!! else dayPlansCache!!)
            }

            val workoutTitle = if (localized) appContext.getString(ResourceIds.workout_subtitle) else null
            val dayPlans = WorkoutCatalog.groupsById.mapValues { (groupId, group0) ->
                val groupForDetail = if (localized) {
                    // In the localized variant, a group gets its mapToWorkouts ids from
                    // workoutIdsByGroup when that map has an entry for it; otherwise the catalog
                    // group is used as it is.
                    WorkoutCatalog.workoutIdsByGroup[groupId]?.let { ids -> group0.copy(mapToWorkouts = ids) } ?: group0
                } else group0
                val plan = CardMetaMapper.toDetail(groupForDetail, strings)
                if (localized && groupId == 372L && workoutTitle != null) {
                    plan.title = workoutTitle
                }
                if (localized && groupId == 337L) {
                    // optString returns "" for a missing key, so the description from the mapper
                    // is kept unless the strings file gives a non-empty value.
                    val customDescription = strings.optString("short_workout_des_long_v2", "")
                    if (customDescription.isNotEmpty()) plan.description = customDescription
                }
                plan
            }.also { if (localized) localizedDayPlansCache = it else dayPlansCache = it }

            workouts to dayPlans
        }

    companion object {
        /**
         * Tries the current language's file first, then English, then an empty object. Unparseable
         * content also gives an empty object, so callers never get an exception from this method.
         * For example, the code "de" reads explore_default/strings/de.
         */
        private fun loadStrings(context: Context): JSONObject {
            val lang = LanguageManager.currentLocale.toSafeLanguageCode()
            val assetPath = "explore_default/strings/$lang"
            val fallbackPath = "explore_default/strings/en"
            val content = AssetReader.readText(context.assets, assetPath)
                ?: AssetReader.readText(context.assets, fallbackPath)
                ?: return JSONObject()
            return runCatching { JSONObject(content) }.getOrElse { JSONObject() }
        }

        /**
         * Returns null when the id is not in the catalog.
         */
        suspend fun fetchWorkoutData(context: Context, id: Long): WorkoutData? {
            return withContext(Dispatchers.IO) {
                val w = WorkoutCatalog.workoutsById[id] ?: return@withContext null
                val strings = loadStrings(context.applicationContext)
                CardMetaMapper.toCard(w, strings)
            }
        }

        suspend fun fetchWorkoutListData(context: Context, id: Long): DayPlan? {
            return withContext(Dispatchers.IO) {
                val group = WorkoutCatalog.groupsById[id] ?: return@withContext null
                val strings = loadStrings(context.applicationContext)
                CardMetaMapper.toDetail(group, strings)
            }
        }
    }
}
