/*
 * Builds the fine-adjust preview for one plan day and keeps it in screen state. An Init event
 * first stores the plan, day, type and source with loaded cleared, then builds rows off the main
 * thread and writes them back with loaded set. Time-based actions get a before value from the
 * saved adjustment history and an after value from that history plus one generated record. Back
 * and Close do nothing in this class.
 */
package prinozo.preview

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.prinozo.FineAdjustCalculator
import app.prinozo.FineAdjustStore
import app.mvi.ActionEffect
import app.mvi.MviBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splits.training.explore.WorkoutRepository

class FineAdjustPreviewVm(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : MviBaseViewModel<FineAdjustPreviewState, FineAdjustEvent, ActionEffect>(
    application,
    savedStateHandle
) {

    override fun getState(): FineAdjustPreviewState = FineAdjustPreviewState()

    fun onEvent(event: FineAdjustEvent) {
        when (event) {
            is FineAdjustEvent.Init -> loadPreview(event.planId, event.day, event.adjustType, event.from)
            // Both events are accepted but leave state unchanged.
            FineAdjustEvent.Close,
            FineAdjustEvent.Back -> Unit
        }
    }

    private fun loadPreview(planId: Long, day: Int, adjustType: Int, from: Int) {
        // Marks a new load as pending before any background work starts, so the screen can show
        // loading while older rows stay in place.
        reduce { updateState(planId, day, adjustType, from, it) }
        viewModelScope.launch {
            // The repository and store reads run on the IO dispatcher, and only the finished list
            // returns to the coroutine.
            val rows = withContext(Dispatchers.IO) {
                buildRows(planId = planId, day = day, adjustType = adjustType)
            }
            // The reducer receives the current state, so the plan fields set by updateState are
            // kept alongside the new rows.
            reduce { withRows(rows, it) }
        }
    }

    private fun updateState(
        planId: Long, day: Int, adjustType: Int, from: Int, state: FineAdjustPreviewState,
    ): FineAdjustPreviewState {
        // copy leaves rows untouched, so the previous list remains until withRows replaces it.
        return state.copy(
            planId = planId,
            day = day,
            adjustType = adjustType,
            from = from,
            loaded = false
        )
    }

    private fun withRows(
        rows: List<FineAdjustPreviewRow>,
        state: FineAdjustPreviewState
    ): FineAdjustPreviewState {
        return state.copy(
            rows = rows,
            loaded = true
        )
    }

    /**
     * buildRows
     *
     * 將 Workout 的 dataList 轉換成可顯示的預覽資料清單（Preview Rows）。
     *
     * 處理流程：
     * 1) 取得該天的 Workout；若取不到或沒有 dataList 則直接回傳空清單。
     * 2) 逐一處理每個 action（null 項目略過）：
     *      - actionId：用來在 Workout 的 exerciseVoMap 中找到動作名稱；找不到時以 actionId 當名稱。
     *      - unit == "s" 表示時間型動作，其他為次數型動作。
     * 3) 對於每個動作，計算「調整前」與「調整後」字串，再包成 FineAdjustPreviewRow：
     *    A. 時間型（unit == "s"）：
     *       - before = applyRecords(time, 歷史微調記錄)
     *       - after  = applyRecords(time, 歷史微調記錄 + 依 adjustType 產生的下一筆微調記錄)
     *       - 再用 formatDuration(seconds) 轉成 m:ss（例如 75 -> 1:15）。
     *    B. 次數型：
     *       - beforeText = afterText = "×{time}"（不做微調計算）。
     */
    private fun buildRows(planId: Long, day: Int, adjustType: Int): List<FineAdjustPreviewRow> {
        val workout = WorkoutRepository.getWorkout(planId, day) ?: return emptyList()
        val actionList = workout.dataList ?: return emptyList()
        val actionVoMap = workout.exerciseVoMap
        val records = FineAdjustStore.getRecords(planId)
        // The generated record only feeds the after value and is not saved, so before shows the
        // saved history and after previews one more step.
        val nextRecord = FineAdjustCalculator.createNextRecord(records, adjustType)
        val recordsAfter = records + nextRecord

        return actionList.mapNotNull { row ->
            if (row == null) return@mapNotNull null

            val actionName = actionVoMap?.get(row.actionId)?.name ?: row.actionId.toString()
            // Only a unit of exactly "s" counts as time; any other unit, including null, is shown
            // as a count.
            if (row.unit == "s") {
                val before = FineAdjustCalculator.applyRecords(row.time, records)
                val after = FineAdjustCalculator.applyRecords(row.time, recordsAfter)
                FineAdjustPreviewRow(
                    actionId = row.actionId,
                    actionName = actionName,
                    beforeText = formatDuration(before),
                    afterText = formatDuration(after),
                    isTimeAction = true,
                )
            } else {
                // Here time holds the repetition count, so a time of 12 shows "×12" on both sides.
                val countText = "×${row.time}"
                FineAdjustPreviewRow(
                    actionId = row.actionId,
                    actionName = actionName,
                    beforeText = countText,
                    afterText = countText,
                    isTimeAction = false,
                )
            }
        }
    }

    /**
     * For example, 125 gives "2:05" and 45 gives "0:45".
     */
    private fun formatDuration(seconds: Int): String {
        return if (seconds >= 60) {
            "%d:%02d".format(seconds / 60, seconds % 60)
        } else {
            "0:%02d".format(seconds)
        }
    }

}
