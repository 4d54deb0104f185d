/*
 * Serializable base for list rows, holding a private integer row type.
 */
package app.exercise.replace

import java.io.Serializable

open class BaseListItem(private val type: Int) : Serializable {
    companion object {
        const val TYPE_CHECK = 1
    }
}
