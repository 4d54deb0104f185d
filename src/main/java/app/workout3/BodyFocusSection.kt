/*
 * Builds the Body Focus carousel. Four fixed focus entries become ExploreItemRef values with
 * translated names and are shown by ExploreHorizontalListModule as module "562". A flag picks one
 * of two prebuilt orderings of the same entries, and remember caches the mapped list.
 */
package app.workout3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import explore.ui.DisStrings
import explore.ui.ExploreItemRef
import explore.ui.ExploreHorizontalListModule

/**
 * Body Focus horizontal carousel section (moduleId=562).
 *
 * Shows four focus items; when [isLowerBodyFirst] is set, the lower-body item
 * is moved to the front.
 */
private val bodyFocusItems = listOf(
    FocusRaw("full_body_1",  "2f6d0bbb01bc6933444420f56480e090", 333L),
    FocusRaw("upper_body",   "ed614967b3a04f4e40f7315d226c3fa4", 334L),
    FocusRaw("lower_body",   "92d8ea961d48aad72c00f78da61db05f", 335L),
    FocusRaw("special",      "c7a66f0fa5b45509af983f3c52fe9eaf", 336L)
)

/**
 * Picks entries by index from bodyFocusItems, so inserting or reordering entries there changes
 * what lands here. With the flag set, the first item is lower_body, with target 335.
 */
private val lowerBodyFirstItems = listOf(
    bodyFocusItems[2], // lower_body first
    bodyFocusItems[0], // full_body
    bodyFocusItems[1], // upper_body
    bodyFocusItems[3]  // special
)

@Composable
fun renderBodyFocus(
    strings: Map<String, String>,
    isLowerBodyFirst: Boolean = false,
    onItemClick: (moduleId: String, position: Int, item: ExploreItemRef) -> Unit,
    onStringClick: (moduleId: String) -> Unit = {},
    onItemSecondary: (moduleId: String, position: Int, item: ExploreItemRef) -> Unit = { _, _, _ -> }
) {
    // Keyed on the strings map and the flag, so a new translation map or a flag flip rebuilds the
    // list. Otherwise recomposition reuses the cached one.
    val items = remember(strings, isLowerBodyFirst) {
        val source = if (isLowerBodyFirst) lowerBodyFirstItems else bodyFocusItems
        source.map { f ->
            ExploreItemRef(
                name       = DisStrings.translate(strings, f.nameKey),
                nameColorArgb  = 0xFF000000L,
                iconHash   = f.iconHash,
                clickType    = 1,
                targetId   = f.listId
            )
        }
    }
    val titleText = DisStrings.translate(strings, "body_focus")
    // onStringClick is wired to onModuleClick and onItemSecondary to onHeaderClick.
    ExploreHorizontalListModule(
        moduleId          = "562",
        title            = titleText,
        items             = items,
        itemWidth         = 100,
        itemHeight      = 100,
        itemStyle   = 1,
        onItemClick       = onItemClick,
        onModuleClick     = onStringClick,
        onHeaderClick   = onItemSecondary
    )
}
