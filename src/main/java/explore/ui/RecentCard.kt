/*
 * Renders a list of recent items as a card: a title row with a view-all link, one clickable row
 * per item, and a 1dp divider at the end. Each row shows a circular icon, a title of up to two
 * lines, an optional subtitle and a trailing arrow. The icon is picked in order: a status drawable
 * first, then an empty tinted circle, then an image over a gradient background. Clicks report the
 * item's position in the list, not the item itself.
 */
package explore.ui

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.theme.ColorPalette
import app.theme.HorizontalSpacer
import app.theme.VerticalSpacer
import app.ui.typography.TextStyles
import recent.RecentItem

@Composable
fun RecentCard(
    items: List<RecentItem>,
    onItemClick: (Int) -> Unit,
    onViewAllClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty list composes nothing at all, not even the header or the divider.
    if (items.isEmpty()) return
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VerticalSpacer(11.dp)
        RecentHeader(onViewAllClick)
        VerticalSpacer(2.dp)
        // The callback gets the list index, so the caller must resolve it against the same list it
        // passed in.
        items.forEachIndexed { index, item ->
            RecentRow(item = item, onClick = { onItemClick(index) })
        }
        VerticalSpacer(3.dp)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(ColorPalette.overlayColor),
        )
    }
}

@Composable
private fun RecentHeader(onViewAllClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(ResourceIds.recentTitle),
            modifier = Modifier.weight(1f),
            style = TextStyles.labelStyle.copy(
                color = ColorPalette.successColor,
                fontSize = 20.sp,
            ),
        )
        Text(
            text = stringResource(ResourceIds.viewAll),
            modifier = Modifier
                .clickable(onClick = onViewAllClick)
                .padding(end = 7.dp),
            style = TextStyles.headlineStyle.copy(
                color = ColorPalette.warningColor,
                fontSize = 14.sp,
            ),
        )
    }
}

@Composable
private fun RecentIcon(item: RecentItem) {
    val size = 43.dp
    val clip = Modifier
        .size(size)
        .clip(CircleShape)

    // A nonzero statusRes wins: the drawable is shown, and thumb and gradientColors are ignored.
    val drawableRes = item.statusRes
    if (drawableRes != 0) {
        Image(
            painter = painterResource(drawableRes),
            contentDescription = null,
            modifier = clip,
            contentScale = ContentScale.Crop,
        )
        return
    }

    val iconText = item.thumb
    // A null or empty thumb gives a plain circle tinted at 5% alpha, with no image.
    if (iconText.isNullOrEmpty()) {
        Box(modifier = clip.background(ColorPalette.onSurfaceVariant.copy(alpha = 0.05f)))
        return
    }

    val gc = item.gradientColors
    // gc[0] selects the gradient kind, gc[1] and gc[2] are ARGB colors
    val gradient: Brush? = remember(gc) {
        // With fewer than three entries there is no brush, and the tinted fallback below is used
        // instead.
        if (gc.size < 3) {
            null
        } else {
            val colors = listOf(Color(gc[1]), Color(gc[2]))
            if (gc[0] == 1) Brush.horizontalGradient(colors) else Brush.verticalGradient(colors)
        }
    }
    val bgModifier =
        if (gradient != null) clip.background(gradient) else clip.background(ColorPalette.onSurfaceVariant.copy(alpha = 0.05f))
    // The clip sits on this Box's modifier, so the image child is also cut to the 43dp circle.
    Box(
        modifier = bgModifier,
        contentAlignment = Alignment.Center,
    ) {
        ExploreImage(
            url = iconText,
            modifier = Modifier.size(size),
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun RecentRow(
    item: RecentItem,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(79.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RecentIcon(item)
        HorizontalSpacer(12.dp)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.title,
                style = TextStyles.labelStyle.copy(
                    color = ColorPalette.surfaceDim,
                    fontSize = 19.sp,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The subtitle and its 6dp spacer appear only when the subtitle is non-empty. A blank
            // title row keeps its height.
            if (item.subtitle.isNotEmpty()) {
                VerticalSpacer(6.dp)
                Text(
                    text = item.subtitle,
                    style = TextStyles.headlineStyle.copy(
                        color = ColorPalette.onSurfaceAlpha50,
                        fontSize = 14.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        HorizontalSpacer(8.dp)
        // The arrow is decorative only, with a null content description. Clicks are handled by the
        // whole row.
        Image(
            painter = painterResource(DrawableRes.recentRowArrow),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .size(12.dp),
        )
    }
}
