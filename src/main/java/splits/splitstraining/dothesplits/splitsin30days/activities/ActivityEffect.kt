/*
 * Closed set of one-shot effects an activity reacts to: finish with a position and action list,
 * show a toast, or nothing.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import androidx.lifecycle.data.vo.ActionListVo
import app.mvi.ActionEffect

sealed class ActivityEffect : ActionEffect {
    data class FinishWithResult(val position: Int, val actionListVo: ActionListVo) : ActivityEffect()
    data class ShowToast(val messageResId: Int) : ActivityEffect()
    object NoEffect : ActivityEffect()
}
