/*
 * Shows a titled horizontal pager that splits a list of explore items into pages with a fixed
 * number of rows, each row a clickable icon-and-text entry. The public composable works out the
 * page count and pager height from itemsPerPage and itemHeight, and each page draws its slice of
 * items through the private row composable. Callbacks report the module being shown, each item
 * entering composition, and clicks, passing the module id, the item index and the item.
 */
package explore.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.min
import app.theme.ColorPalette
import app.theme.HorizontalSpacer
import app.theme.VerticalSpacer
import app.ui.typography.TextStyles

@Composable
@OptIn(ExperimentalFoundationApi::class)
fun ExplorePageListModule(
    moduleId: String,
    title: String,
    items: List<ExploreItemRef>,
    itemHeight: Int,
    itemsPerPage: Int,
    bottomSpacing: Int,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    onItemClick: (String, Int, ExploreItemRef) -> Unit,
    onModuleView: (String) -> Unit = {},
    onPageView: (String, Int, ExploreItemRef) -> Unit = { _, _, _ -> }
) {
    // Runs on first composition and again only when moduleId changes.
    LaunchedEffect(moduleId) { onModuleView(moduleId) }
    // Ceiling division: 7 items at 3 per page gives (7 + 2) / 3 = 3 pages, and the last page holds
    // one item. An empty list gives zero pages, and itemsPerPage of zero would divide by zero.
    val pageCount = remember(items.size, itemsPerPage) { (items.size + itemsPerPage - 1) / itemsPerPage }
    val pagerState = rememberPagerState(pageCount = { pageCount })
    // vertical gap between the items of one page
    val itemSpacing = 17
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        ExploreSectionTitle(title, subtitle)
        // The height fits a full page. With itemHeight 80, 3 per page and a gap of 17, that is 3 *
        // 80 + 2 * 17 = 274 dp. Each page key joins moduleId and the page index, so keys differ
        // across modules.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().height((itemHeight * itemsPerPage + (itemsPerPage - 1).coerceAtLeast(0) * itemSpacing).dp),
            contentPadding = PaddingValues(end = 34.dp),
            pageSpacing = 0.dp,
            key = { pageIndex -> "$moduleId:$pageIndex" }
        ) { pageIndex ->
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(itemSpacing.dp, Alignment.Top),
            ) {
                // Page p covers indices from p * itemsPerPage up to, but not including, the
                // smaller of the next page's start and items.size. For page 2 of 7 items at 3 per
                // page, that is index 6 only.
                for (i in pageIndex * itemsPerPage until min(pageIndex * itemsPerPage + itemsPerPage, items.size)) {
                    val item = items[i]
                    PageListItem(item, itemHeight.dp, onClick = { onItemClick(moduleId, i, item) })
                    // Fires whenever this item enters composition. This can include a next page
                    // that is only partly visible through the 34 dp end padding.
                    LaunchedEffect(moduleId, i) { onPageView(moduleId, i, item) }
                }
            }
        }
        VerticalSpacer(bottomSpacing.dp)
    }
}

@Composable
private fun PageListItem(item: ExploreItemRef, itemHeight: Dp, onClick: () -> Unit) {
    Column {
        val horizontalGap = 20
        Row(
            modifier = Modifier.fillMaxWidth().height(itemHeight).clickable(onClick = onClick).padding(horizontal = horizontalGap.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A circle when iconAllRadius is set, otherwise rounded corners of iconCornerRadiusDp.
            // The same shape goes to both the tinted background and the image.
            val iconShape = if (item.iconAllRadius) CircleShape else RoundedCornerShape(item.iconCornerRadiusDp.dp)
            Box(modifier = Modifier.size(93.dp).background(ColorPalette.onSurfaceVariant.copy(alpha = 0.05f), iconShape)) {
                ExploreImage(item.iconHash, Modifier.fillMaxHeight(), iconShape)
            }
            HorizontalSpacer(horizontalGap.dp)
            // weight(1f) gives the text the width left over after the icon and the gaps.
            Box(modifier = Modifier.fillMaxHeight().weight(1f)) {
                Column(
                    modifier = Modifier.align(Alignment.CenterStart),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = item.formatLabel(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyles.titleStyle.copy(color = colorOrFallback(item.nameColorArgb, ColorPalette.onSurfaceAlpha87), fontSize = 16.sp)
                    )
                    // When shortContent is empty, the second line and its 7 dp gap are left out,
                    // so the title is centred on its own.
                    if (item.shortContent.isNotEmpty()) {
                        VerticalSpacer(7.dp)
                        Text(
                            text = item.shortContent,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyles.labelStyle.copy(color = colorOrFallback(item.shortContentColorArgb, ColorPalette.onSurfaceAlpha50), fontSize = 13.sp)
                        )
                    }
                }
                // divider along the bottom of the item
                Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(1.dp).background(ColorPalette.dividerColor))
            }
        }
    }
}
