/*
 * Builds the Fat Burning paged list. Seven fixed workouts become ExploreItemRef values carrying a
 * translated name, a translated short info line, an icon hash and a workout id.
 * ExplorePageListModule shows them as module "553" with three items per page. A flag chooses
 * between the base order and a prebuilt reordering of the same instances, and remember caches the
 * mapped list until the strings map or the flag changes.
 */
package app.workout3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import explore.ui.DisStrings
import explore.ui.ExploreItemRef
import explore.ui.ExplorePageListModule

/**
 * Fat Burning carousel section (moduleId=553).
 *
 * Shows seven workouts with a short info line; when [isReordered] is set, an
 * alternate item order is used.
 */
private val fatBurningItems = listOf(
    BurnRaw("twenty_min_body_calorie_burner_name",
            "20 #!MLS#min#!MLS# • #!MLS#advanced#!MLS#",
            "bac6c6b6e7c61a7a53afcc91faa36b8a", 49),
    BurnRaw("lose_fat_with_no_jumping_name",
            "15 #!MLS#min#!MLS# • #!MLS#intermediate#!MLS#",
            "34d490e937274548acb0a7f1d2a98883", 48),
    BurnRaw("seven_min_lose_arm_fat_name",
            "7 #!MLS#min#!MLS# • #!MLS#beginner#!MLS#",
            "362ebc6ba5a0cd22e147054a3b41765c", 45),
    BurnRaw("fat_burning_hiit",
            "10 #!MLS#min#!MLS# • #!MLS#intermediate#!MLS#",
            "d748df9ee608f529ec8f31ccc447b3fb", 67),
    BurnRaw("four_min_tabata_name",
            "4 #!MLS#min#!MLS# • #!MLS#beginner#!MLS#",
            "712d324d6b96d5de657d338a282dc989", 30),
    BurnRaw("core_hiit",
            "14 #!MLS#min#!MLS# • #!MLS#beginner#!MLS#",
            "c40e223508800e5b798d19547585deba", 72),
    BurnRaw("burn_100_cal_name",
            "9 #!MLS#min#!MLS# • #!MLS#intermediate#!MLS#",
            "1314b40f7fcc0148c842124bfca32074", 31)
)

// Alternate item order used when isReordered is set
private val reorderedFatBurningItems = listOf(
    fatBurningItems[5], // core_hiit
    fatBurningItems[4], // four_min_tabata_name
    fatBurningItems[6], // burn_100_cal_name
    fatBurningItems[1], // lose_fat_with_no_jumping
    fatBurningItems[3], // fat_burning_hiit
    fatBurningItems[0], // twenty_min
    fatBurningItems[2]  // seven_min
)

@Composable
fun renderFatBurning(
    strings: Map<String, String>,
    isReordered: Boolean = false,
    onItemClick: (moduleId: String, position: Int, item: ExploreItemRef) -> Unit,
    onStringClick: (moduleId: String) -> Unit = {},
    onItemSecondary: (moduleId: String, position: Int, item: ExploreItemRef) -> Unit = { _, _, _ -> }
) {
    // With isReordered true, the first three items are core_hiit (72), four_min_tabata_name (30)
    // and burn_100_cal_name (31). With false, they are workouts 49, 48 and 45.
    val items = remember(strings, isReordered) {
        val source = if (isReordered) reorderedFatBurningItems else fatBurningItems
        // shortTemplate is a whole template string, not a key, and goes to translateRaw rather
        // than translate. Its colour, 1L shl 31, equals 0x80000000: alpha 0x80 over black when
        // read as ARGB. clickType is 2 here, against 1 in the other sections, and targetId carries
        // the workout id.
        source.map { b ->
            ExploreItemRef(
                name             = DisStrings.translate(strings, b.nameKey),
                nameColorArgb        = 0xFF000000L,
                shortContent          = DisStrings.translateRaw(strings, b.shortTemplate),
                shortContentColorArgb = 1L shl 31,
                iconHash         = b.iconHash,
                clickType          = 2,
                targetId         = b.workoutId
            )
        }
    }
    val titleText = DisStrings.translate(strings, "fat_burning")
    // onStringClick is wired to onModuleView and onItemSecondary to onPageView. The title comes
    // from the "fat_burning" key.
    ExplorePageListModule(
        moduleId            = "553",
        title              = titleText,
        items               = items,
        itemsPerPage     = 3,
        itemHeight           = 100,
        bottomSpacing        = 45,
        onItemClick         = onItemClick,
        onModuleView       = onStringClick,
        onPageView     = onItemSecondary
    )
}
