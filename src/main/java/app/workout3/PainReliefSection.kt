/*
 * Builds the pain relief row of workout cards on an explore page. Two fixed tables of entries feed
 * one Content composable. It converts the chosen table into ExploreItemRef cards inside remember
 * and passes them to ExplorePageListModule with this section's module id, title key and spacing.
 * With reordered set, the shorter table is used and each subtitle comes from formatDurationLevel
 * when that yields a value, falling back to the translated short description. Otherwise only the
 * short description is used.
 */
package app.workout3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import explore.ui.DisStrings
import explore.ui.ExploreItemRef
import explore.ui.ExplorePageListModule
import explore.ui.formatDurationLevel

object PainReliefSection {
    /**
     * Default ordering of seven entries; each workoutId is copied into the card's targetId.
     */
    private val items = listOf(
        PainReliefRaw(
            "relieve_menstrual_cramps_name",
            "period_cramps_relief_des",
            "dd1cca8a6e7e63c464beded3e30fb419",
            201
        ),
        PainReliefRaw(
            "stretch_back_title",
            "lower_back_stretching_short_des",
            "7ceb4c98ea025254fcc50158d44833b8",
            71
        ),
        PainReliefRaw(
            "knee_pain_relief",
            "relief_knee_pain_des",
            "acd8b2f0a21583886b6d7b985af132c9",
            59
        ),
        PainReliefRaw(
            "shoulder_tension_relief",
            "shoulder_tension_relief_short_des",
            "74a0de5395d7dd78d9c1b976c2f23687",
            70
        ),
        PainReliefRaw(
            "stretch_neck_title",
            "des_neck",
            "9e314652a93183d5d84ec351f0cbb868",
            52
        ),
        PainReliefRaw(
            "back_stretching_7",
            "back_stretch_7_min_des",
            "d21159d2600ca8bff99da25f627a9234",
            53
        ),
        PainReliefRaw(
            "foam_roller_knee_pain_relief",
            "foam_roller_des",
            "e8ab98bf2b2d940a501e3f80ba52e318",
            60
        )
    )

    /**
     * Holds separate copies rather than indexes into items. It keeps six of the seven entries,
     * leaving out back_stretching_7 (workout 53), and moves neck (52) ahead of shoulder tension
     * relief (70), so its ids run 201, 71, 59, 52, 70, 60.
     */
    private val reorderedItems = listOf(
        PainReliefRaw(
            "relieve_menstrual_cramps_name",
            "period_cramps_relief_des",
            "dd1cca8a6e7e63c464beded3e30fb419",
            201
        ),
        PainReliefRaw(
            "stretch_back_title",
            "lower_back_stretching_short_des",
            "7ceb4c98ea025254fcc50158d44833b8",
            71
        ),
        PainReliefRaw(
            "knee_pain_relief",
            "relief_knee_pain_des",
            "acd8b2f0a21583886b6d7b985af132c9",
            59
        ),
        PainReliefRaw(
            "stretch_neck_title",
            "des_neck",
            "9e314652a93183d5d84ec351f0cbb868",
            52
        ),
        PainReliefRaw(
            "shoulder_tension_relief",
            "shoulder_tension_relief_short_des",
            "74a0de5395d7dd78d9c1b976c2f23687",
            70
        ),
        PainReliefRaw(
            "foam_roller_knee_pain_relief",
            "foam_roller_des",
            "e8ab98bf2b2d940a501e3f80ba52e318",
            60
        )
    )

    @Composable
    fun Content(
        strings: Map<String, String>,
        reordered: Boolean = false,
        onItemClick: (String, Int, ExploreItemRef) -> Unit,
        onTextClick: (String) -> Unit = ::ignoreString,
        onItemSelected: (String, Int, ExploreItemRef) -> Unit = ::ignoreItem
    ) {
        // The card list depends only on strings and reordered, so those are the remember keys; a
        // new map instance with equal content compares equal and does not force a rebuild.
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

        // Apart from moduleId, title key and bottomSpacing, these arguments match the beginners
        // section: onTextClick is passed as onModuleView and onItemSelected as onPageView.
        ExplorePageListModule(
            moduleId = "555",
            title = DisStrings.translate(strings, "pain_relief"),
            items = itemsRef,
            itemHeight = 90,
            itemsPerPage = 2,
            bottomSpacing = 45,
            onItemClick = onItemClick,
            onModuleView = onTextClick,
            onPageView = onItemSelected
        )
    }

    /**
     * No-op defaults so callers may omit the two view callbacks.
     */
    private fun ignoreString(it: String) {}

    private fun ignoreItem(name: String, index: Int, item: ExploreItemRef) {}
}
