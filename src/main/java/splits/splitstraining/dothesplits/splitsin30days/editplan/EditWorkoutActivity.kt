/*
 * Runs a screen for editing one workout day's exercise list: rows can be dragged to reorder,
 * removed, replaced with another exercise, reset to the plan, and saved. initData loads and plans
 * the workout off the main thread, fills WorkoutCache and builds the row binder and adapter. The
 * view model keeps two wrapped lists, curActionList for the live edits and beforeEditActionList as
 * a snapshot, and comparing them decides whether the save and reset controls show. A replacement
 * goes out to ReplaceExerciseActivity and comes back through onActivityResult into
 * handleActionReplaced, which also keeps paired exercises (groupActions) together. Saving stores
 * the unwrapped list in EditedWorkoutStore, and finish always reports RESULT_OK.
 */
package splits.splitstraining.dothesplits.splitsin30days.editplan

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import adapter.RecyclerAdapter
import app.ui.binding.WorkoutDetailBinding
import extensions.clickWithDebounce
import extensions.cloneActions
import extensions.cloneWrappers
import extensions.copyActionFields
import extensions.unwrapActions
import extensions.wrapActions
import com.google.gson.Gson
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import dialog.DialogHelper
import app.prinozo.FineAdjustCalculator
import app.prinozo.FineAdjustStore
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ActionItemListener
import listeners.ActionSelectListener
import listeners.SwipeTouchListener
import promo.SlideOverlay
import screen.ScreenSetup
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.ExerciseInfoMviActivity
import splits.splitstraining.dothesplits.splitsin30days.prinozo.FineAdjustRecord
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import splits.splitstraining.dothesplits.splitsin30days.views.FixedLinearLayoutManager
import splits.splitstraining.dothesplits.splitsin30days.views.SwipeMenuLayout
import theme.ThemeSetup
import splits.training.explore.ExploreLockHelper
import splits.training.explore.WorkoutRepository
import app.exercise.replace.ActionEditAdapter
import app.exercise.replace.ActionListEntry
import app.exercise.replace.EditWorkoutViewModel
import app.exercise.replace.EditedWorkoutStore
import app.exercise.replace.WorkoutCache

class EditWorkoutActivity : BaseActivity() {
    companion object {
        /**
         * Launches the editor for one workout id and day with request code 300, so the calling
         * activity receives a result when the editor finishes.
         */
        fun start(activity: Activity, workoutId: Long, workoutDay: Int){
            Intent(activity, EditWorkoutActivity::class.java).apply {
                putExtra("extra_workout_id", workoutId)
                putExtra("workout_day", workoutDay)
            }.also { activity.startActivityForResult(it, 300) }
        }
    }

    private val TAG = "EditWorkoutActivity"

    /**
     * Planned workout set by initData on the IO dispatcher and null until then; resetWorkout
     * rebuilds the rows from its dataList.
     */
    private var workoutVo: WorkoutVo? = null

    /**
     * Both values are read once from the launch intent; a missing extra gives 0 for the id and -1
     * for the day, and together they key the repository load and the saved edits.
     */
    private val workoutId: Long by lazy { intent.getLongExtra("extra_workout_id", 0L) }
    private val workoutDay by lazy { intent.getIntExtra("workout_day", -1) }
    private val binding by viewBinding(WorkoutDetailBinding::bind)
    private val adapter = RecyclerAdapter()
    /**
     * Planned action list, kept unchanged as the reference that canReset compares the live list
     * against; empty until the load finishes.
     */
    private var items: List<ActionListVo> = emptyList()
    private val viewModel: EditWorkoutViewModel by viewModels()
    /**
     * Created in initAdapter, so handleActionReplaced, resetWorkout and scheduleHighlightReset
     * rely on the adapter having been built first.
     */
    private lateinit var itemViewBinder: ActionEditAdapter
    /**
     * Requesting the layout id also applies the system bar style as a side effect.
     */
    override fun getLayoutResId() = R.layout.workout_detail.also {
        WindowInsetsHelper.setSystemBarStyle(this)
    }

    /**
     * Applies the chosen exercise to the row at editedPosition on a cloned list, which setItems
     * swaps in at the end. Paired exercises follow three cases: if both old and new exercises have
     * partners, the old partner row is overwritten; if only the old one has a partner present,
     * that row is removed; if only the new one has a partner, a copy of it is inserted right after
     * the edited row.
     */
    private fun handleActionReplaced(newActionId: Int){
        // editedPosition is stored by openReplaceAction before the replace screen opens; without
        // it there is no row to change.
        val editedPosition = viewModel.editedPosition.value?: return
        val workout = WorkoutCache.getWorkout()
        // The returned id must match an action in the cached workout's dataList, otherwise the
        // result is ignored.
        val newAction = workout.dataList.firstOrNull { it.actionId == newActionId } ?: return
        try {
            // Drops highlight marks left from an earlier replacement so only rows touched now are
            // highlighted.
            itemViewBinder.replacedPositions.clear()
            // Snapshot of the rows before any insert or removal, used to locate the old exercise's
            // partner row.
            val oldItems = adapter.getItems().toList()
            val newItems = cloneWrappers(adapter.getItems() as List<ActionListEntry>).toMutableList()
            val currentItem = newItems.getOrNull(editedPosition) ?: return
            val currentAction = currentItem.actionListVo
            val oldActionId = currentAction.actionId
            // origin 1 marks the row as changed by the user; isActionEditable treats any non-zero
            // origin that way.
            currentItem.origin = 1
            currentAction.copyActionFields(newAction)
            itemViewBinder.replacedPositions.add(editedPosition)
            adapter.notifyItemChanged(editedPosition)
            val oldExerciseVo = workout.exerciseVoMap[oldActionId]
            var oldRelatedIndex = -1
            if (oldExerciseVo != null){
                val oldRelatedIds = oldExerciseVo.groupActions
                if (!oldRelatedIds.isNullOrEmpty()){
                    for (oldRelatedId in oldRelatedIds){
                        // Takes the first listed partner that is actually present; for
                        // groupActions [12, 15] with only 15 among the rows, the index of the row
                        // holding 15 is used.
                        val index = oldItems.indexOfFirst { (it as? ActionListEntry)?.actionListVo?.actionId == oldRelatedId }
                        if (index >= 0) {
                            oldRelatedIndex = index
                            break
                        }
                    }
                }
                val newExerciseVo = workout.exerciseVoMap[newActionId]
                if (newExerciseVo != null) {
                    val newRelatedIds = newExerciseVo.groupActions
                    // Only the first partner id of the new exercise is considered.
                    val newRelatedId = newRelatedIds?.firstOrNull()
                    if (newRelatedId != null) {
                        val newRelatedAction = workout.dataList.firstOrNull { it.actionId == newRelatedId }
                        if (newRelatedAction != null) {
                            // The new partner takes the edited row's time so both halves of the
                            // pair keep the same duration.
                            newRelatedAction.time = currentAction.time
                        }
                        if (newRelatedAction != null && oldRelatedIndex >= 0){
                            val oldRelatedItem = newItems.getOrNull(oldRelatedIndex)
                            val oldRelatedAction = oldRelatedItem?.actionListVo
                            if (oldRelatedItem != null && oldRelatedAction != null) {
                                oldRelatedItem.origin = 1
                                oldRelatedAction.copyActionFields(newRelatedAction)
                                itemViewBinder.replacedPositions.add(oldRelatedIndex)
                                adapter.notifyItemChanged(oldRelatedIndex)
                            }
                        } else if (oldRelatedIndex >= 0){
                            // The old exercise had a partner row but the new partner id is not in
                            // dataList, so the old partner row is dropped.
                            newItems.removeAt(oldRelatedIndex)
                            adapter.notifyItemRemoved(oldRelatedIndex)
                        } else if (newRelatedAction != null){
                            // The partner goes directly below the edited row; replacing row 3
                            // inserts the partner at 4.
                            val insertPosition = editedPosition + 1
                            // The Gson round trip builds a separate object so the inserted row
                            // does not share the cached action; if serialization throws, the
                            // cached object itself is used.
                            val copy = Gson().run {
                                try {
                                    this.fromJson(this.toJson(newRelatedAction), ActionListVo::class.java)
                                } catch (e: Exception) {
                                    newRelatedAction
                                }
                            }
                            val copyItem = ActionListEntry(copy)
                            copyItem.origin = 1

                            newItems.add(insertPosition, copyItem)
                            itemViewBinder.replacedPositions.add(insertPosition)
                            adapter.notifyItemInserted(insertPosition)
                        }
                    } else if (oldRelatedIndex >= 0) {
                        // The new exercise has no partner, so the old partner row is removed.
                        newItems.removeAt(oldRelatedIndex)
                        adapter.notifyItemRemoved(oldRelatedIndex)
                    }
                }
            }
            // Publishes the edited list to the adapter and the view model so save and reset checks
            // see the replacement.
            adapter.setItems(newItems)
            viewModel.curActionList.value = newItems
            scheduleHighlightReset()
            updateButtons()
            // After 500 ms the marks are cleared so rows bound later are no longer highlighted,
            // unless the activity is finishing.
            lifecycleScope.launch {
                delay(500)
                if (!isFinishing) {
                    itemViewBinder.replacedPositions.clear()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showResetDialog(){
        val message = getString(R.string.rd_reset_workout_msg)
        val okText = getString(R.string.ok)
        val cancelText = getString(R.string.cancel)
        // Only the confirm choice resets; cancelling leaves the edits in place.
        DialogHelper.showConfirmDialog(this, message, okText, cancelText, { resetWorkout() })
    }

    /**
     * True when the live list differs from the snapshot taken at load or at the last reset; false
     * when either list is missing. Drives the save control and the exit prompt.
     */
    private fun hasUnsavedChanges(): Boolean {
        val curList = viewModel.curActionList.value ?: return false
        val beforeList = viewModel.beforeEditActionList.value ?: return false
        return isListChanged(curList, beforeList)
    }

    /**
     * Compares the live list with the planned workout in items, wrapped fresh on each call; false
     * before items are loaded or while there is no live list.
     */
    private fun canReset(): Boolean {
        val currentList = viewModel.curActionList.value
        if (items.isNotEmpty() && currentList != null) {
            val originalList = wrapActions(items)
            return isListChanged(originalList, currentList)
        }
        return false
    }

    /**
     * Lets the row binder mark changed rows: a row is matched to the snapshot by uuid, a row with
     * no match there (such as an inserted partner copy) counts as changed, and a matched row is
     * changed when its action id or time differs.
     */
    private fun isItemChanged(newItem: ActionListEntry, position: Int): Boolean {
        val curList = viewModel.beforeEditActionList.value ?: return false
        val oldItem = curList.firstOrNull { it.uuid == newItem.uuid } ?: return true
        val newAction = newItem.actionListVo
        val oldAction = oldItem.actionListVo
        if (newAction.actionId != oldAction.actionId) return true
        if (newAction.time != oldAction.time) return true
        return false
    }

    /**
     * Compares position by position, only action id and time; a different size is always a change
     * and a null list never is. Swapping rows 0 and 1 reports a change at index 0.
     */
    private fun isListChanged(list1: List<ActionListEntry>?, list2: List<ActionListEntry>?): Boolean {
        if (list1 == null || list2 == null) return false
        if (list1.size != list2.size) return true

        for (i in list1.indices) {
            val item1 = list1[i].actionListVo
            val item2 = list2[i].actionListVo
            if (item2.actionId != item1.actionId) return true
            if (item2.time != item1.time) return true
        }
        return false
    }

    /**
     * Rows with origin 0 count as not edited; handleActionReplaced sets origin 1 on each row it
     * writes.
     */
    private fun isActionEditable(position: Int, actionItem: ActionListEntry) = actionItem.origin != 0

    private fun updateButtons(){
        updateSaveButton()
        updateResetButton()
    }

    private fun updateSaveButton(){
        val hasChanges = hasUnsavedChanges()
        // contentLayout is visible only while unsaved changes exist.
        binding.contentLayout.visibility = if (hasChanges) View.VISIBLE else View.GONE
    }

    private fun updateResetButton(){
        val hasChanges = canReset()
        // statusText opens the reset dialog and is visible only while canReset holds.
        binding.statusText.visibility = if (hasChanges) View.VISIBLE else View.GONE
    }

    private fun openReplaceAction(actionVo: ActionListVo, position: Int){
        // Remembers the row being replaced; handleActionReplaced reads it when the result arrives
        // under request code 301.
        viewModel.editedPosition.value = position
        kotlin.runCatching {
            ReplaceExerciseActivity.startForResult(this, actionVo.actionId, 301)
        }.onFailure {
            it.printStackTrace()
        }
    }

    private fun resetWorkout(){
        // Rebuilds the rows from a clone of the planned actions, then sets the live list and
        // snapshot to the same content so hasUnsavedChanges becomes false.
        val origin = cloneActions(workoutVo?.dataList)
        val list = wrapActions(origin)
        viewModel.curActionList.value = list
        viewModel.beforeEditActionList.value = cloneWrappers(list)
        val workout = WorkoutCache.getWorkout()
        val workoutCopy = workout.copy(origin)
        // The row binder gets a workout copy holding the planned actions so rows bind against
        // them.
        itemViewBinder.setWorkout(workoutCopy)
        adapter.setItems(list)
        adapter.notifyDataSetChanged()
        // The save control is hidden directly because nothing differs from the snapshot after a
        // reset.
        binding.contentLayout.visibility = View.GONE
        updateResetButton()
    }

    private fun saveWorkout() {
        val curList = viewModel.curActionList.value
        // Without a live list the screen closes without saving.
        if (curList == null) {
            finish()
            return
        }
        AppEventSender.sendEvent("edit_save_click")
        // An empty list is not stored; the screen closes in both cases.
        if (!curList.isNullOrEmpty()) {
            EditedWorkoutStore.saveActions(workoutId, workoutDay, unwrapActions(curList))
        }
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun observeData(){
        super.observeData()
        // Shows the live row count in parentheses, for example "(7)" for seven rows.
        viewModel.curActionList.observe(this) {
            val size = it?.size ?: 0
            binding.countText.text = "(${size})"
        }
    }

    override fun finish() {
        // The caller always receives RESULT_OK, whether or not anything was saved.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 301 with result code 1000 carries a replacement; a missing or negative
        // action_id is ignored.
        if (requestCode == 301 && resultCode == 1000) {
            val newActionId = data?.getIntExtra("action_id", -1) ?: -1
            if (newActionId < 0) return
            handleActionReplaced(newActionId)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Loads and plans the workout on the IO dispatcher, fills WorkoutCache with its action ids,
     * then builds the adapter back on the main thread.
     */
    override fun initData(savedInstanceState: Bundle?){
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val oldWorkout = WorkoutRepository.getWorkout(workoutId, workoutDay)
                if (oldWorkout != null){
                    val newWorkout = WorkoutHelper.planifyWorkout(this@EditWorkoutActivity, oldWorkout, ExploreLockHelper.typeIndex(workoutId))
                    workoutVo = newWorkout
                    items = newWorkout?.dataList ?: emptyList()
                    // The rows and the replacement list read their exercises from the cache.
                    WorkoutCache.loadWorkout(items.map { it.actionId })
                }
            }
            // With saved state the view model's live list is used so edits survive recreation; a
            // fresh start uses a clone of the plan. If either source is missing, the adapter is
            // not built.
            val originList = if (savedInstanceState != null) {
                val currentList = viewModel.curActionList.value ?: return@launch
                unwrapActions(currentList) ?: return@launch
            } else {
                if (items.isEmpty()) return@launch
                cloneActions(items)
            }
            initAdapter(originList)
            // Button visibility is refreshed once the lists exist.
            updateButtons()
        }
    }

    override fun initViews() {
        super.initViews()
        ThemeSetup.setUp(this)
        ScreenSetup.setUp(this)
        WindowInsetsHelper.applyInsetPadding(binding.root)
        binding.recyclerView.layoutManager = FixedLinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnItemTouchListener(SwipeMenuLayout.OnSwipeItemTouchListener(this))
        binding.statusText.clickWithDebounce {
            showResetDialog()
        }
        binding.headerImage.clickWithDebounce { confirmExit() }
        binding.hintText.clickWithDebounce { saveWorkout() }
        // durationText closes directly, skipping the unsaved-changes prompt that back and
        // headerImage go through.
        binding.durationText.clickWithDebounce { finish() }
    }

    private fun confirmExit() {
        // With changes, a three-choice dialog offers save (store and close) or discard (close
        // without storing); otherwise the screen closes directly.
        val hasChanges = hasUnsavedChanges()
        if (hasChanges) {
            val message = getString(R.string.rd_ex_settings_unsave)
            val saveText = getString(R.string.save)
            val discardText = getString(R.string.rd_discard)
            DialogHelper.showThreeChoice(this, message, saveText, discardText, { saveWorkout() }, { finish() })
        } else {
            finish()
        }
    }

    /**
     * Removes the partner row of an exercise that was just removed, using only its first partner
     * id. The search runs from containerIndex to the end, then from containerIndex back to 0;
     * removing row 2 whose partner sat at 3 finds the partner at 2 after the shift.
     */
    private fun removeActionFromList(actionId: Int, containerIndex: Int) {
        val workout = WorkoutCache.getWorkout()
        val oldAction = workout.exerciseVoMap?.get(actionId) ?: return
        val oldRelatedIds = oldAction.groupActions ?: return
        val oldRelatedId = oldRelatedIds.firstOrNull() ?: return
        // Works on the adapter's own list, so the removal changes what the adapter shows.
        val items = adapter.getItems() as MutableList<ActionListEntry>
        // Look for the related action after the removed one first, then before it
        var index = (containerIndex until items.size).firstOrNull { position ->
            items.getOrNull(position)?.actionListVo?.actionId == oldRelatedId
        } ?: -1
        if (index < 0) {
            for (i in containerIndex downTo 0) {
                val item = items.getOrNull(i)?.actionListVo
                if (item != null && item.actionId == oldRelatedId) {
                    index = i
                    break
                }
            }
        }
        if (index >= 0) {
            adapter.getItems().removeAt(index)
            adapter.notifyItemRemoved(index)
        }
    }

    /**
     * At least one exercise must remain: a single row is never removed, and with two rows removal
     * is refused when a row holding the first partner id of this exercise exists. A refused
     * removal shows an overlay message and rebinds the row.
     */
    private fun removeAction(actionVo: ActionListVo, position: Int) {
        val itemCount = adapter.itemCount
        if (itemCount <= 2) {
            if (itemCount == 1) {
                SlideOverlay.showStyleB(this, window.decorView as ViewGroup, getString(R.string.rd_one_action_alert_msg))
                adapter.notifyItemChanged(position)
                return
            }

            val curWorkout = WorkoutCache.getWorkout()
            val exerciseVo = curWorkout.exerciseVoMap?.get(actionVo.actionId)
            val relatedIds = exerciseVo?.groupActions
            if (!relatedIds.isNullOrEmpty()) {
                val allItems = adapter.getItems()
                for (item in allItems) {
                    if ((item as? ActionListEntry)?.actionListVo?.actionId == relatedIds.firstOrNull()) {
                        SlideOverlay.showStyleB(this, window.decorView as ViewGroup, getString(R.string.rd_one_action_alert_msg))
                        adapter.notifyItemChanged(position)
                        return
                    }
                }
            }
        }

        // When the last row is removed, the new last row is rebound; removing index 4 of 5
        // refreshes index 3.
        val isLast = position == adapter.itemCount - 1
        adapter.getItems().removeAt(position)
        adapter.notifyItemRemoved(position)
        if (isLast) adapter.notifyItemChanged(position - 1)
        // position now points at the row that followed the removed one, which is where the partner
        // search starts.
        removeActionFromList(actionVo.actionId, position)
        updateButtons()
        // The view model receives the adapter's list itself, so later changes to that list also
        // appear in curActionList.
        viewModel.curActionList.value = adapter.getItems() as List<ActionListEntry>
    }

    override fun onResume() {
        super.onResume()
        AppEventSender.sendEvent("edit_show")
        // Visibility is recomputed on every resume, including after returning from the info or
        // replace screens.
        updateButtons()
    }

    /**
     * Builds the row binder around a copy of the cached workout holding the given actions and
     * wires its callbacks: row clicks open the info screen, view clicks open replacement, the
     * remove callback removes rows, the drag handle starts a touchHelper drag, and the change and
     * edit predicates come from this activity. Fine adjust records are passed in as well.
     */
    private fun initAdapter(items: List<ActionListVo>) {
        val curWorkout = WorkoutCache.getWorkout()
        val realWorkout = curWorkout.copy(items)
        val swipeCallback = createSwipeCallback()
        // Drags begin only from the row handle, because long-press drag is disabled in the
        // callback.
        val touchHelper = ItemTouchHelper(swipeCallback)
        touchHelper.attachToRecyclerView(binding.recyclerView)
        itemViewBinder = ActionEditAdapter(
            this,
            realWorkout,
            object : ActionItemListener<ActionListVo> {
                override fun onItemClick(actionItem: ActionListVo, position: Int) {
                    // Clicks reported at -1 have no adapter position and are ignored.
                    if (position == -1) return
                    openInfoAction(actionItem, position)
                }

                override fun onItemViewClick(
                    actionItem: ActionListVo,
                    position: Int,
                    view: View
                ) {
                    if (position == -1) return
                    openReplaceAction(actionItem, position)
                }
            },
            object : ActionSelectListener<ActionListVo> {
                override fun removeActionCallback(actionItem: ActionListVo, position: Int) {
                    if (position == -1) return
                    removeAction(actionItem, position)
                }
            },
            SwipeTouchListener { holder -> touchHelper.startDrag(holder) },
            changeListener = {
                updateButtons()
            },
            isValueChange = { newItem, position ->
                isItemChanged(newItem, position)
            },
            isNewAction = { position, newItem ->
                isActionEditable(position, newItem)
            },
            loadFineAdjustRecords()
        )
        // The snapshot and the live list are filled only when still null, so values kept by the
        // view model across recreation are not overwritten.
        val wrappedItems = wrapActions(items)
        val beforeEditList = viewModel.beforeEditActionList.value
        if (beforeEditList == null) {
            viewModel.beforeEditActionList.value = cloneWrappers(wrappedItems)
        }

        if (viewModel.curActionList.value == null) {
            viewModel.curActionList.value = wrappedItems
        }

        // The binder observes this activity's lifecycle.
        lifecycle.addObserver(itemViewBinder)
        adapter.register(ActionListEntry::class.java, itemViewBinder)
        adapter.setItems(wrappedItems)
    }

    /**
     * The info screen gets a workout copy built from the live edits, so its order and replacements
     * match the list on screen.
     */
    private fun openInfoAction(actionVo: ActionListVo, position: Int){
        viewModel.editedPosition.value = position
        kotlin.runCatching {
            val curList = viewModel.curActionList.value ?: return
            val curWorkout = WorkoutCache.getWorkout().copy(unwrapActions(curList))
            kotlin.runCatching {
                ExerciseInfoMviActivity.start(this, curWorkout, position, 1, false, false, false)
            }.onFailure {
                it.printStackTrace()
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * After 3 seconds, repaints each position still marked for highlight and clears the marks,
     * unless the activity is finishing.
     */
    private fun scheduleHighlightReset() {
        binding.recyclerView.postDelayed({
            if (!isFinishing) {
                val positionsToReset = itemViewBinder.replacedPositions.toList()
                itemViewBinder.replacedPositions.clear()
                positionsToReset.forEach { position ->
                    adapter.notifyItemChanged(position)
                }
            }
        }, 3000)
    }


    /**
     * Records are loaded only when fine adjust is enabled and the workout id is a built-in type;
     * otherwise an empty list is returned.
     */
    private fun loadFineAdjustRecords(): List<FineAdjustRecord> {
        val isFineAdjustEnable = FineAdjustCalculator.isEnabled(this)
        if (!isFineAdjustEnable) return listOf()
        val isBuiltIn = ExploreLockHelper.isBuiltinType(workoutId)
        if (!isBuiltIn) return listOf()
        return FineAdjustStore.getRecords(workoutId)
    }

    /**
     * Allows vertical dragging only with no swipe directions; drags start from the row handle
     * through SwipeTouchListener.
     */
    private fun createSwipeCallback() = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int = makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        )

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        // Moves the dragged row one step at a time so the rows between keep their order: moving
        // from 1 to 4 swaps (1,2), (2,3), (3,4), leaving the row at 4 and rows 2 to 4 shifted up
        // by one. Returns true so ItemTouchHelper keeps tracking the drag.
        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            kotlin.runCatching {
                val fromPosition = source.adapterPosition
                val toPosition = target.adapterPosition
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(adapter.getItems(), i, i + 1)
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(adapter.getItems(), i, i - 1)
                    }
                }
                // The view model's live list follows every step of the drag.
                viewModel.curActionList.value = adapter.getItems() as List<ActionListEntry>
                try {
                    adapter.notifyItemMoved(fromPosition, toPosition)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Rebuild the screen when the move can't be applied to the list
                    recreate()
                }
                // Visibility is rechecked after each step, since a move changes the order that the
                // comparisons check.
                updateButtons()
            }.onFailure {
                it.printStackTrace()
            }
            return true
        }
    }

}
