/*
 * Holds a Duration entry's name key, icon hash and target list id.
 */
package app.workout3

internal data class DurationRaw(
    val nameKey: String,
    val iconHash: String,
    val listId: Long
)
