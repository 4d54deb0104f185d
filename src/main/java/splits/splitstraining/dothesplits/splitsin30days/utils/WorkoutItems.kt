/*
 * Builds a WorkoutData for a Workout. Categories that ExploreLockHelper reports as reserved get a
 * card built from NextDayHelper day and level data, the workout name and a days-left detail. Any
 * other category is loaded from ExploreResourceLoader instead.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import exploreloader.ExploreResourceLoader
import workoutdata.WorkoutData
import thirtyday.progress.NextDayHelper
import app.ids.ResourceIds
import app.workout.Workout
import splits.training.explore.ExploreLockHelper
import com.cylalor.thirtydaylib.utils.WorkoutHelper

import android.content.Context

fun createWorkoutItem(context: Context, workout: Workout): WorkoutData {
    if (ExploreLockHelper.isReservedId(workout.category)) {
        val data = WorkoutData()
        data.setWorkoutId(workout.category)
        // An id of -1 takes the workout's own day and the day-limit title; any other id takes the
        // category's next day and the default-level title.
        if (data.getWorkoutId() == -1L) {
            data.setDay(workout.day)
            data.setTitle(ExploreLockHelper.getDayTitle(context, NextDayHelper.getDayLimit()))
        } else {
            data.setDay(NextDayHelper.getNextDay(context, workout.category))
            data.setTitle(ExploreLockHelper.getDayTitle(context, NextDayHelper.getDefaultLevel()))
        }
        data.setProgress(0)
        data.setDescription(
            WorkoutHelper.getWorkoutName(
                context,
                workout.category,
                workout.day
            )
        )
        val daysLeft: Int =
            NextDayHelper.countRemainingDays(context, workout.category)
        // For example, 0 gives the all-done message, 1 gives "1 " plus the singular text, and 5
        // gives "5 " plus the plural text.
        if (daysLeft == 0) {
            data.setDetail(context.getString(ResourceIds.MSG_ALL_WORKOUTS_DONE))
        } else if (daysLeft == 1) {
            data.setDetail(daysLeft.toString() + " " + context.getString(ResourceIds.MSG_DAY_LEFT))
        } else {
            data.setDetail(daysLeft.toString() + " " + context.getString(ResourceIds.MSG_DAYS_LEFT))
        }
        return data
    } else {
        // The !! throws NullPointerException if the loader returns null for this category.
        return ExploreResourceLoader.getInstance()
            .loadWorkout(context, workout.category)!!
    }
}
