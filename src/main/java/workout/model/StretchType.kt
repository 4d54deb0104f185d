/*
 * Typed stretch subcategories matching the sub_category strings of workout config JSON.
 */
package workout.model

enum class StretchType(val value: String) {
    FULL_BODY_STRETCH("full_body_stretch"),
    LOWER_BODY_STRETCH("lower_body_stretch"),
    UPPER_BODY_STRETCH("upper_body_stretch"),
    SCENE_STRETCH("scene_stretch"),
    COOLDOWN("cooldown");

    companion object {
        /**
         * Returns null for any string outside the five codes.
         */
        fun fromValue(value: String): StretchType? {
            return values().find { it.value == value }
        }
    }
}
