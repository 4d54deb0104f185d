package app.workout3

/** Raw item entry for Flex items. */
internal data class FlexRaw(
    val nameKey: String,
    val shortKey: String,
    val iconHash: String,
    val workoutId: Long
)
