/*
 * Draws one explore item as a large rounded, elevated card that fills the width and is tappable as
 * a whole. The background is picked in order of preference: a gradient from the item's colours,
 * then its icon image, then a faint tint. When the gradient is used, a cover image can also sit in
 * the top-end corner. The title and summary are stacked at the bottom-start. When the card enters
 * composition, and again whenever moduleId changes, it sends the module, and then its first item
 * at index 0, to the two ignore callbacks.
 */
package explore.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.theme.ColorPalette
import app.theme.VerticalSpacer
import app.ui.typography.TextStyles

@Composable
fun ExploreBigCardBottomModule(
    moduleId: String,
    item: ExploreItemRef,
    modifier: Modifier = Modifier,
    isCompact: Boolean,
    onItemClick: (String, Int, ExploreItemRef) -> Unit,
    onIgnoreModule: (String) -> Unit = {},
    onIgnoreItemClick: (String, Int, ExploreItemRef) -> Unit = { _, _, _ -> }
) {

    // Keyed only on moduleId, so this runs when the card first enters composition and again only
    // if moduleId changes; recomposition or a new item alone does not repeat it.
    LaunchedEffect(moduleId) {
        onIgnoreModule(moduleId)
    }

    // This is a separate effect with the same key, so it is not guarded by the one above; it
    // passes the item captured when it launched, always at index 0.
    LaunchedEffect(moduleId) {
        onIgnoreItemClick(moduleId, 0, item)
    }

    // Recomputed only when the colour list changes. An empty list gives null, and later branches
    // treat null as "no gradient". Each entry is converted with toInt and read as a packed ARGB
    // colour, listed from top to bottom.
    val brush = remember(item.bgGradientColors) {
        if (item.bgGradientColors.isEmpty()) {
            null
        } else {
            Brush.verticalGradient(item.bgGradientColors.map { androidx.compose.ui.graphics.Color(it.toInt()) })
        }
    }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // clip comes before clickable so the touch ripple stays inside the 13dp corners. Compact
        // mode trims the height from 180dp to 160dp.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(if (isCompact) 160.dp else 180.dp)
                .clip(RoundedCornerShape(13.dp))
                .clickable { onItemClick(moduleId, 0, item) },
            shape = RoundedCornerShape(13.dp),
            elevation = 4.dp
        ) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // Background layer: gradient, image or a faint tint, drawn below the content
                if (brush != null) {
                    // zIndex(-1f) places each background branch beneath the cover image and text
                    // that follow in this Box.
                    Box(
                        modifier = Modifier
                            .zIndex(-1f)
                            .fillMaxSize()
                            .background(brush = brush)
                    )
                } else if (!item.iconHash.isNullOrEmpty()) {
                    // Used only when there is no gradient and iconHash is non-empty; the faint
                    // tint is passed alongside the image.
                    ExploreImage(
                        item.iconHash,
                        Modifier
                            .zIndex(-1f)
                            .fillMaxSize(),
                        RoundedCornerShape(13.dp),
                        ColorPalette.onSurface.copy(alpha = 0.05f)
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .zIndex(-1f)
                            .fillMaxSize()
                            .background(ColorPalette.onSurface.copy(alpha = 0.05f))
                    )
                }

                // The cover image needs both a gradient and a non-empty hash, so it never appears
                // over the icon or tint backgrounds.
                if (brush != null && !item.coverImageHash.isNullOrEmpty()) {
                    ExploreImage(
                        item.coverImageHash,
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = if (isCompact) 12.dp else 20.dp, end = 20.dp)
                            .width(if (isCompact) 80.dp else 90.dp),
                        color = Color.White,
                        contentScale = ContentScale.FillWidth
                    )
                }

                // Anchored at the bottom-start, so shorter text moves down toward the bottom edge
                // rather than up toward the top.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 20.dp)
                ) {
                    if (item.name.isNotEmpty()) {
                        // The 130dp end padding leaves room for the cover column, which is 80–90dp
                        // wide plus its 20dp end inset, so a two-line title does not run under it.
                        Text(
                            text = item.name,
                            modifier = Modifier
                                .padding(end = 130.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = TextStyles.headlineStyle.copy(
                                color = colorOrFallback(item.nameColorArgb, ColorPalette.linkColor),
                                fontSize = 25.sp,
                                lineHeight = 28.sp
                            )
                        )
                    }

                    if (item.shortContent.isNotEmpty()) {
                        // The spacer is inside the check, so a card with no summary has no gap
                        // left over below the title.
                        VerticalSpacer(7.dp)
                        Text(
                            text = item.shortContent,
                            modifier = Modifier
                                .padding(end = 50.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = TextStyles.labelStyle.copy(
                                color = colorOrFallback(item.shortContentColorArgb, ColorPalette.linkColor),
                                fontSize = 16.sp
                            )
                        )
                    }

                    VerticalSpacer(24.dp)
                }
            }
        }

        // This 35dp gap sits outside the Surface, so it separates this card from whatever follows
        // without adding to its 160/180dp height.
        VerticalSpacer(35.dp)

    }

}
