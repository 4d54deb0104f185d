/*
 * Declares a closed set of edit-plan events, so a `when` over EditPlanEvent can be exhaustive, and
 * each subclass carries only the data for its one kind of change.
 */
package splits.splitstraining.dothesplits.splitsin30days.editplan

import androidx.lifecycle.data.vo.ActionListVo

sealed class EditPlanEvent {
    class ActionListLoaded(
        val action: ActionListVo
    ): EditPlanEvent()

    class PositionChanged protected constructor(): EditPlanEvent() {
        var position = 0
            private set
    }

    class ActionSelected(
        val currentActionId: Int
    ): EditPlanEvent()

    class QueryChanged(val query: String): EditPlanEvent()

    class SelectionChanged protected constructor(): EditPlanEvent() {
        lateinit var selectedIds: List<Int>
            private set
    }
}
