/*
 * Backs a screen for swapping one exercise action in a workout for another. UI events arrive at
 * handleEvent and become new ReplaceExerciseState values through reduce, or an EditPlanState
 * effect. The workout data lives in workoutVo, which handleInit fills first. Every candidate list
 * is then made by filterActions, which picks actions by name, and buildCandidates, which splits
 * them into recommended, recently used and alphabetical sections with headers. Query edits only
 * change the state; searchFlow watches that query, and addSearchObserver, started after init has
 * set candidates, rebuilds the list after a 300 ms pause.
 */
package splits.splitstraining.dothesplits.splitsin30days.editplan

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.lifecycle.viewModelScope
import config.AppConfig
import app.ids.ResourceIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import app.language.LanguageManager
import logging.Logger
import app.mvi.MviBaseViewModel
import app.exercise.replace.ActionExtrasCache
import app.exercise.replace.BaseListItem
import app.exercise.replace.HeaderItem
import app.exercise.replace.RecentAction
import app.exercise.replace.RecentActionStore
import app.exercise.replace.ReplaceActionItem
import app.exercise.replace.ReplaceExerciseState
import app.exercise.replace.buildWorkout
import java.util.regex.Pattern

/**
 * Finds candidate actions that can replace the currently selected action.
 */
class ReplaceExerciseViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : MviBaseViewModel<ReplaceExerciseState, EditPlanEvent, EditPlanState>(application, savedStateHandle) {

    private val logTag = "ReplaceExerciseVM"

    /**
     * Kept in the SavedStateHandle under "workoutVo", so the built workout can be restored from
     * the handle. handleInit sets it, and while it is null filterActions and buildCandidates both
     * return empty lists.
     */
    val workoutVo: MutableLiveData<WorkoutVo> = savedStateHandle.getLiveData("workoutVo")

    /**
     * Emits the state's query on each state change, drops nulls, skips a value equal to the
     * previous one and waits for 300 ms of quiet before passing on the latest. Lazy, so it is only
     * built when addSearchObserver first reads it.
     */
    private val searchFlow: Flow<String> by lazy {
        NonNullSearchFlow(QueryTextFlow(getStateFlow()))
            .distinctUntilChanged()
            .debounce(300L)
    }

    override fun getState(): ReplaceExerciseState =
        updateState(ReplaceExerciseState(-1, emptyList(), null, emptyList()))

    /**
     * Routes each event kind: ActionSelected starts the screen, SelectionChanged and
     * PositionChanged change the focus id list, QueryChanged stores the query, and
     * ActionListLoaded toggles the picked action.
     */
    override fun handleEvent(event: EditPlanEvent) {
        when (event) {
            is EditPlanEvent.ActionSelected -> handleInit(event)
            is EditPlanEvent.SelectionChanged -> handleUpdateFocusArea(event)
            is EditPlanEvent.QueryChanged -> {
                if (!AppConfig.isRelease()) Logger.withTag(logTag).d("handleEvent: handle query = ${event.query}")
                // Only stores the query; candidates are rebuilt later in addSearchObserver, once
                // searchFlow lets the new value through.
                reduce { applyQueryState(event) }
            }
            is EditPlanEvent.ActionListLoaded -> handleActionSelected(event)
            is EditPlanEvent.PositionChanged -> handleRemoveFocusArea(event)
        }
    }

    /**
     * Rebuilds candidates on Dispatchers.Default with the query read before the launch.
     * filterActions ignores focus ids, so the new list differs only through query, workout or
     * recent-action data.
     */
    private fun handleRemoveFocusArea(event: EditPlanEvent.PositionChanged) {
        val currentState = getStateFlow().value
        val newSelectedFocusAreaIds = currentState.selectedFocusAreaIdList.toMutableList()
        // MutableList.remove with an Int element removes the first id equal to event.position and
        // does nothing if no id matches.
        newSelectedFocusAreaIds.remove(event.position)

        viewModelScope.launch {
            val newCandidates = withContext(Dispatchers.Default) {
                val filtered = filterActions(currentState.query, newSelectedFocusAreaIds)
                buildCandidates(filtered)
            }
            reduce {
                // Reads getStateFlow().value at emission time, so changes made while filtering ran are
                // kept. Only the focus ids and candidates are replaced.
                getStateFlow().value.copy(
                    selectedFocusAreaIdList = newSelectedFocusAreaIds,
                    candidates = newCandidates
                )
            }
        }
    }

    /**
     * Toggles the picked action: picking the one already selected sets selectedAction to null, and
     * any other action replaces it. In both cases an ActionChange effect carries the previous id
     * (null when nothing was selected) and the new id; equal ids mean the action was deselected.
     */
    private fun handleActionSelected(event: EditPlanEvent.ActionListLoaded) {
        val selectedAction = event.action
        val previousSelect = getStateFlow().value.selectedAction

        // Selecting the same action again clears the selection
        if (previousSelect?.actionId == selectedAction.actionId) {
            reduce { clearSelection() }
        } else {
            reduce { selectAction(selectedAction) }
        }

        val state = EditPlanState.ActionChange(previousSelect?.actionId, selectedAction.actionId)
        emitEffect(state)
    }

    /**
     * Stores the new focus id list and rebuilds candidates with the query read now. The rebuild
     * runs on Dispatchers.Default, and the result is written onto the state as it is when
     * filtering ends.
     */
    private fun handleUpdateFocusArea(event: EditPlanEvent.SelectionChanged) {
        val focusAreaIds = event.selectedIds
        val query = getStateFlow().value.query

        viewModelScope.launch {
            val candidates = withContext(Dispatchers.Default) {
                val filteredActions = filterActions(query, focusAreaIds)
                buildCandidates(filteredActions)
            }
            if (!AppConfig.isRelease()) {
                Logger.withTag(logTag)
                    .d("handleUpdateFocusArea: candidates size = ${candidates.size}, focusAreaIds = $focusAreaIds")
            }
            reduce { getStateFlow().value.copy(selectedFocusAreaIdList = focusAreaIds, candidates = candidates) }
        }
    }

    /**
     * workoutVo is set synchronously before the launch, because filterActions and buildCandidates
     * read it. The event's action id is passed explicitly, since the state keeps the old id until
     * the reduce below. Both branches write the new id and candidates, and only then call
     * addSearchObserver, so the searchFlow collector sees the new current action id.
     */
    private fun handleInit(event: EditPlanEvent.ActionSelected) {
        // Create workout values
        workoutVo.value = buildWorkout(getAppContext(), event.currentActionId)

        // Build candidates based on persisted search query if present
        viewModelScope.launch {
            // A null query becomes an empty one, which filterActions treats as match-all.
            val query = getStateFlow().value.query ?: ""
            val selectedFocusAreaIds = getStateFlow().value.selectedFocusAreaIdList
            val candidates1 = withContext(Dispatchers.Default) {
                val filteredActions = filterActions(query, selectedFocusAreaIds, event.currentActionId)
                buildCandidates(filteredActions, event.currentActionId)
            }
            if (candidates1.isNotEmpty()) {
                if (!AppConfig.isRelease()) {
                    Logger.withTag(logTag).d("handleInit: candidates size = ${candidates1.size}")
                }
                reduce { getStateFlow().value.copy(currentActionId = event.currentActionId, candidates = candidates1) }
                addSearchObserver()
            } else {
                val candidates = withContext(Dispatchers.Default) {
                    val filteredActions = filterActions(query, selectedFocusAreaIds, event.currentActionId)
                    buildCandidates(filteredActions, event.currentActionId)
                }
                if (!AppConfig.isRelease()) Logger.withTag(logTag).d("handleInit: candidates.isEmpty()")
                reduce { getStateFlow().value.copy(currentActionId = event.currentActionId, candidates = candidates) }
                addSearchObserver()
            }
        }
    }

    private fun selectAction(vo: ActionListVo): ReplaceExerciseState {
        return getStateFlow().value.copy(selectedAction = vo)
    }

    /** add search observer */
    private fun addSearchObserver() {
        // Collects searchFlow for the ViewModel's lifetime. collectLatest cancels a rebuild still
        // running when a newer query arrives. Nothing is done while workoutVo is null, its
        // dataList is empty or currentActionId is -1.
        viewModelScope.launch {
            searchFlow.collectLatest { query ->
                if (!AppConfig.isRelease()) Logger.withTag(logTag).d("addSearchObserver: query = $query")
                val workOutVo = this@ReplaceExerciseViewModel.workoutVo.value ?: return@collectLatest
                if (query == null || workOutVo.dataList?.isEmpty() == true || getStateFlow().value.currentActionId == -1) return@collectLatest
                val filteredList = filterActions(query, getStateFlow().value.selectedFocusAreaIdList)
                val candidates = buildCandidates(filteredList)
                if (!AppConfig.isRelease()) Logger.withTag(logTag)
                    .d(
                        "addSearchObserver: query = $query, " +
                        "filteredList size = ${filteredList.size}, candidates size = ${candidates.size}"
                    )
                // Writing the same query back makes QueryTextFlow emit it again, but
                // distinctUntilChanged drops the repeat, so this does not set off another rebuild.
                reduce { getStateFlow().value.copy(query = query, candidates = candidates) }
            }
        }
    }

    private fun clearSelection(): ReplaceExerciseState {
        return getStateFlow().value.copy(selectedAction = null)
    }

    /**
     * Returns the actions other than the current one whose name matches [query].
     * [selectedFocusAreaIds] is not used for filtering.
     */
    private fun filterActions(query: String?, selectedFocusAreaIds: List<Int>, currentActionId: Int = getStateFlow().value.currentActionId): List<ReplaceActionItem> {
        val actionListVo = workoutVo.value
        var searchPattern: Pattern? = null
        if (!query.isNullOrEmpty()) {
            // Regex.escape makes characters such as '.' or '(' match literally. find() looks for a
            // case-insensitive match anywhere in the name, so "up" matches "Wall Push-Up".
            searchPattern = Pattern.compile(
                Regex.escape(query),
                Pattern.CASE_INSENSITIVE
            )
        }
        // With an empty or null query, every action except the current one is kept, but an action
        // with no exerciseVoMap entry is always dropped. Each kept action is wrapped with its head
        // from localizeName; a missing name gives an empty head.
        return actionListVo?.dataList?.filter { action ->
            action.actionId != currentActionId
                    && actionListVo.exerciseVoMap?.get(action.actionId)?.let { exerciseVo ->
                searchPattern?.matcher(exerciseVo.name.orEmpty())?.find() == true || query.isNullOrEmpty()
            } == true
        }?.map { action ->
            val pair = actionListVo.exerciseVoMap?.get(action.actionId)
            ReplaceActionItem(action, head = localizeName(pair?.name ?: ""))
        }.orEmpty()
    }

    // Head letter used to group actions, only when the current language matches the English one
    private fun localizeName(name: String?): String =
        if (LanguageManager.currentLocale.language == LanguageManager.getEnglish().locale.language && !name.isNullOrEmpty()) name.first().toString() else ""

    // Build candidates based on recent action with display header
    private fun buildCandidates(filteredActions: List<ReplaceActionItem>, currentActionId: Int = getStateFlow().value.currentActionId): List<BaseListItem> {
        // Returns an empty list when workoutVo, its exerciseVoMap or the current action's entry is
        // missing. Otherwise it builds these sections in order: a Recommended header with up to
        // five labelled actions, an Other header with up to five recent ones, one header per head
        // letter in sorted order, and an Unsorted header for empty heads. An action can appear in
        // more than one section.
        val workoutVo = this@ReplaceExerciseViewModel.workoutVo.value ?: return emptyList()
        val exerciseVoMap = workoutVo.exerciseVoMap ?: return emptyList()
        val currentAction = exerciseVoMap[currentActionId] ?: return emptyList()
        // Recent actions stored for the current action. Their order sets the order of
        // recentFilteredActions, and any that filterActions dropped are skipped.
        val recentActions = RecentActionStore.getRecentActionsFor(currentActionId)

        // Filtered actions in the order of the recent actions
        val recentFilteredActions = recentActions.mapNotNull { recentAction ->
            filteredActions.firstOrNull { it.action.actionId == recentAction.actionId }
        }

        // Lets later steps look up use count and time by action id; with duplicate ids,
        // associateBy keeps the last entry.
        val recentActionMap = recentActions.associateBy { it.actionId }

        // Warmup and stretch actions are only replaced by the same kind, others by hot actions
        val isCurrentActionWarmup = ActionExtrasCache.isWarmup(currentAction.actionId)
        val isCurrentActionStretch = ActionExtrasCache.isStretch(currentAction.actionId)
        // Holds the pool for the current action's kind: warmups for a warmup, stretches for a
        // stretch, hot actions otherwise. Warmup is checked first. Only filtered actions in this
        // pool can be recommended.
        val warmupActions = when {
            isCurrentActionWarmup -> exerciseVoMap.values.filter { ActionExtrasCache.isWarmup(it.actionId) }
            isCurrentActionStretch -> exerciseVoMap.values.filter { ActionExtrasCache.isStretch(it.actionId) }
            else -> exerciseVoMap.values.filter { ActionExtrasCache.isHot(it.actionId) }
        }
        val sameGroupFilteredActions = filteredActions.filter { action -> warmupActions.any { it.actionId == action.action.actionId } }
        val currentDiff = ActionExtrasCache.getDiff(currentActionId)

        // 1 = lower difficulty, 2 = same difficulty, 0 = higher difficulty
        val groupedActions = sameGroupFilteredActions.groupBy { action ->
            val diff = ActionExtrasCache.getDiff(action.action.actionId)
            // With current difficulty 3, a candidate of 2 goes to key 1, one of 3 to key 2, and
            // one of 4 to key 0.
            when {
                diff < currentDiff -> 1
                diff == currentDiff -> 2
                else -> 0
            }
        }
        val currentRecommendFilteredActions = mutableListOf<ReplaceActionItem>()

        // priority-1: same difficulty
        val sameDiffActions = groupedActions[2]
        if (sameDiffActions != null) {
            // Picks up to SAME_LIMIT same-difficulty actions, then adds the recent ones first and
            // the rest after. Each pass keeps limitByPriority's order.
            val limitedSameDiff = limitByPriority(sameDiffActions, amount = SAME_LIMIT, recentActionMap)
            // The sorted recent list is only turned into a key set, so its sort order does not
            // change what is added or in which order.
            val sameRecentActions = recentActions.filter { recentAction -> limitedSameDiff.any { it.action.actionId == recentAction.actionId } }
            val sortedSameRecentActions = sameRecentActions.sortedWith(CandidateRankComparator())
            val recentSet = sortedSameRecentActions.associateBy { it.actionId }
            // Add recent actions first
            limitedSameDiff.forEach { action ->
                if (recentSet.containsKey(action.action.actionId)) {
                    currentRecommendFilteredActions.add(action)
                }
            }
            // Then add remaining actions
            limitedSameDiff.forEach { action ->
                if (!recentSet.containsKey(action.action.actionId)) {
                    currentRecommendFilteredActions.add(action)
                }
            }
        }

        // priority-2: lower difficulty
        groupedActions[1]?.let { lowDiffActions ->
            val limitedLowDiff = limitByPriority(lowDiffActions, amount = LOW_LIMIT, recentActionMap)
            // Lower, then higher difficulty follow, up to LOW_LIMIT and PRE_LIMIT items, without
            // the recent-first reordering.
            currentRecommendFilteredActions.addAll(limitedLowDiff)
        }

        // priority-3: higher difficulty, only show 1
        groupedActions[0]?.let { preDiffActions ->
            val limitedPreDiff = limitByPriority(preDiffActions, amount = PRE_LIMIT, recentActionMap)
            currentRecommendFilteredActions.addAll(limitedPreDiff)
        }

        // recommend list
        val candidates = mutableListOf<BaseListItem>()
        if (currentRecommendFilteredActions.isNotEmpty()) {
            // add header item
            val recommendedHeader = getAppContext().getString(ResourceIds.headerRecommended)

            val headItem = HeaderItem(recommendedHeader)
            candidates.add(headItem)

            val currentDiff = ActionExtrasCache.getDiff(currentAction.actionId)
            // compare diff of each action and current action
            val displayRecommended = currentRecommendFilteredActions.map { it.copy() }
            displayRecommended.forEach { action: ReplaceActionItem ->
                val diff = ActionExtrasCache.getDiff(action.action.actionId)
                // With current difficulty 3, a candidate of 2 gets labelLower, 4 gets labelHigher
                // and 3 gets labelSame.
                action.label = when {
                    diff < currentDiff -> getAppContext().getString(ResourceIds.labelLower)
                    diff > currentDiff -> getAppContext().getString(ResourceIds.labelHigher)
                    else -> getAppContext().getString(ResourceIds.labelSame)
                }
            }
            candidates.addAll(displayRecommended)
        }

        // supplement other recommend based on recent action
        val nonRecommendedRecentActions = recentFilteredActions.toMutableList()
        // Recent actions already shown as recommended are removed, so the Other section does not
        // repeat them.
        nonRecommendedRecentActions.removeAll { recent ->
            currentRecommendFilteredActions.any { it.action.actionId == recent.action.actionId }
        }

        // sort by last use time, then head, then action id
        val sortedNonRecommendedActions = nonRecommendedRecentActions
            .sortedWith(ActionIdComparator(FallbackComparator(PriorityComparator(recentActionMap))))
            .take(5)
        // take(5) caps this section, and its header is only added when at least one action is
        // left.
        if (sortedNonRecommendedActions.isNotEmpty()) {
            val otherRecommendedHeader = getAppContext().getString(ResourceIds.headerOther)
            val otherHeadItem = HeaderItem(otherRecommendedHeader)
            candidates.add(otherHeadItem)
            candidates.addAll(sortedNonRecommendedActions)
        }
        // all filtered actions grouped by head
        val headActionList = filteredActions.groupBy { it.head }
        // Heads sort in String order, so uppercase comes before lowercase and "L" and "l" form
        // separate sections. Blank heads are left out here.
        val sortedHeads = headActionList.keys
            .sorted()
            .filter { it.isNotBlank() }
        sortedHeads.forEach { head ->
            val headerItem = HeaderItem(head)
            candidates.add(headerItem)
            // The !! cannot fail, because head comes from this map's own keys.
            candidates.addAll(headActionList[head]!!)
        }
        // Actions with an empty head go last under the Unsorted header. That is every action when
        // the language is not English, since localizeName then returns an empty head.
        if (headActionList.containsKey("")) {
            // Get "Unsorted" header
            val unsortedHeaderText = getAppContext().getString(ResourceIds.headerUnsorted)
            val headerItem = HeaderItem(unsortedHeaderText)
            candidates.add(headerItem)

            candidates.addAll(headActionList[""]!!)
        }

        return candidates
    }

    /**
     * Limit by priority
     *
     * @param recentFilteredActions List<ReplaceActionItem>
     * @param amount Int
     * @param recentActionMap Map<Int, RecentAction>
     * @return List<ReplaceActionItem>
     */
    private fun limitByPriority(
        recentFilteredActions: List<ReplaceActionItem>?,
        amount: Int,
        recentActionMap: Map<Int, RecentAction>
    ): List<ReplaceActionItem> {
        if(recentFilteredActions == null) return emptyList()

        val result = mutableListOf<ReplaceActionItem>()

        // Most used first; within the same use count hot actions first, each picked in random order
        val groupedByFrequency = recentFilteredActions.groupBy { action ->
            recentActionMap[action.action.actionId]?.count ?: 0
        }
        // Example with amount 2: A with count 3, hot B with count 3 and C with count 1 give B then
        // A, and C is never reached. Actions never used count as 0. The shuffle lets ties pick
        // differently from one call to the next.
        val sortedFrequencies = groupedByFrequency.keys.sortedDescending()
        for (frequency in sortedFrequencies) {
            if (result.size >= amount) break
            val actionsWithSameFrequency = groupedByFrequency[frequency]!!
            val groupedByHot = actionsWithSameFrequency.groupBy { ActionExtrasCache.isHot(it.action.actionId) }
            val hotActions = groupedByHot[true]
            if (hotActions != null) {
                // take(amount - result.size) keeps result from growing past amount.
                result.addAll(hotActions.shuffled().take(amount - result.size))
            }
            if (result.size >= amount) break
            // Then add non-hot actions
            val nonHotActions = groupedByHot[false]
            if (nonHotActions != null) {
                result.addAll(nonHotActions.shuffled().take(amount - result.size))
            }
        }
        return result
    }

    /**
     * Passes on only non-null values from source. searchFlow uses it to turn the nullable query
     * into a String flow.
     */
    private class NonNullSearchFlow(private val source: Flow<String?>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect { value -> if (value != null) collector.emit(value) }
        }
    }

    /**
     * Emits the query of every state source holds. A StateFlow collector first receives the
     * current value, so the present query is emitted at once; repeats are left to
     * distinctUntilChanged.
     */
    private class QueryTextFlow(private val source: StateFlow<ReplaceExerciseState>) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            source.collect { state -> collector.emit(state.query) }
        }
    }

    private fun applyQueryState(event: EditPlanEvent.QueryChanged): ReplaceExerciseState {
        return getStateFlow().value.copy(query = event.query)
    }

    /**
     * Orders by recent use time, newest first: times 200 and 100 put the 200 item first. An action
     * with no recent entry counts as 0 and sorts after every positive time.
     */
    private class PriorityComparator(private val recentActionMap: Map<Int, RecentAction>) : Comparator<ReplaceActionItem> {
        override fun compare(p0: ReplaceActionItem, p1: ReplaceActionItem): Int {
            val timeP1 = recentActionMap[p1.action.actionId]?.time ?: 0L
            val timeP0 = recentActionMap[p0.action.actionId]?.time ?: 0L
            return compareValues(timeP1, timeP0)
        }
    }

    /**
     * Breaks ties of base by ascending action id. In buildCandidates it wraps FallbackComparator,
     * giving the order time, then head, then id.
     */
    private class ActionIdComparator(private val base: Comparator<ReplaceActionItem>) : Comparator<ReplaceActionItem> {
        override fun compare(a: ReplaceActionItem, b: ReplaceActionItem): Int {
            val comparison = base.compare(a, b)
            return if (comparison == 0) compareValues(a.action.actionId, b.action.actionId) else comparison
        }
    }

    /**
     * Breaks ties of base by comparing head strings.
     */
    private class FallbackComparator(private val base: Comparator<ReplaceActionItem>) : Comparator<ReplaceActionItem> {
        override fun compare(a: ReplaceActionItem, b: ReplaceActionItem): Int {
            val comparison = base.compare(a, b)
            return if (comparison == 0) compareValues(a.head, b.head) else comparison
        }
    }

    /**
     * Hot actions all rank Int.MAX_VALUE, so they come first and tie with each other; the others
     * follow by count, highest first.
     */
    private class CandidateRankComparator : Comparator<RecentAction> {
        override fun compare(r1: RecentAction, r2: RecentAction): Int {
            // Hot actions rank first, then higher counts
            val r2Rank = if (ActionExtrasCache.isHot(r2.actionId)) Int.MAX_VALUE else r2.count
            val r1Rank = if (ActionExtrasCache.isHot(r1.actionId)) Int.MAX_VALUE else r1.count
            return compareValues(r2Rank, r1Rank)
        }
    }

    /**
     * Caps per difficulty group, so at most 2 + 2 + 1 = 5 actions are recommended.
     */
    companion object {
        // maximum number of recommended actions per difficulty group
        private const val PRE_LIMIT = 1
        private const val SAME_LIMIT = 2
        private const val LOW_LIMIT = 2
    }
}
