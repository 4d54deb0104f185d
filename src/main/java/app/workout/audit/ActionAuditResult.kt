package app.workout.audit

import androidx.lifecycle.data.vo.ActionFrames
import app.exercise.ExerciseVo

/**
 * Result of auditing a single workout action.
 */
data class ActionAuditResult(
    val actionId: Int,
    val actionName: String?,
    val missing: Set<MissingItem>,
    /** Available frame metadata, if any */
    val frames: ActionFrames?,
    /** Available exercise metadata (null if not in VO) */
    val exercise: ExerciseVo?,
) {
    /**
     * Name may still be null here, since the asset audit never marks a missing name.
     */
    val isComplete: Boolean get() = missing.isEmpty()
}
