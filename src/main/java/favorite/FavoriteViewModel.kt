/*
 * Builds the two lists for the favourites screen: recent workouts read through WorkoutDao, and
 * favourite cards built from the entries in FavouritesHelper. A Refresh event starts both loads.
 * Each load runs in its own coroutine, does its reading on the IO dispatcher, and then reduces
 * only its own fields into the state, so either load may finish first. Each favourite entry
 * becomes a WorkoutData card chosen by the kind of its workout id. An entry that throws while
 * being built is logged and left out.
 */
package favorite

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ids.ResourceIds
import app.mvi.MviBaseViewModel
import app.state.WorkoutDao
import app.workout.Workout
import extensions.totalDuration
import app.mvi.ActionEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import exploreloader.ExploreResourceLoader
import workoutdata.WorkoutData
import splits.splitstraining.dothesplits.splitsin30days.favourite.FavoriteEvent
import splits.splitstraining.dothesplits.splitsin30days.utils.createWorkoutItem
import splits.training.explore.ExploreLockHelper
import splits.training.explore.WorkoutRepository
import thirtyday.progress.NextDayHelper
import com.cylalor.thirtydaylib.utils.WorkoutHelper

class FavoriteViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : MviBaseViewModel<FavoriteState, FavoriteEvent, ActionEffect>(application, savedStateHandle) {

    private val context: Context get() = getAppContext()

    /**
     * The initial state is a default FavoriteState passed through updateState.
     */
    override fun getState(): FavoriteState = updateState(FavoriteState())

    override fun handleEvent(event: FavoriteEvent) {
        when (event) {
            is FavoriteEvent.Refresh -> loadData()
        }
    }

    /**
     * These two calls launch concurrent coroutines and return at once. Each reduce copies only its
     * own fields, so neither load overwrites the other's result.
     */
    private fun loadData() {
        loadRecentData()
        loadFavoriteData()
    }

    // ==================== Load recent data ====================

    private fun loadRecentData() {
        viewModelScope.launch {
            val recentList = withContext(Dispatchers.IO) {
                val entities = WorkoutDao.getCategorizedWorkouts(context)
                // Uncategorized workouts are merged into the categorized list, skipping any
                // already present by equality. The list returned by getCategorizedWorkouts must
                // therefore be mutable.
                WorkoutDao.getUncategorizedWorkouts(context).forEach { data ->
                    if (!entities.contains(data)) entities.add(data)
                }
                if (entities.size > 1) {
                    // The comparison takes b before a, so the newest endTime comes first. For
                    // example, end times 100 and 200 sort as 200, 100.
                    entities.sortWith { a: Workout, b: Workout ->
                        compareValues(b.endTime, a.endTime)
                    }
                }
                entities.map { createWorkoutItem(context, it) }
            }
            reduce { it.copy(recentList = recentList) }
        }
    }

    // ==================== Load favorite data ====================

    private fun loadFavoriteData() {
        viewModelScope.launch {
            val newList = withContext(Dispatchers.IO) {
                val sortedItems = FavouritesHelper.getSortedEntries()
                // An entry is dropped when buildWorkoutCard returns null for an unknown id kind,
                // or when it throws. The newest-first order from getSortedEntries is kept.
                sortedItems.mapNotNull { item ->
                    try {
                        buildWorkoutCard(context, item)
                    } catch (e: Exception) {
                        Logger.logError(
                            e,
                            "loadFavoriteData workoutId: ${item.workoutId}, day: ${item.day} error"
                        )
                        null
                    }
                }
            }
            reduce {
                // hasFavorites is taken from the built cards, not the stored entries, so it is
                // false when every entry fails to build.
                it.copy(favoriteList = newList, hasFavorites = newList.isNotEmpty())
            }
        }
    }

    private fun buildWorkoutCard(
        context: Context,
        item: FavouriteItem
    ): WorkoutData? {
        return when {
            // For built-in ids the card is assembled locally with type 0 and the default-level
            // title.
            ExploreLockHelper.isBuiltinType(item.workoutId) -> {
                WorkoutData().apply {
                    workoutId = item.workoutId
                    day = item.day
                    title = WorkoutHelper.getDefaultTitle(context, NextDayHelper.getDefaultLevel())
                    type = 0
                    subtitle = formatDayLabel(item.workoutId, item.day)
                    val vo = WorkoutRepository.getWorkoutVo(context, item.workoutId, item.day)
                    // The card reads duration in seconds.
                    duration = if (vo != null) {
                        totalDuration(vo.dataList, context)
                    } else {
                        // Without workout data a fixed 10 s is shown.
                        10
                    }
                }
            }

            // Explore ids are passed to the shared loader, which builds the card.
            ExploreLockHelper.isExploreId(item.workoutId) -> {
                ExploreResourceLoader.getInstance().loadWorkout(context, item.workoutId)
            }

            else -> null
        }
    }

    // ==================== Format day label ====================

    private fun formatDayLabel(workoutId: Long, day: Int): String {
        val workoutName = WorkoutHelper.getWorkoutName(context, workoutId, day)
        // Stored days are zero-based and the label shows day + 1, so day 0 is labelled "1".
        return context.getString(ResourceIds.workout_day_label, workoutName, (day + 1).toString())
    }
}
