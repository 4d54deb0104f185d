package exploreloader

import android.content.Context
import app.assets.AssetReader
import app.language.LanguageManager
import app.language.toSafeLanguageCode
import app.workout2.CatalogEntry
import app.workout2.LocalizedText
import app.workout2.WorkoutCatalog
import org.json.JSONObject
import workoutdata.WorkoutData

/**
 * Loads explore workouts from the built-in catalog (WorkoutCatalog), with their texts taken from
 * the explore strings table of the current language (falling back to en).
 */
class ExploreResourceLoader private constructor() {

    /**
     * The catalog workout with this id as a WorkoutData, or null for an id the catalog lacks.
     * A text key the strings table lacks is kept as it is.
     */
    fun loadWorkout(context: Context, workoutId: Long): WorkoutData? {
        val entry = WorkoutCatalog.workoutsById[workoutId] ?: return null
        return toWorkout(entry, loadStrings(context))
    }

    private fun toWorkout(entry: CatalogEntry, strings: JSONObject): WorkoutData {
        val workout = WorkoutData()
        workout.setId(entry.id)
        workout.setTitle(resolve(entry.nameText, strings))
        entry.desShortText?.let { workout.setSubtitle(resolve(it, strings)) }
        if (entry.defaultCostTime > 0) workout.setDuration(entry.defaultCostTime)
        if (entry.numOfMoves > 0) workout.setExerciseCount(entry.numOfMoves)
        if (entry.difficulty > 0) workout.setLevel(entry.difficulty)
        if (entry.costCalories > 0) workout.setCalories(entry.costCalories)
        return workout
    }

    private fun resolve(text: LocalizedText, strings: JSONObject): String = strings.optString(text.key, text.key)

    /** A missing file or invalid JSON gives an empty table. */
    private fun loadStrings(context: Context): JSONObject {
        val lang = LanguageManager.currentLocale.toSafeLanguageCode()
        val content = AssetReader.readText(context.assets, "explore_default/strings/$lang")
            ?: AssetReader.readText(context.assets, "explore_default/strings/en")
            ?: return JSONObject()
        return runCatching { JSONObject(content) }.getOrElse { JSONObject() }
    }

    companion object {
        private val loader by lazy { ExploreResourceLoader() }

        @JvmStatic
        fun getInstance(): ExploreResourceLoader = loader
    }
}
