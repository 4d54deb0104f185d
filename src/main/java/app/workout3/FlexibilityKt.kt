/*
 * Builds a stretching module for an explore page. The altLabels and prioritized flags pick one of
 * three fixed FlexRaw lists, and each entry is mapped into an ExploreItemRef using text from the
 * strings map. The mapped items, a title and the caller's callbacks are then passed to
 * ExplorePageListModule.
 */
package app.workout3

import app.ids.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import explore.ui.DisStrings
import explore.ui.ExploreItemRef
import explore.ui.ExplorePageListModule
import explore.ui.formatDurationLevel

/**
 * Default list, used whenever altLabels is false; entries are read below only through nameKey,
 * shortKey, iconHash and workoutId.
 */
private val stretchItems: List<FlexRaw> = listOf(
    FlexRaw(
        "lower_body_stretching_15",
        "lower_body_stretching_short_des",
        "3bdb5b5a358c0a411ea4a0592b9dae9b",
        58L
    ),
    FlexRaw(
        "full_body_stretching",
        "full_body_stretching_short_des",
        "3283a9f319f4ddfd2b2410442c77574a",
        50L
    ),
    FlexRaw(
        "lower_body_stretching_7",
        "lower_body_stretching_short_des",
        "ca60d668d0d0af8210a5f9288d847774",
        57L
    ),
    FlexRaw(
        "upper_body_stretching",
        "upper_body_stretching_short_des",
        "7af7cbd613f7bc00d0c990b670f14702",
        51L
    ),
    FlexRaw(
        "back_stretching_12",
        "back_stretch_7_min_des",
        "8fd14d0ac2fb512635aae739818824f9",
        54L
    )
)

/**
 * Used when altLabels is set. prioritizedStretchItems picks from this list by index, so inserting,
 * removing or reordering entries here changes that list too.
 */
private val altStretchItems: List<FlexRaw> = listOf(
    FlexRaw(
        "lower_body_stretching_7",
        "lower_body_stretching_short_des",
        "ca60d668d0d0af8210a5f9288d847774",
        57L
    ),
    FlexRaw(
        "lower_body_stretching_15",
        "lower_body_stretching_short_des",
        "3bdb5b5a358c0a411ea4a0592b9dae9b",
        58L
    ),
    FlexRaw(
        "back_stretching_7",
        "back_stretch_7_min_des",
        "d21159d2600ca8bff99da25f627a9234",
        53L
    ),
    FlexRaw(
        "back_stretching_12",
        "back_stretch_7_min_des",
        "8fd14d0ac2fb512635aae739818824f9",
        54L
    ),
    FlexRaw(
        "full_body_stretching",
        "full_body_stretching_short_des",
        "3283a9f319f4ddfd2b2410442c77574a",
        50L
    ),
    FlexRaw(
        "upper_body_stretching",
        "upper_body_stretching_short_des",
        "7af7cbd613f7bc00d0c990b670f14702",
        51L
    ),
    FlexRaw(
        "before_workout_warmup",
        "before_workout_warmup_des",
        "62739f87b592acb05a12fd6d6310100a",
        99L
    ),
    FlexRaw(
        "morning_warm_up",
        "morning_introduction",
        "096a3b24e3f8b233fe32c7480363029e",
        55L
    )
)

// The two warm-ups first, then the rest of altStretchItems in their order.
private val prioritizedStretchItems: List<FlexRaw> = listOf(
    altStretchItems[6],
    altStretchItems[7],
    altStretchItems[0],
    altStretchItems[1],
    altStretchItems[2],
    altStretchItems[3],
    altStretchItems[4],
    altStretchItems[5]
)

/**
 * onTextClick and onItemLongClick may be null, and then their events are dropped; item clicks
 * always reach onItemClick.
 */
@Composable
fun FlexibilityContent(
    strings: Map<String, String>,
    altLabels: Boolean = false,
    prioritized: Boolean = false,
    onItemClick: (String, Int, ExploreItemRef) -> Unit,
    onTextClick: ((String) -> Unit)? = { },
    onItemLongClick: ((String, Int, ExploreItemRef) -> Unit)? = { _, _, _ -> },
) {
    val modelList = if (altLabels && !prioritized) {
        prioritizedStretchItems
    } else if (altLabels) {
        altStretchItems
    } else {
        // Without altLabels, the prioritized flag has no effect on which list is shown.
        stretchItems
    }
    // The keys cover every input of the mapping, since modelList depends only on the two flags; a
    // new strings map equal to the old one does not trigger remapping.
    val itemRefs = remember(strings, altLabels, prioritized) {
        modelList.map { i ->
            ExploreItemRef(
                name = DisStrings.translate(strings, i.nameKey),
                nameColorArgb = 4278190080L,
                shortContent = if (altLabels) {
                    // formatDurationLevel is tried first with the workout id; when it returns
                    // null, the translated short description is used, so every card still gets a
                    // subtitle.
                    formatDurationLevel(strings, i.workoutId) ?: DisStrings.translate(
                        strings,
                        i.shortKey
                    )
                } else {
                    DisStrings.translate(strings, i.shortKey)
                },
                shortContentColorArgb = 2147483648L,
                iconHash = i.iconHash,
                iconHasShadow = true,
                iconAllRadius = true,
                clickType = 2,
                targetId = i.workoutId
            )
        }
    }
    // With altLabels, the title comes from app resources rather than from the strings map.
    val str = if (altLabels) stringResource(R.string.main_title_cai_animation_1) else
        DisStrings.translate(strings, "flexibility")
    // onTextClick receives module-view events and onItemLongClick receives page-view events, each
    // through ?.invoke, so a null callback makes that event a no-op.
    ExplorePageListModule(
        "558",
        str,
        itemRefs,
        90,
        2,
        40,
        onItemClick = onItemClick,
        onModuleView = { onTextClick?.invoke(it) },
        onPageView = { m, i, item -> onItemLongClick?.invoke(m, i, item) }
    )
}
