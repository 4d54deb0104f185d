// Stand-in for the explore module's analytics logger (search, module and item events): events go to Logcat only.
package app.sync

import android.content.Context
import android.util.Log

object SyncLogger {
    private const val TAG = "ExploreLog"

    private fun log(vararg parts: Any) {
        Log.d(TAG, parts.joinToString(" "))
    }

    fun logSearchQuery(context: Context, query: String) = log("search", query)

    fun logRecord(context: Context, query: String) = log("record", query)

    fun saveSearch(context: Context, query: String, text: String) = log("search_save", query, text)

    fun logPlanClick(context: Context, id: Long) = log("plan_click", id)

    fun logWorkoutClick(context: Context, id: Long) = log("workout_click", id)

    fun logTagClick(context: Context, id: String) = log("tag_click", id)

    fun reportModuleShown(context: Context, moduleId: Int) = log("module_show", moduleId)

    fun reportItemShown(context: Context, moduleId: Int, position: Int, dayId: Long, workoutId: Long) =
        log("item_show", moduleId, position, dayId, workoutId)
}
