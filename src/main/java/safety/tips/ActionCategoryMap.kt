/*
 * Maps numeric action ids to an ActionCategory through one fixed table, built the first time the
 * object is used. SafetyTipPicker calls categoryOf to decide whether an action gets a tip at all
 * and which category pool to draw it from. Any id not listed here gets no tip.
 */
package safety.tips

object ActionCategoryMap {

    /**
     * Each list puts its ids with one category. If an id appeared in two lists, the later put
     * would overwrite the earlier one, so the order of the blocks would decide.
     */
    private val categoryByActionId: Map<Int, ActionCategory> = buildMap {
        listOf(
            607, 616, 617, 618, 619, 620, 621, 622, 623, 624,
            625, 626, 627, 629, 630,
            707, 708, 709, 710, 711, 712,
            715, 716, 717, 718,
            734,
        ).forEach { put(it, ActionCategory.PRESS) }
        listOf(
            22, 129, 222, 334, 386, 402, 403, 409, 452,
            608, 609, 614, 615, 628, 631,
            642, 693, 706, 713, 714, 719, 720,
            1521, 1522, 1523, 1524,
        ).forEach { put(it, ActionCategory.HIPS) }
        listOf(
            330, 331, 332, 333, 398, 399, 401, 581,
            610, 611, 612, 613,
            635, 636, 637, 638, 643, 644,
            694, 695, 702, 703,
            901, 902, 1527,
        ).forEach { put(it, ActionCategory.BACK_LEG) }
        listOf(
            154, 199, 200,
        ).forEach { put(it, ActionCategory.FRONT_LEG) }
        listOf(
            133, 141, 175, 196, 197,
            239, 240, 305, 306, 404,
            405, 413, 414,
            530, 534, 574,
        ).forEach { put(it, ActionCategory.SPINE) }
        listOf(
            639, 641, 71,
        ).forEach { put(it, ActionCategory.LEG_SWING) }
        listOf(
            292, 293, 294, 295,
        ).forEach { put(it, ActionCategory.NECK) }
    }

    /**
     * Returns null for unlisted ids. For example, 1 gives null and 71 gives LEG_SWING.
     */
    fun categoryOf(actionId: Int): ActionCategory? = categoryByActionId[actionId]

    fun isMapped(actionId: Int): Boolean = actionId in categoryByActionId
}
