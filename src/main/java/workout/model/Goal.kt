/*
 * Typed training goals keyed by the goal strings in workout config JSON.
 */
package workout.model

enum class Goal(val value: String) {
    SHAPING("shaping"),
    FAT_BURNING("fat_burning"),
    FACE_YOGA("face_yoga"),
    RELIEF("relief"),
    HEIGHT_INCREASE("height_increase"),
    CORRECTION("correction"),
    WARMUP("warmup"),
    STRETCHING("stretching"),
    COOLDOWN("cooldown");

    companion object {
        /**
         * Exact-match lookup; unknown strings return null.
         */
        fun fromValue(value: String): Goal? {
            return values().find { it.value == value }
        }
    }
}
