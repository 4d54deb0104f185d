/*
 * Typed top-level course categories matching the workout_type strings in config JSON.
 */
package workout.model

enum class WorkoutType(val value: String) {
    BODY_PART("body_part"),
    GOAL_ORIENTED("goal_oriented"),
    FUNCTIONAL("functional"),
    WARMUP_STRETCH_COOLDOWN("warmup_stretch_cooldown");

    companion object {
        /**
         * Returns null for unknown strings; DisWorkoutConfig substitutes BODY_PART.
         */
        fun fromValue(value: String): WorkoutType? {
            return values().find { it.value == value }
        }
    }
}
