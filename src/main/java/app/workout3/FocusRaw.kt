package app.workout3

/**
 * Private at top level, so visible only inside this file.
 */
private data class FocusRaw(
    val nameKey: String,
    val iconHash: String,
    val listId: Long
)
