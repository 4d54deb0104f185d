package app.workout3

/** Raw data for Fat Burning items. */
internal data class BurnRaw(
    val nameKey: String,
    val shortTemplate: String,
    val iconHash: String,
    val workoutId: Long
)
