/*
 * Holds a focus entry's name key, icon hash and list id.
 */
package app.workout3

internal data class FocusRaw(
    val nameKey: String,
    val iconHash: String,
    val listId: Long
)
