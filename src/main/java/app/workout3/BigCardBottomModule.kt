/*
 * Renders module "554", a single card for one catalog workout. buildCardItem looks up entryId in
 * WorkoutCatalog.workoutsById and resolves the texts with resolveText. The finished item goes to
 * ExploreBigCardBottomModule.
 */
package app.workout3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.workout2.LocalizedText
import app.workout2.WorkoutCatalog
import explore.ui.DisStrings
import explore.ui.ExploreBigCardBottomModule
import explore.ui.ExploreItemRef

// ============ 大卡片下方单卡片模块（554）===========
@Composable
fun BigCardBottom554(
    strings: Map<String, String>,
    entryId: Long?,
    isNarrow: Boolean,
    onItemClick: (moduleKey: String, sceneType: Int, item: ExploreItemRef) -> Unit,
    onExpose: (moduleKey: String) -> Unit = {},
    onShow: (moduleKey: String, sceneType: Int, item: ExploreItemRef) -> Unit = { _, _, _ -> },
) {
    // The item is rebuilt only when strings or entryId change. A null result returns before
    // anything is emitted, so a null or unknown id shows no card.
    val item = remember(strings, entryId) { buildCardItem(strings, entryId) } ?: return
    // onExpose is passed on as onIgnoreModule and onShow as onIgnoreItemClick.
    ExploreBigCardBottomModule(
        moduleId = "554",
        item = item,
        isCompact = isNarrow,
        onItemClick = onItemClick,
        onIgnoreModule = onExpose,
        onIgnoreItemClick = onShow
    )
}

// 根据参数 entryId，去从 WorkoutCatalog 中查出工作项的标题/短标题/图标，拼出对应的卡片项
private fun buildCardItem(txt: Map<String, String>, id: Long?): ExploreItemRef? {
    if (id == null) return null
    val entry = WorkoutCatalog.workoutsById[id] ?: return null
    // A missing card look still yields a card, with no icon hash and no gradient.
    val ico = entry.cardOptions
    // The card uses clickType 2 with the entry's own id as targetId. A null short text becomes an
    // empty string.
    return ExploreItemRef(
        name = resolveText(txt, entry.nameText),
        shortContent = entry.desShortText?.let { resolveText(txt, it) } ?: "",
        iconHash = ico?.image,
        bgGradientColors = ico?.mapToCategories ?: emptyList(),
        clickType = 2,
        targetId = entry.id
    )
}

private fun resolveText(txt: Map<String, String>, t: LocalizedText): String {
    // An empty key returns "" without a lookup.
    if (t.key.isEmpty()) return ""
    // Keys holding this marker go through translateRaw, and all others go through translate.
    val raw = t.key.contains("#!MLS#")
    val key = t.key
    return if (raw) DisStrings.translateRaw(txt, key) else DisStrings.translate(txt, key)
}
