/*
 * Holds one goal entry: name key, icon hash and list id.
 */
package app.workout3

internal data class GoalRaw(
    val nameKey: String,
    val iconHash: String,
    val listId: Long
)
