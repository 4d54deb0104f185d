/*
 * Builds the Duration list. The two fixed entries become ExploreItemRef values with translated
 * names, opaque black name colour (0xFF000000 as ARGB) and their list ids. ExploreItemListModule
 * shows them as module "557". The mapped list is cached by remember, keyed only on the strings
 * map.
 */
package app.workout3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import explore.ui.DisStrings
import explore.ui.ExploreItemRef
import explore.ui.ExploreItemListModule

/**
 * Duration section (moduleId=557) listing the short and long workout entries.
 */
private val durationItems = listOf(
    DurationRaw("short_workout", "9f53997d25d92d64dd4c12ac8a1a8200", 337L),
    DurationRaw("long_workout",  "4b39ea0ae3eb261c65642e7697544d4f", 338L)
)

/**
 * Both extra callbacks default to no-ops, so callers need only strings and onItemClick.
 */
@Composable
fun renderDuration(
    strings: Map<String, String>,
    onItemClick: (moduleId: String, position: Int, item: ExploreItemRef) -> Unit,
    onStringClick: (moduleId: String) -> Unit = {},
    onItemSecondary: (moduleId: String, position: Int, item: ExploreItemRef) -> Unit = { _, _, _ -> }
) {
    val items = remember(strings) {
        durationItems.map { d ->
            ExploreItemRef(
                name      = DisStrings.translate(strings, d.nameKey),
                nameColorArgb = 0xFF000000L,
                iconHash  = d.iconHash,
                clickType   = 1,
                targetId  = d.listId
            )
        }
    }
    val titleText = DisStrings.translate(strings, "duration")
    // onStringClick feeds onModuleIdClick and onItemSecondary feeds onItemClickEffect. onItemClick
    // passes through unchanged.
    ExploreItemListModule(
        moduleId        = "557",
        title          = titleText,
        items           = items,
        onItemClick     = onItemClick,
        onModuleIdClick   = onStringClick,
        onItemClickEffect = onItemSecondary
    )
}
