/*
 * Pairs each safety tip with its text resource and an optional category, and groups the tips for
 * lookup.
 */
package safety.tips

import res.R

/**
 * The spoken stretch-safety tips: one group per action category, and general tips for any action.
 */
enum class SafetyTip(val category: ActionCategory?, val textRes: Int) {
    PRESS(ActionCategory.PRESS, R.string.safety_tip_press),
    HIPS(ActionCategory.HIPS, R.string.safety_tip_hips),
    BACK_LEG(ActionCategory.BACK_LEG, R.string.safety_tip_back_leg),
    FRONT_LEG(ActionCategory.FRONT_LEG, R.string.safety_tip_front_leg),
    SPINE(ActionCategory.SPINE, R.string.safety_tip_spine),
    LEG_SWING(ActionCategory.LEG_SWING, R.string.safety_tip_leg_swing),
    NECK(ActionCategory.NECK, R.string.safety_tip_neck),
    GENERAL(null, R.string.safety_tip_general);

    companion object {
        /**
         * The filter drops null categories first, so the non-null assertion holds; categories with
         * no tip are absent from the map, and tips within a group keep declaration order.
         */
        fun categoryMap(): Map<ActionCategory, List<SafetyTip>> =
            values().filter { it.category != null }.groupBy { it.category!! }

        fun generalTips(): List<SafetyTip> = values().filter { it.category == null }
    }
}
