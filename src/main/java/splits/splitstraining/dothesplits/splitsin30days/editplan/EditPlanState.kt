/*
 * Sealed effect pairing the previous action id, nullable, with the current one.
 */
package splits.splitstraining.dothesplits.splitsin30days.editplan

import app.mvi.ActionEffect

sealed class EditPlanState : ActionEffect {
    class ActionChange(
        val lastActionId: Int?,
        val currentActionId: Int
    ) : EditPlanState()
}
