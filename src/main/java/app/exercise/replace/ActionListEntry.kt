/*
 * Serializable wrapper around an ActionListVo with a mutable origin and a random UUID per
 * instance; data-class equality ignores both, since they are body properties.
 */
package app.exercise.replace

import androidx.lifecycle.data.vo.ActionListVo
import java.io.Serializable
import java.util.UUID

data class ActionListEntry(
    val actionListVo: ActionListVo
) : Serializable {
    var origin: Int = 0
    var uuid = UUID.randomUUID().toString()
    override fun toString(): String {
        return "SixActionListVo(actionListVo.id=${actionListVo.actionId}, origin=$origin)"
    }
}
