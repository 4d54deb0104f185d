package explore.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import app.theme.HorizontalSpacer
import app.theme.VerticalSpacer
import app.ui.typography.TextStyles

/**
 * Renders an item list module: a section header (title + subtitle) followed by one row per item.
 *
 * Layout:
 *  - Section header: title + subtitle line below.
 *  - Each item: 48×48 icon, 5dp gap, titleStyle label, with an `Arrangement.Start` parent so the row hugs left.
 *  - Bottom 1 dp divider on *each* row, inset so it starts at the label (20 + 48 + 5).
 */
@Composable
fun ExploreItemListModule(
    moduleId: String,
    title: String,
    items: List<ExploreItemRef>,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    onItemClick: (moduleId: String, position: Int, item: ExploreItemRef) -> Unit,
    onModuleIdClick: (moduleId: String) -> Unit = {},
    onItemClickEffect: (moduleId: String, position: Int, item: ExploreItemRef) -> Unit = { _, _, _ -> }
) {
    // Keyed by moduleId, so this runs when the module enters composition and again only when
    // moduleId changes, not on every recomposition.
    LaunchedEffect(moduleId) { onModuleIdClick(moduleId) }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExploreSectionTitle(name = title, subtitle = subtitle)

        // Besides the per-position key, the item is not a key: if a different item lands at the
        // same index, the effect does not run again for it.
        items.forEachIndexed { index, item ->
            ItemListRow(
                item = item,
                onClick = { onItemClick(moduleId, index, item) }
            )
            // Runs once per module and position.
            LaunchedEffect(moduleId, index) { onItemClickEffect(moduleId, index, item) }
        }

        // Trailing space below the last row.
        VerticalSpacer(50.dp)
    }
}

/**
 * Single row followed by its divider.
 */
@Composable
private fun ItemListRow(item: ExploreItemRef, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickable comes before padding, so the padded area is part of the tap target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 20.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed 48dp slot keeps every label starting at 20 + 48 + 5 = 73dp, which the
            // divider inset relies on.
            Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
                ExploreImage(url = item.iconHash, modifier = Modifier.size(48.dp))
            }
            HorizontalSpacer(5.dp)
            // A nameColorArgb of 0 selects the fallback color. Other values keep their low 32 bits
            // as ARGB, so 0xFFFF0000 gives opaque red.
            Text(
                text = item.formatLabel(),
                maxLines = 2,
                style = TextStyles.titleStyle.copy(
                    color = colorOrFallback(item.nameColorArgb, ColorPalette.onSurfaceAlpha87),
                    fontSize = 17.sp
                )
            )
        }

        // Outside the clickable Row, so the divider is not part of the tap area.
        DividerAlignedWithText()
    }
}

/**
 * 1 dp hairline whose left inset (row padding 20 + icon 48 + gap 5) lines it up with the row label.
 */
@Composable
private fun DividerAlignedWithText() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp + 48.dp + 5.dp, end = 64.dp)
            .height(1.dp)
            .background(ColorPalette.shadowColor)
    )
}

/** Resolve a possibly-zero ARGB color Long to a Compose [Color], falling back to [fallback]. */
fun colorOrFallback(argb: Long, fallback: Color): Color =
    if (argb == 0L) fallback else Color(argb.toInt())
