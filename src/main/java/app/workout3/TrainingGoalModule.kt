/*
 * Shows module "560", a horizontal list of training goals whose items target a listId with
 * clickType 1. TrainingGoal560 picks either the default goal order or the home order. It maps each
 * GoalRaw to an ExploreItemRef with a translated name. The items and the "training_goal" title
 * then go to ExploreHorizontalListModule. Both orders hold the same nine goals.
 */
package app.workout3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import explore.ui.DisStrings
import explore.ui.ExploreItemRef
import explore.ui.ExploreHorizontalListModule

@Composable
fun TrainingGoal560(
    strings: Map<String, String>,
    isHome: Boolean = false,
    onItemClick: (moduleKey: String, sceneType: Int, item: ExploreItemRef) -> Unit,
    onExpose: (moduleKey: String) -> Unit = {},
    onShow: (moduleKey: String, sceneType: Int, item: ExploreItemRef) -> Unit = { _, _, _ -> },
) {
    // isHome is part of the key, so switching it swaps the order. HOME_GOALS picks from allGoals
    // by index, so reordering or inserting into allGoals changes which goals the home order shows.
    val items = remember(strings, isHome) {
        // 首页使用专用顺序
        val source = if (isHome) HOME_GOALS else allGoals
        source.map { g ->
            ExploreItemRef(
                name = DisStrings.translate(strings, g.nameKey),
                nameColorArgb = 0xFF000000,
                iconHash = g.iconHash,
                iconHasShadow = true,
                iconCornerRadiusDp = 15,
                clickType = 1,
                targetId = g.listId
            )
        }
    }
    // Items are 100 wide and 140 high with style 1. onExpose is passed as onModuleClick and onShow
    // as onHeaderClick.
    ExploreHorizontalListModule(
        moduleId = "560",
        title = DisStrings.translate(strings, "training_goal"),
        items = items,
        itemHeight = 140,
        itemWidth = 100,
        itemStyle = 1,
        onItemClick = onItemClick,
        onModuleClick = onExpose,
        onHeaderClick = onShow
    )
}

// 默认顺序
private val allGoals = listOf(
    GoalRaw("height_increase", "195eb231bdf66c7d56fe3fa7346d1039", 324L),
    GoalRaw("before_workout",  "e74c690f0cc89d7b8616f7ce796b9082", 325L),
    GoalRaw("after_workout",   "cfe7e7c0a0b29316dee64ca1cd4656c8", 326L),
    GoalRaw("two_min_stretching", "c7f790598f7e649e8e2874460b2dba9f", 327L),
    GoalRaw("for_running",     "af5ced0c07694deaaa8986aa38110205", 329L),
    GoalRaw("office",          "5d23093a06c2078ddb0efd529421a1b3", 328L),
    GoalRaw("face_yoga",       "c1488562a5584b7b6a4331a4025c9e8d", 330L),
    GoalRaw("good_morning",    "8df5c4e43d72de8a25f08d271178ea3a", 331L),
    GoalRaw("good_sleeping",   "d0c403e59d5b3589487ef0bfd63a83f6", 332L),
)

// 首页显示顺序
private val HOME_GOALS: List<GoalRaw> = listOf(
    allGoals[7], // good_morning
    allGoals[8], // good_sleeping
    allGoals[6], // face_yoga
    allGoals[1], // before_workout
    allGoals[2], // after_workout
    allGoals[0], // height_increase
    allGoals[3], // two_min_stretching
    allGoals[4], // for_running
    allGoals[5], // office
)
