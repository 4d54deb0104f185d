package splits.splitstraining.dothesplits.splitsin30days.utils

import android.content.Context
import android.content.SharedPreferences
import app.datetime.AppPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's main preferences file (the one AppPreferences keeps) and the flags kept in it. A user
 * is new until the guide stores false under the guide key.
 */
object SPUtil {
    private const val KEY_NEW_USER = "is_new_user"
    private const val KEY_PENDING_REMINDER = "pending_reminder_dialog"
    private const val KEY_EXERCISE_REPLACE = "exercise_replace_map"

    fun getPrefs(context: Context): SharedPreferences = AppPreferences.getPrefs(context)

    fun getPreferences(context: Context): SharedPreferences = getPrefs(context)

    fun isNewUser(context: Context): Boolean = AppPreferences.isNewUser(context)

    fun getGuideKey(): String = KEY_NEW_USER

    fun getKey(): String = KEY_NEW_USER

    fun getPendingKey(): String = KEY_PENDING_REMINDER

    /**
     * The exercises the user swapped, as level (plan) position to (exercise id to the id that
     * replaces it), all as strings; empty when nothing was swapped or the stored JSON is unreadable.
     */
    fun getExerciseReplaceMap(context: Context): Map<String, Map<String, String>> =
        readJson(context, object : TypeToken<Map<String, Map<String, String>>>() {})

    fun setExerciseReplaceMap(context: Context, map: Map<String, Map<String, String>>) = writeJson(context, map)

    /** The same swaps, read with loosely typed inner maps. */
    fun getDifficultyMap(context: Context): Map<String, Any> =
        readJson(context, object : TypeToken<Map<String, Any>>() {})

    fun saveDifficultyMap(context: Context, map: Map<String, Any>) = writeJson(context, map)

    private fun <T : Map<String, *>> readJson(context: Context, type: TypeToken<T>): T {
        val json = getPrefs(context).getString(KEY_EXERCISE_REPLACE, null)
        @Suppress("UNCHECKED_CAST")
        val empty = emptyMap<String, Any>() as T
        if (json.isNullOrEmpty()) return empty
        return try {
            Gson().fromJson(json, type.type) ?: empty
        } catch (e: Exception) {
            e.printStackTrace()
            empty
        }
    }

    private fun writeJson(context: Context, map: Map<String, *>) {
        getPrefs(context).edit().putString(KEY_EXERCISE_REPLACE, Gson().toJson(map)).apply()
    }
}
