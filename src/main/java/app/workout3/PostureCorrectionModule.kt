/*
 * Shows module "559", a horizontal list of three fixed posture-correction workouts. Each
 * PostureRaw in postureItems becomes an ExploreItemRef with a translated name. The title comes
 * from the "posture_correction" key, and both go to ExploreHorizontalListModule.
 */
package app.workout3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import explore.ui.DisStrings
import explore.ui.ExploreItemRef
import explore.ui.ExploreHorizontalListModule

// 姿态纠正静态数据
private data class PostureRaw(
    val nameKey: String,
    val iconHash: String,
    val workoutId: Long
)

@Composable
fun PostureCorrection559(
    strings: Map<String, String>,
    onItemClick: (moduleKey: String, sceneType: Int, item: ExploreItemRef) -> Unit,
    onExpose: (moduleKey: String) -> Unit = {},
    onShow: (moduleKey: String, sceneType: Int, item: ExploreItemRef) -> Unit = { _, _, _ -> },
) {
    // Items are recomputed only when the strings map changes, since the source list never changes.
    val items = remember(strings) {
        postureItems.map { p ->
            ExploreItemRef(
                name = DisStrings.translate(strings, p.nameKey),
                nameColorArgb = 0xF2FFFFFF,
                iconHash = p.iconHash,
                iconHasShadow = true,
                iconCornerRadiusDp = 15,
                clickType = 2,
                targetId = p.workoutId
            )
        }
    }

    // onExpose is passed as onModuleClick and onShow as onHeaderClick.
    ExploreHorizontalListModule(
        moduleId = "559",
        title = DisStrings.translate(strings, "posture_correction"),
        items = items,
        itemHeight = 182,
        itemWidth = 140,
        itemStyle = 2,
        onItemClick = onItemClick,
        onModuleClick = onExpose,
        onHeaderClick = onShow
    )
}

/**
 * Each workoutId becomes the item's targetId, opened with clickType 2.
 */
private val postureItems = listOf(
    PostureRaw("fix_forward_head_posture", "02bac5cb2a82ecf0158a676312dd7873", 203L),
    PostureRaw("knock_knee", "577f271d77c8952d08454226363314d5", 61L),
    PostureRaw("bow_legs", "8a6f84d31c705c4d1cbcf7c891036d3a", 62L),
)
