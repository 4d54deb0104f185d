/*
 * List row of check type that wraps an action with its heading, an optional highlighted title and
 * a label; toString shows only the action's id.
 */
package app.exercise.replace

import androidx.lifecycle.data.vo.ActionListVo

data class ReplaceActionItem(
    val action: ActionListVo,
    val head: String,
    var highlightText: String? = null,
    var label: String = ""
) : BaseListItem(TYPE_CHECK) {
    override fun toString(): String {
        return "ReplaceActionItem(actionId=${action.actionId},head='$head', highlightText=$highlightText, label='$label')"
    }
}
