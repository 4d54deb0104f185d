package prefs

import android.content.Context
import app.action3.WorkoutPlanCache
import thirtyday.progress.NextDayHelper

/**
 * Plan progress under the name the invite sheet reads it by.
 */
object PrefUtils {
    /** The share of days done in the plan of [level], in percent; 0 for a plan with no days. */
    fun getProgress(context: Context, level: Int): Int {
        val workoutId = NextDayHelper.getWorkoutIdForType(context, level)
        val days = WorkoutPlanCache.loadDayVos(context, workoutId, false).size
        if (days == 0) return 0
        return (days - NextDayHelper.countRemainingDays(context, workoutId)) * 100 / days
    }
}
