/*
 * Typed constants for the body-part code strings found in workout config JSON.
 */
package workout.model

enum class BodyPart(
    val value: String
) {
    LEG("leg"),
    BUTT("butt"),
    ABS("abs"),
    ARM("arm"),
    FULL_BODY("full_body"),
    CORE("core"),
    THIGH("thigh"),
    FACE("face"),
    SHOULDER("shoulder"),
    LOWER_BACK("lower_back"),
    NECK("neck"),
    KNEE("knee"),
    HEAD("head"),
    LOWER_BODY("lower_body"),
    UPPER_BODY("upper_body"),
    BACK("back"),
    CHEST("chest"),
    CALF("calf");

    companion object {
        /**
         * Linear scan with an exact, case-sensitive match; returns null for unknown codes so
         * callers can drop them.
         */
        fun fromValue(value: String): BodyPart? {
            return values().find { it.value == value }
        }
    }
}
