package explore.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.explore.BigCardShowRule
import recent.RecentItem
import app.workout2.WorkoutCatalog
import com.cylalor.thirtydaylib.utils.ABTestHelper
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import com.obrobex.customplan.utils.MyTrainingUtils
import workoutdata.DayPlan
import workoutdata.WorkoutData
import experiment.Exp1125Flag
import app.ids.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splits.training.explore.ExploreLockHelper
import app.mvi.MviBaseViewModel
import app.sync.SyncLogger
import splits.splitstraining.dothesplits.splitsin30days.fragments.explore.data.ExploreRepository
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.DateUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.PurchaseHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.createWorkoutItem
import splits.splitstraining.dothesplits.splitsin30days.utils.loadStreakInfo
import app.state.WorkoutDao
import explore.ui.DisStrings
import explore.ui.ExploreItemRef
import app.workout.Workout

class NewExploreViewModel(application: Application, savedStateHandle: SavedStateHandle) :
    MviBaseViewModel<ExploreFragState, ExploreAction, NavigationEvent>(application, savedStateHandle) {

    private val repository = ExploreRepository(application)
    private var workoutsById: Map<Long, WorkoutData> = emptyMap()
    private var infoById: Map<Long, DayPlan> = emptyMap()
    private var workouts: List<WorkoutData> = emptyList()
    private var strings: Map<String, String> = DisStrings.defaults().map

    fun getStrings() = strings

    private val reportedIds = LinkedHashSet<String>()
    private val reportedKeys = LinkedHashSet<String>()

    private val tracker: Exp1125Flag by lazy {
        Exp1125Flag.getInstance()
    }

    override fun getState(): ExploreFragState = ExploreFragState()

    fun getWorkoutById(id: Long): WorkoutData? = workoutsById[id]

    fun getInfoById(id: Long): DayPlan? = infoById[id]

    override fun handleEvent(event: ExploreAction) {
        when (event) {
            is ExploreAction.LoadData -> {
                loadCatalog()
            }
            is ExploreAction.OnRetry -> {
                loadShellData()
            }
            is ExploreAction.OnPullRefresh, is ExploreAction.OnStop -> {
                loadShellData()
            }
            is ExploreAction.OnBackPressed -> {
                emitEffect(NavigationEvent.NavigateBack)
            }
            is ExploreAction.OnItemClick -> {
                onCardClick(event)
            }
            is ExploreAction.OnRecentItemClick -> {
                onRecentClick(event.position)
            }
            is ExploreAction.OnModuleShown -> {
                reportOnce(event.moduleId)
            }
            is ExploreAction.OnContentShown -> {
                reportKeyed(event.moduleId, event.position, event.item)
            }
            is ExploreAction.OnStart -> {
                emitEffect(NavigationEvent.NavigateHome)
            }
            is ExploreAction.OnResume -> {
                emitEffect(NavigationEvent.NavigateToCatalog)
            }
        }
    }

    private fun onCardClick(e: ExploreAction.OnItemClick) {
        val item = e.item
        val type = item.clickType
        // Only click types 1 and 2 navigate. Any other type returns without emitting an effect.
        val action = when (type) {
            1 -> NavigationEvent.NavigateToWorkoutList(e.moduleId, e.position, item.targetId)
            2 -> {
                // Module "554" logs an extra event and uses the "screen&" prefix. All other
                // modules use "list&".
                if (e.moduleId == "554") {
                    AppEventSender.logEvent("dis_setworkout_click")
                    AppEventSender.logTrackedEvent(
                        tracker,
                        "dis_workout_click",
                        screenName = "screen&${item.targetId}"
                    )
                } else {
                    AppEventSender.logTrackedEvent(
                        tracker,
                        "dis_workout_click",
                        screenName = "list&${item.targetId}"
                    )
                }
                NavigationEvent.NavigateToWorkout(e.moduleId, e.position, item.targetId)
            }
            else -> return
        }
        emitEffect(action)
    }

    private fun onRecentClick(i: Int) {
        // A position outside the current list is ignored, with no navigation and no event.
        val workout = workouts.getOrNull(i) ?: return
        emitEffect(NavigationEvent.NavigateRecentWorkout(workout))
        // Navigation happens for every recent workout. The click event is logged only for explore
        // ids.
        if (ExploreLockHelper.isExploreId(workout.id)) {
            AppEventSender.logTrackedEvent(tracker, "dis_workout_click", screenName = "recent&${workout.id}")
        }
    }

    private fun loadCatalog() {
        viewModelScope.launch {
            val ctx = appContext

            val map = withContext(Dispatchers.IO) {
                DisStrings.load(ctx)
            }.map
            val short = withContext(Dispatchers.IO) {
                val ids = WorkoutCatalog.idsByCode[120] ?: emptyList()
                // With no pool ids for code 120, bigCardShortId stays null.
                if (ids.isEmpty()) null else BigCardShowRule.pickPoolId(ctx, 120, ids)
            }
            val opt = withContext(Dispatchers.IO) {
                ABTestHelper.isGroupY1(ctx)
            }

            // Strings are replaced before catalogLoaded is set, so readers see loaded text once
            // the state flips.
            strings = map

            val (byId, extra) = repository.loadWorkoutMaps(opt)
            workoutsById = byId
            infoById = extra

            reduce { it.copy(bigCardShortId = short, disOpt = opt, catalogLoaded = true) }
        }
    }

    private fun loadShellData() {
        viewModelScope.launch {
            val ctx = appContext
            val (hasPlans, list, exercised) = withContext(Dispatchers.IO) {
                val hasPlans = MyTrainingUtils.getPlans(ctx)?.isNotEmpty() == true
                val list = buildWorkoutList(ctx)
                val streak = loadStreakInfo()
                val exercised =
                    streak?.let { DateUtils.isSameDay(it.newestWorkoutTime, System.currentTimeMillis()) } == true
                Triple(hasPlans, list, exercised)
            }
            // Keep this the same list the cards are built from, so a recent-card position in
            // onRecentClick indexes the matching workout.
            workouts = list
            val cards = list.map { toCard(it, ctx) }
            reduce {
                it.copy(
                    hasMyTraining = hasPlans,
                    recentItems = cards,
                    shellLoaded = true,
                    hasExercisedToday = exercised
                )
            }
        }
    }

    private fun reportKeyed(moduleId: String, position: Int, item: ExploreItemRef) {
        val key = "$moduleId:$position"
        // Each module:position pair is reported at most once per ViewModel. A non-numeric module
        // id still marks the key as reported, so it is never sent later, and logger failures are
        // swallowed.
        if (reportedKeys.add(key)) {
            val modId = moduleId.toIntOrNull()
            if (modId != null) {
                // Destructured as (dayId, workoutId). Click type 1 fills the workout slot, type 2
                // the day slot, and anything else gives 0 to 0.
                val (dayId, workoutId) = calculateDurations(item)
                runCatching { SyncLogger.reportItemShown(appContext, modId, position, dayId, workoutId) }
            }
        }
    }

    private fun reportOnce(id: String) {
        // Same once-only rule per module id. Non-numeric ids are recorded but never sent.
        if (reportedIds.add(id)) {
            id.toIntOrNull()?.let { runCatching { SyncLogger.reportModuleShown(appContext, it) } }
        }
    }

    private fun toCard(workout: WorkoutData, context: Context): RecentItem {
        val title = workout.name ?: ""
        // Reserved ids show a status resource and their description, with no thumbnail, duration
        // or calories.
        return if (ExploreLockHelper.isReservedId(workout.id)) {
            RecentItem(
                title = title,
                subtitle = workout.description ?: "",
                thumb = null,
                statusRes = ExploreLockHelper.getStatusRes(workout.id)
            )
        } else {
            // Rounds to the nearest minute, halves up: 89 s gives (89+30)/60 = 1, 90 s gives 2. A
            // zero or negative duration shows 0.
            val minutes = if (workout.durationSeconds > 0) ((workout.durationSeconds + 30) / 60) else 0
            // A failed calorie lookup shows 0 rather than dropping the card.
            val cal = runCatching { WorkoutHelper.getCalories(context, workout.id) }.getOrElse { 0 }
            val sub =
                "$minutes ${context.getString(ResourceIds.unitMinutes)} · ${context.getString(ResourceIds.caloriesFormat, cal.toString())}"
            val thumb = cleanPath(workout.imagePath)
            // Tags are shown only when there are at least three. Otherwise the card gets an empty
            // list.
            val tags = workout.tags?.takeIf { it.size >= 3 }?.toList()
            RecentItem(title = title, subtitle = sub, thumb = thumb, statusRes = 0, tags = tags ?: emptyList())
        }
    }

    private fun cleanPath(s: String?): String? {
        // Keeps only the part after the last '/', e.g. "a/b/c.png" gives "c.png". A trailing '/'
        // leaves an empty name, which becomes null.
        val p = s?.takeIf { it.isNotEmpty() }?.substringAfterLast('/') ?: return null
        return p.ifEmpty { null }
    }

    private fun buildWorkoutList(context: Context): List<WorkoutData> {
        var list = runCatching { WorkoutDao.getCategorizedWorkouts(context) }.getOrNull()
        // If the categorized query fails, the uncategorized ones are not loaded either and the
        // result is empty.
        if (list == null) return emptyList()
        val more = runCatching { WorkoutDao.getUncategorizedWorkouts(context) }.getOrNull()
        if (!more.isNullOrEmpty()) {
            // Uncategorized workouts are appended only when not already present by equality.
            more.forEach { w -> if (!list!!.contains(w)) list!!.add(w) }
        }
        if (list!!.isEmpty()) return emptyList()
        // Newest end time first, because w2 is compared against w1.
        if (list!!.size > 1) list!!.sortWith(DescendingIdComparator())
        val items = list!!.map { w -> createWorkoutItem(context, w) }
        // Shows two recent items when products are missing, otherwise one.
        return items.take(if (PurchaseHelper.hasMissingProducts(context)) 2 else 1)
    }

    private class DescendingIdComparator : Comparator<Workout> {
        override fun compare(w1: Workout, w2: Workout): Int {
            return compareValues(w2.getEndTime(), w1.getEndTime())
        }
    }

    fun calculateDurations(item: ExploreItemRef): Pair<Long, Long> {
        return when (item.clickType) {
            1 -> 0L to item.targetId
            2 -> item.targetId to 0L
            else -> 0L to 0L
        }
    }

    private companion object
}
