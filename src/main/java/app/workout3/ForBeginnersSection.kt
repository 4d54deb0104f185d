/*
 * Builds the beginners' row of workout cards on an explore page. A fixed table of six entries is
 * mapped, inside remember, into ExploreItemRef cards whose text comes from the supplied strings
 * map. The cards are then handed to ExplorePageListModule with this section's layout settings. The
 * reordered flag picks a second ordering of the same entries and also changes where each card's
 * subtitle comes from. The two defaulted callbacks let callers supply only onItemClick.
 */
package app.workout3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import explore.ui.DisStrings
import explore.ui.ExploreItemRef
import explore.ui.ExplorePageListModule
import explore.ui.formatDurationLevel

object ForBeginnersSection {
    /**
     * Each entry carries a name key, a short-description key, an icon hash and the workout id that
     * becomes the card's click target.
     */
    private val items = listOf(
        BeginnerRaw(
            "slim_face",
            "slim_face_des",
            "531f0f37d079a31bf0e31ba00997f66d",
            65
        ),
        BeginnerRaw(
            "double_chin",
            "double_chin_des",
            "d20412e6d4787cb101971e679491304a",
            66
        ),
        BeginnerRaw(
            "office_neck_shoulder_tension_relief",
            "des_neck",
            "63103537800f7b01bcbd6450f2d7ef1d",
            87
        ),
        BeginnerRaw(
            "office_shoulder_tension_relief",
            "shoulder_tension_relief_short_des",
            "30b88174ad956b80da14aad84bbb6345",
            88
        ),
        BeginnerRaw(
            "stretch_run_pre_title",
            "des_run_pre",
            "3970ba981f754e669369420911208d96",
            63
        ),
        BeginnerRaw(
            "stretch_run_post_title",
            "des_run_post",
            "8c119c49e34d220eee9616c542764c92",
            64
        )
    )

    /**
     * Reuses the same six objects in another order: taking indexes 0, 1, 4, 5, 2, 3 puts the two
     * run stretches ahead of the two office relief entries.
     */
    private val reorderedItems = listOf(
        items[0], items[1], items[4], items[5], items[2], items[3]
    )

    @Composable
    fun Content(
        strings: Map<String, String>,
        reordered: Boolean = false,
        onItemClick: (String, Int, ExploreItemRef) -> Unit,
        onTextClick: (String) -> Unit = ::ignoreString,
        onItemSelected: (String, Int, ExploreItemRef) -> Unit = ::ignoreItem
    ) {
        // Keyed on strings and reordered, so the card list is rebuilt only when either changes and
        // is reused across other recompositions.
        val itemsRef = remember(strings, reordered) {
            (if (reordered) reorderedItems else items).map { item ->
                // The reordered layout prefers the workout's own text and falls back to the short description
                val shortContent = if (reordered) {
                    formatDurationLevel(strings, item.workoutId)
                        ?: DisStrings.translate(strings, item.shortKey)
                } else {
                    DisStrings.translate(strings, item.shortKey)
                }
                ExploreItemRef(
                    name = DisStrings.translate(strings, item.nameKey),
                    nameColorArgb = 4278190080,
                    shortContent = shortContent,
                    shortContentColorArgb = 2147483648,
                    iconHash = item.iconHash,
                    iconHasShadow = true,
                    iconAllRadius = true,
                    clickType = 2,
                    targetId = item.workoutId
                )
            }
        }

        ExplorePageListModule(
            moduleId = "561",
            title = DisStrings.translate(strings, "for_beginners"),
            items = itemsRef,
            itemHeight = 90,
            itemsPerPage = 2,
            bottomSpacing = 50,
            onItemClick = onItemClick,
            onModuleView = onTextClick,
            onPageView = onItemSelected
        )
    }

    /**
     * No-op defaults for the optional view callbacks.
     */
    private fun ignoreString(it: String) {}

    private fun ignoreItem(name: String, index: Int, item: ExploreItemRef) {}
}
