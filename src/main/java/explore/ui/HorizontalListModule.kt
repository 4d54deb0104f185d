/*
 * Renders an explore module as a titled, horizontally scrolling row of image cards, each sized
 * from the item width and height given in dp. ExploreHorizontalListModule lays out the header,
 * builds one HorizontalListItem per entry and forwards taps with the module id and position. It
 * also calls onModuleClick when the module is composed and onHeaderClick as each item is composed.
 * HorizontalListItem picks the card shape and shadow from the item's flags, then places the label
 * over or under the image according to the style number it receives as index.
 */
package explore.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import app.theme.HorizontalSpacer
import app.theme.VerticalSpacer
import app.ui.typography.TextStyles

@Composable
fun ExploreHorizontalListModule(
    moduleId: String,
    title: String,
    items: List<ExploreItemRef>,
    itemWidth: Int,
    itemHeight: Int,
    itemStyle: Int,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    onItemClick: (moduleId: String, index: Int, item: ExploreItemRef) -> Unit,
    onModuleClick: (moduleId: String) -> Unit = { /* no-op */ },
    onHeaderClick: (moduleId: String, index: Int, item: ExploreItemRef) -> Unit = { _, _, _ -> /* no-op */ },
) {
    // Keyed on moduleId, so the callback runs when the module enters composition and again only if
    // the id changes; recompositions with new items or titles do not repeat it.
    LaunchedEffect(moduleId) {
        onModuleClick(moduleId)
    }

    Column(modifier = modifier.fillMaxWidth()) {
        ExploreSectionTitle(name = title, subtitle = subtitle)

        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(start = 20.dp, end = 12.dp)
        ) {
            // Keys are built from the module id and the position rather than from the item, so
            // after a reorder the remembered state stays with the slot, not with the item that
            // moved.
            itemsIndexed(
                items = items,
                key = { index, _ -> "$moduleId:$index" }) { index, item ->
                HorizontalListItem(
                    item = item,
                    width = itemWidth.dp,
                    height = itemHeight.dp,
                    index = itemStyle,
                    onClick = { onItemClick(moduleId, index, item) }
                )
                // The spacer sits inside each item slot, so a gap follows even the last card; with
                // the 12dp end padding that gives 8 + 12 = 20dp on the right, matching the 20dp
                // start padding.
                HorizontalSpacer(8.dp)
                // Reported once per module and position
                LaunchedEffect(moduleId, index) {
                    // Because this effect lives inside the lazy item, it runs as each position is
                    // composed in the row, not for every item up front.
                    onHeaderClick(moduleId, index, item)
                }
            }
        }
        VerticalSpacer(50.dp)
    }
}

/**
 * Value 2 of index overlays the label at the bottom, 4 overlays the label and short content at the
 * top, 1 and 3 put the label under the card, and any other value shows the image alone.
 */
@Composable
private fun HorizontalListItem(
    item: ExploreItemRef,
    width: Dp,
    height: Dp,
    index: Int,
    onClick: () -> Unit,
) {
    // Rounded items get fully rounded ends
    val shape = RoundedCornerShape(if (item.iconAllRadius) height / 2 else item.iconCornerRadiusDp.dp)
    // With iconAllRadius, a 120dp tall card gets 60dp corners. Fixing the column to the card width
    // keeps a label below the card from widening the slot.
    Column(modifier = Modifier.width(width)) {
        // The clip comes before clickable, so the touch ripple stays inside the rounded shape.
        // Elevation is 4dp only when iconHasShadow is set.
        Card(
            modifier = Modifier.width(width).height(height).clip(shape).clickable(onClick = onClick),
            shape = shape,
            elevation = (if (item.iconHasShadow) 4 else 0).dp
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                ExploreImage(
                    item.iconHash,
                    Modifier.fillMaxSize(),
                    shape,
                    ColorPalette.onSurface.copy(alpha = 0.05f)
                )
                when (index) {
                    2 -> {
                        // Label drawn over the bottom of the image
                        Text(
                            text = item.formatLabel(),
                            modifier = Modifier.align(Alignment.BottomStart)
                                .padding(start = 15.dp, end = 15.dp, bottom = 19.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = TextStyles.titleStyle.copy(
                                color = colorOrFallback(item.nameColorArgb, ColorPalette.onBackground),
                                fontSize = 16.sp
                            )
                        )
                    }

                    4 -> {
                        // Label and short content drawn over the top of the image
                        Column(
                            modifier = Modifier.align(Alignment.TopStart)
                                .padding(start = 15.dp, top = 15.dp, end = 15.dp)
                        ) {
                            Text(
                                text = item.formatLabel(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = TextStyles.headlineStyle.copy(
                                    color = colorOrFallback(item.nameColorArgb, ColorPalette.onSurfaceAlpha87),
                                    fontSize = 14.sp
                                )
                            )

                            // When shortContent is empty, both the spacer and the caption are
                            // skipped, so no blank gap follows the label.
                            if (item.shortContent.isNotEmpty()) {
                                VerticalSpacer(2.5.dp)
                                Text(
                                    text = item.shortContent,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = TextStyles.captionStyle.copy(
                                        color = colorOrFallback(item.shortContentColorArgb, ColorPalette.onSurfaceAlpha50),
                                        fontSize = 12.sp
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        // Styles 1 and 3 show the label below the card
        if (index == 1 || index == 3) {
            // Labels below the card allow three lines, one more than the overlaid labels, and are
            // inset 4dp from the card edges.
            VerticalSpacer(9.dp)
            Text(
                text = item.formatLabel(),
                modifier = Modifier.padding(horizontal = 4.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = TextStyles.titleStyle.copy(
                    color = colorOrFallback(item.nameColorArgb, ColorPalette.onSurfaceAlpha87),
                    fontSize = 16.sp
                )
            )
        }
    }
}
