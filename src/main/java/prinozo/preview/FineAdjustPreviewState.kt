package prinozo.preview

import app.mvi.UiState
import kotlinx.parcelize.Parcelize

/**
 * FineAdjustPreviewState
 *
 * 微調預覽頁的 UI 狀態（UiState）。
 *
 * 此頁只負責「預覽」：根據 Workout 原始資料與微調歷史，
 * 推算該天每一個 action 在微調前/後的數值，並以清單方式顯示。
 *
 * 重要資料來源：
 * - Workout：提供 action 的原始值，例如 time、actionId、unit。
 * - FineAdjustStore：提供對應 planId 的微調記錄歷史。
 *
 * @property planId 計畫 ID。
 * @property day 預覽目標的第幾天。
 * @property adjustType 微調類型：1=時間微調。
 * @property from 入口來源。
 * @property rows 預覽列表（由 Workout 的 action list 產生）。
 * @property loaded 是否已完成資料載入。
 */
@Parcelize
data class FineAdjustPreviewState(
    val planId: Long = 0,
    val day: Int = 0,
    val adjustType: Int = 1,
    val from: Int = 0,
    val rows: List<FineAdjustPreviewRow> = emptyList(),
    val loaded: Boolean = false,
) : UiState {
    /**
     * Only adjustType 1 counts as a time adjustment, and any other value gives false. The default
     * of 1 makes a fresh state time-based.
     */
    val isTimeAdjust: Boolean get() = adjustType == 1
}
