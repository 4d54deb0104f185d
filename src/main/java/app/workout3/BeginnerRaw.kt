package app.workout3

// 新手速成静态数据
internal data class BeginnerRaw(
    val nameKey: String,
    val shortKey: String,
    val iconHash: String,
    val workoutId: Long
)
