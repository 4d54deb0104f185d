/*
 * Holds one pain relief entry's keys, icon hash and workout id.
 */
package app.workout3

internal data class PainReliefRaw(
    val nameKey: String,
    val shortKey: String,
    val iconHash: String,
    val workoutId: Long
)
