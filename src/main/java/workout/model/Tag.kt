/*
 * Course tag codes from config JSON; only "popular" is defined, and fromValue returns null for
 * anything else.
 */
package workout.model

enum class Tag(val value: String) {
    POPULAR("popular");

    companion object {
        fun fromValue(value: String): Tag? {
            return values().find { it.value == value }
        }
    }
}
