/*
 * Holds one fine-adjust entry (index, type, raw delta, timestamp); every field has a default, so
 * it can be built with no arguments.
 */
package splits.splitstraining.dothesplits.splitsin30days.prinozo

import androidx.annotation.Keep

@Keep
data class FineAdjustRecord(
    val adjustIndex: Int = 0,
    val adjustType: Int = 1,
    val rawDelta: Float = 0f,
    val timestamp: Long = 0L
)
