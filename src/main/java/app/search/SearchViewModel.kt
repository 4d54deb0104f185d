/*
 * Drives the search screen. Init loads workouts and day plans off the main thread into two
 * id-keyed maps and publishes catalog groups. Query edits run a literal, case-insensitive search
 * over those maps on a background dispatcher. Clicks look items up by id, log them and emit
 * navigation effects. The mutable query field mirrors the latest edit so that late search results
 * can be discarded.
 */
package app.search

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.Events
import app.catalog.Catalog
import app.mvi.MviBaseViewModel
import app.sync.SyncLogger
import workoutdata.DayPlan
import workoutdata.WorkoutData
import com.cylalor.thirtydaylib.utils.ABTestHelper
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splits.splitstraining.dothesplits.splitsin30days.fragments.explore.data.ExploreRepository
import splits.splitstraining.dothesplits.splitsin30days.utils.AnalyticsLabels
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender

class SearchViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : MviBaseViewModel<SearchState, SearchEvent, SearchEffect>(application, savedStateHandle) {

    private val repository = ExploreRepository(application)
    override fun getState(): SearchState = SearchState()

    /**
     * Workouts by id; loadCatalog fills it and search and the click handlers read it. It stays
     * empty until the first load completes.
     */
    private var groups: Map<Long, WorkoutData> = emptyMap()
    private var tags: Map<Long, DayPlan> = emptyMap()
    /**
     * Latest text from QueryChanged, or empty after ClearSearch; background searches compare
     * against it to drop stale results.
     */
    private var query: String = ""
    /**
     * Handle to the running catalog load, so repeated Init events do not start a second one.
     */
    private var catalogJob: Job? = null

    override fun handleEvent(event: SearchEvent) {
        when (event) {
            is SearchEvent.Init -> loadCatalog()
            is SearchEvent.QueryChanged -> onQueryChanged(event.query)
            is SearchEvent.ClearSearch -> clearSearch()
            is SearchEvent.SubmitQuery -> submitQuery()
            is SearchEvent.ImeSearch -> submitQuery()
            is SearchEvent.RecordSearch -> recordSearch(event.query)
            is SearchEvent.TagClicked -> onTagClicked(event.item)
            is SearchEvent.ResultClicked -> onResultClicked(event.item)
            is SearchEvent.Back -> emitEffect(SearchEffect.NavigateHome)
        }
    }

    // --- Reducers ---

    private fun resetState(state: SearchState): SearchState =
        state.copy(query = "", results = emptyList(), isEmpty = false)

    private fun resetResults(state: SearchState): SearchState =
        state.copy(query = "", results = emptyList(), isEmpty = false)

    private fun withQuery(query: String, state: SearchState): SearchState =
        state.copy(query = query)

    /**
     * isEmpty is true only for a non-null empty list, so null results leave it false.
     */
    private fun withResults(items: List<ResultItem>?, state: SearchState): SearchState =
        state.copy(results = items, isEmpty = items?.isEmpty() == true)

    // --- Actions ---

    private fun loadCatalog() {
        // Init is ignored while an earlier load is still active, or once the state's loading flag
        // is set, which the load does on completion.
        if (getStateFlow().value.loading || catalogJob?.isActive == true) return
        catalogJob = viewModelScope.launch {
            val isGroupY1 = withContext(Dispatchers.IO) {
                ABTestHelper.isGroupY1(getAppContext())
            }
            val catalogData = withContext(Dispatchers.IO) {
                repository.loadWorkoutMaps(isGroupY1)
            }
            // The maps are stored before grouping, so searches started from here on see the full
            // data.
            groups = catalogData.first
            tags = catalogData.second

            val tagGroups = withContext(Dispatchers.Default) {
                buildCatalogGroups(catalogData.second, catalogData.first)
            }
            reduce { it.copy(groups = tagGroups, loading = true) }
            tagGroups.forEach { group ->
                group.tags.forEach { item ->
                    if (item.isTag) {
                        runCatching { Events.logCustomEvent(getAppContext(), "dissearch_tag_show", item.text) }
                    }
                }
            }
        }
    }

    /**
     * Entries whose id is missing from the matching map are dropped, and a null name becomes an
     * empty label; group order follows Catalog.groups().
     */
    private fun buildCatalogGroups(
        dayPlanData: Map<Long, DayPlan>,
        workoutData: Map<Long, WorkoutData>
    ): List<TagGroup> =
        Catalog.groups().map { group ->
            TagGroup(
                title = group.titleKey,
                tags = group.entries.mapNotNull { entry ->
                    if (entry.isTag) dayPlanData[entry.id]?.let {
                        TagItem(entry.id, true, it.name ?: "")
                    }
                    else workoutData[entry.id]?.let {
                        TagItem(entry.id, false, it.name ?: "")
                    }
                }
            )
        }

    private fun submitQuery() {
        val q = getStateFlow().value.query
        if (q.isNotEmpty()) {
            runCatching { SyncLogger.logSearchQuery(getAppContext(), q) }
        }
        // GoToResults is emitted even for an empty query; only a non-empty one is logged.
        emitEffect(SearchEffect.GoToResults)
    }

    private fun clearSearch() {
        // Read before the reset so the cleared text can still be logged.
        val q = getStateFlow().value.query
        // Clearing the field makes any search still running for the old text discard its result.
        query = ""
        reduce { resetState(it) }
        if (q.isNotEmpty()) {
            runCatching { SyncLogger.logSearchQuery(getAppContext(), q) }
        }
    }

    private fun onQueryChanged(newQuery: String) {
        query = newQuery
        // An empty query clears results without launching a search.
        if (newQuery.isEmpty()) {
            reduce { resetResults(it) }
            return
        }
        reduce { withQuery(newQuery, it) }
        viewModelScope.launch {
            val results = withContext(Dispatchers.Default) { searchItems(newQuery) }
            // Typing "a" then "ab" launches two searches; if the "a" search finishes after the
            // edit, query is "ab" and its list is ignored.
            if (query != newQuery) return@launch
            reduce { withResults(results, it) }
        }
    }

    /**
     * Workouts are added before plans, and within each, order follows the map's iteration order.
     * If anything throws, the hits gathered so far are returned.
     */
    private fun searchItems(query: String): List<ResultItem> {
        val results = mutableListOf<ResultItem>()
        try {
            // The query is matched literally, not as a regular expression
            val pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
            val queryLower = query.lowercase()
            for (wd in groups.values) {
                val name = wd.name ?: ""
                if (pattern.matcher(name).find()) {
                    val nameLower = name.lowercase()
                    // matchIndex comes from a lowercase indexOf: query "leg" in "Front Leg
                    // Stretch" gives index 6 and length 3.
                    val idx = nameLower.indexOf(queryLower)
                    results.add(ResultItem(wd.id, false, name, idx, query.length))
                }
            }
            for (plan in tags.values) {
                val name = plan.name ?: ""
                if (pattern.matcher(name).find()) {
                    val nameLower = name.lowercase()
                    val idx = nameLower.indexOf(queryLower)
                    results.add(ResultItem(plan.id, true, name, idx, query.length))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return results
    }

    private fun recordSearch(query: String) {
        runCatching { SyncLogger.logRecord(getAppContext(), query) }
    }

    /**
     * Stores the state's current query together with the clicked text; nothing is saved when that
     * query is empty.
     */
    private fun saveSearchHistory(text: String) {
        val query = getStateFlow().value.query
        if (query.isEmpty()) return
        runCatching { SyncLogger.saveSearch(getAppContext(), query, text) }
    }

    private fun openWorkout(workout: WorkoutData) {
        AppEventSender.sendEvent("search_workout_click", workout.id.toString())
        emitEffect(SearchEffect.OpenWorkout(workout))
    }

    private fun onResultClicked(item: ResultItem) {
        if (item.isTag) {
            // An id absent from the maps ends the click silently, with nothing logged or emitted.
            val plan = tags[item.id] ?: return
            runCatching { SyncLogger.logPlanClick(getAppContext(), plan.id) }
            saveSearchHistory(item.text)
            AppEventSender.sendEvent("search_workout_click", plan.id.toString())
            emitEffect(SearchEffect.OpenPlan(plan))
        } else {
            val workout = groups[item.id] ?: return
            runCatching { SyncLogger.logWorkoutClick(getAppContext(), workout.id) }
            saveSearchHistory(item.text)
            openWorkout(workout)
        }
    }

    private fun onTagClicked(item: TagItem) {
        // The log id joins the type flag and id: a workout with id 42 gives "1_42" and a plan
        // gives "0_42". It is logged before the lookup, so it is recorded even for a missing id.
        val logId = (if (!item.isTag) 1 else 0).toString() + "_" + item.id
        runCatching { SyncLogger.logTagClick(getAppContext(), logId) }
        if (item.isTag) {
            val plan = tags[item.id] ?: return
            AppEventSender.sendEvent("search_tag_click", AnalyticsLabels.getDayNumber(plan.id))
            emitEffect(SearchEffect.OpenPlan(plan))
        } else {
            val workout = groups[item.id] ?: return
            openWorkout(workout)
        }
    }
}
