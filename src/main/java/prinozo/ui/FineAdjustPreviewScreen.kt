/*
 * Draws a full-screen preview of how a run of days changes after a raise or a lowering. It is
 * driven entirely by a FineAdjustPreviewState, and it reports taps back only as FineAdjustEvent
 * values. The screen first lets an empty weighted box measure the free height, then swaps in a
 * before/after table whose layout depends on whether that height is under 245dp. The table places
 * two columns over the same row list: the right one is drawn above the left, and an arrow image
 * overlaps both. Each column scrolls itself slowly once it has more than one row, and the texts
 * and colours throughout switch on isTimeAdjust.
 */
package prinozo.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.ids.AppResources.DrawableRes
import app.ids.AppResources.ResourceIds
import app.theme.ColorPalette
import app.theme.HorizontalSpacer
import app.theme.VerticalSpacer
import app.ui.modifier.noRippleClickable
import app.compose.autoMirror
import app.ui.text.annotatedStringResource
import app.ui.typography.TextStyles
import prinozo.preview.FineAdjustEvent
import prinozo.preview.FineAdjustPreviewRow
import prinozo.preview.FineAdjustPreviewState
import kotlinx.coroutines.delay

/**
 * The only state kept here is the measured table height. Rows, direction and start day all come
 * from state, and the only outputs are the Close and Back events.
 */
@Composable
fun FineAdjustPreviewScreen(
    state: FineAdjustPreviewState,
    onEvent: (FineAdjustEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    0.0f to ColorPalette.rippleColor,
                    1.0f to ColorPalette.onBackground
                )
            )
            .systemBarsPadding()
    ) {
        val density = LocalDensity.current
        // Kept with remember only, so it is measured again whenever this composable enters the
        // composition anew.
        var sheetHeight by remember { mutableStateOf<Dp?>(null) }
        // The table counts as small only after the free space has been measured and is under
        // 245dp. While sheetHeight is still null this stays false, so the first pass always uses
        // the weighted layout.
        val isSmallScreen = sheetHeight.let { it != null && it < 245.dp }

        // The content column takes all height left above the buttons. It scrolls only on small
        // screens, and the table then swaps weight(1f) for a fixed 245dp, because a weighted child
        // has no bounded height to share inside a vertical scroll. During the measuring pass
        // isSmallScreen is false, so the weighted Box is never inside a scroll.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .then(if (isSmallScreen) Modifier.verticalScroll(rememberScrollState()) else Modifier),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpacer(45.dp)
            Image(
                painter = painterResource(DrawableRes.img_fine_adjust_header),
                contentDescription = null,
                modifier = Modifier
                    .height(117.dp)
                    .width(120.dp)
            )
            VerticalSpacer(16.dp)
            // HeaderText emits its texts and spacers straight into this column, so they take its
            // centred alignment.
            HeaderText(state)
            VerticalSpacer(24.dp)

            if (sheetHeight == null) {
                // Measures the free space first; the table is laid out once its height is known
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .onSizeChanged {
                            // This runs only while sheetHeight is null. Once set, this Box leaves
                            // the composition and nothing shown resets the value, so the height is
                            // measured once.
                            sheetHeight = density.run { it.height.toDp() }
                        }
                )
            } else {
                // For example, if the measuring Box came out 200dp tall, isSmallScreen is true.
                // The table is then given 245dp, and the column scrolls by the 45dp it overflows.
                BeforeAfterTable(
                    list = state.rows,
                    isInc = state.isTimeAdjust,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .then(if (isSmallScreen) Modifier.height(245.dp) else Modifier.weight(1f))
                )
            }
            VerticalSpacer(30.dp)
        }
        // The buttons sit outside the weighted column, so they stay pinned at the bottom while the
        // content above shrinks or scrolls.
        BottomButtons(
            onCloseClick = { onEvent(FineAdjustEvent.Close) },
            onBackClick = { onEvent(FineAdjustEvent.Back) }
        )
        // Bottom gap under the buttons, inside the system bar padding.
        VerticalSpacer(20.dp)
    }
}

/**
 * Three centred lines: a title, a subtitle, and the start day. Each picks its increase or decrease
 * resource and colour from isTimeAdjust.
 */
@Composable
private fun HeaderText(state: FineAdjustPreviewState) {
    Text(
        text = stringResource(
            if (state.isTimeAdjust) ResourceIds.fine_adjust_title_increase else ResourceIds.fine_adjust_title_decrease
        ),
        modifier = Modifier.padding(horizontal = 26.dp),
        style = TextStyles.titleStyle.copy(
            color = ColorPalette.onSurfaceAlpha50,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    )
    VerticalSpacer(10.dp)
    // The subtitle resource is passed to annotatedStringResource with a span style in the
    // direction's accent colour.
    Text(
        text = annotatedStringResource(
            if (state.isTimeAdjust) ResourceIds.fine_adjust_subtitle_increase else ResourceIds.fine_adjust_subtitle_decrease,
            style = SpanStyle(
                color = if (state.isTimeAdjust) {
                    ColorPalette.increaseAccent
                } else {
                    ColorPalette.decreaseAccent
                }
            )
        ),
        modifier = Modifier.padding(horizontal = 26.dp),
        style = TextStyles.bodyStyle.copy(
            color = ColorPalette.onSurfaceVariant,
            fontSize = 26.sp,
            textAlign = TextAlign.Center,
            lineHeight = 28.sp
        )
    )
    VerticalSpacer(30.dp)
    // The day is shown one-based. With state.day = 4, "5" is formatted into day_number, and that
    // string is formatted into fine_adjust_start_day. For a lowering this line reuses
    // decreaseAccent, the subtitle's colour, while a raise uses increaseHighlight.
    Text(
        text = annotatedStringResource(
            stringResource(
                ResourceIds.fine_adjust_start_day,
                stringResource(ResourceIds.day_number, (state.day + 1).toString())
            ),
            SpanStyle(
                color = if (state.isTimeAdjust) {
                    ColorPalette.increaseHighlight
                } else {
                    ColorPalette.decreaseAccent
                }
            )
        ),
        modifier = Modifier.padding(horizontal = 26.dp),
        style = TextStyles.bodyStyle.copy(
            color = ColorPalette.onSurfaceVariant,
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
            lineHeight = 28.sp
        )
    )
}

/**
 * One table row: the action name on the left, and the value from beforeText or afterText on the
 * right. The fontWeight flag only picks sizes. True gives 13sp text and a 25dp end padding on the
 * value; false gives 14sp and 12dp.
 */
@Composable
private fun RowItem(title: String, icon: String, fontWeight: Boolean, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title takes 6 of 10 weight parts of the width left after the 10dp spacer. In a 160dp
        // row that is 90dp for the title and 60dp for the value. Only the title is cut to two
        // lines with an ellipsis.
        Text(
            modifier = Modifier
                .weight(6f)
                .padding(start = 12.dp),
            text = title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyles.titleStyle.copy(
                color = ColorPalette.onSurfaceVariant,
                fontSize = if (fontWeight) 13.sp else 14.sp,
                lineHeight = 17.sp
            ),
        )
        HorizontalSpacer(10.dp)
        Text(
            modifier = Modifier
                .weight(4f)
                .padding(end = if (fontWeight) 25.dp else 12.dp),
            text = icon,
            style = TextStyles.bodyStyle.copy(
                color = ColorPalette.onSurfaceVariant,
                fontSize = if (fontWeight) 13.sp else 14.sp,
                textAlign = TextAlign.End,
                lineHeight = 17.sp
            )
        )
    }
}

/**
 * Lays the two columns over one Box rather than in a Row, so they can overlap. Each column is half
 * the box width plus 7.5dp, giving a 15dp overlap in the middle. In a 320dp box each is 167.5dp
 * wide: BEFORE spans 0 to 167.5 and the after column 152.5 to 320. Until the first size callback
 * columnWidth is 0, so the columns start with zero width.
 */
@Composable
private fun BeforeAfterTable(
    list: List<FineAdjustPreviewRow>,
    isInc: Boolean,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    var columnWidth by remember { mutableFloatStateOf(0f) }
    Box(
        modifier = modifier.onSizeChanged { columnWidth = density.run { (it.width / 2).toDp().value } + 7.5f }
    ) {
        // The 13dp vertical padding makes the before column shorter than the after column. The
        // after column fills the full height and is drawn above it where they overlap.
        BeforeAfterColumn(
            type = BeforeAfter.BEFORE,
            list = list,
            modifier = Modifier
                .padding(vertical = 13.dp)
                .width(columnWidth.dp)
                .fillMaxHeight()
        )
        BeforeAfterColumn(
            type = if (isInc) BeforeAfter.AFTER_INCREASE else BeforeAfter.AFTER_DECREASE,
            list = list,
            modifier = Modifier
                .zIndex(2f)
                .align(Alignment.TopEnd)
                .width(columnWidth.dp)
                .fillMaxHeight()
        )
        // The 46dp arrow's right edge sits columnWidth minus 21dp from the box's right edge, so it
        // straddles the after column's left edge: 21dp inside it and 25dp outside. The
        // coerceAtLeast keeps the padding valid while columnWidth is still 0, and zIndex 3 draws
        // it above both columns.
        Image(
            painter = painterResource(
                if (isInc) {
                    DrawableRes.ic_fine_adjust_increase
                } else DrawableRes.ic_fine_adjust_decrease
            ),
            contentDescription = null,
            modifier = Modifier
                .zIndex(3f)
                .align(Alignment.TopEnd)
                .padding(top = 9.dp, end = (columnWidth.dp - 21.dp).coerceAtLeast(0.dp))
                .size(46.dp)
                .autoMirror()
        )
    }
}

/**
 * One titled column. The type picks the background brush, header text, spacing and which of the
 * row's texts is shown.
 */
@Composable
private fun BeforeAfterColumn(
    type: BeforeAfter,
    list: List<FineAdjustPreviewRow>,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // This is a fixed distance of 5000dp, not the list's real length. Over the 200 second tween
    // that is a steady 25dp per second.
    val scrollAmount = with(density) { 5_000.dp.toPx() }
    // Each column has its own list state, so a user can scroll one column without the other.
    val scrollState = rememberLazyListState()

    // Slowly scrolls through the rows when there is more than one
    LaunchedEffect(key1 = list.size) {
        // With zero or one row nothing scrolls. Because the effect is keyed on the size, a new
        // list of the same length does not restart the scroll.
        if (list.size > 1) {
            // Both columns have their own list state and start after the same delay with the same
            // spec, so they scroll the same distance at the same rate.
            delay(300)
            scrollState.animateScrollBy(
                scrollAmount,
                animationSpec = tween(
                    durationMillis = 200_000,
                    easing = LinearEasing
                )
            )
        }
    }

    // The when is exhaustive over BeforeAfter, so adding a type requires a brush here.
    val backgroundBrush = when (type) {
        BeforeAfter.BEFORE -> SolidColor(ColorPalette.brandAccent)
        // This is the same gradient as the primary button at the bottom of the screen.
        BeforeAfter.AFTER_INCREASE -> Brush.linearGradient(
            0.0f to ColorPalette.increaseAccent,
            1.0f to ColorPalette.iconTint
        )
        BeforeAfter.AFTER_DECREASE -> Brush.linearGradient(
            0.0f to ColorPalette.onSurfaceAlpha20,
            1.0f to ColorPalette.snackbarColor
        )
    }

    // Clipping before the background gives the brush the rounded corners; in the other order the
    // brush would be drawn square.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(brush = backgroundBrush),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Fixed 44dp header. The before label is faded, and the after label is drawn in
        // onBackground.
        Box(
            modifier = Modifier.height(44.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(
                    if (type == BeforeAfter.BEFORE) ResourceIds.fine_adjust_before else ResourceIds.fine_adjust_after
                ),
                modifier = Modifier
                    .padding(horizontal = 10.dp),
                style = TextStyles.bodyStyle.copy(
                    color = if (type == BeforeAfter.BEFORE) ColorPalette.onSurfaceAlpha40 else ColorPalette.onBackground,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )
            )
        }

        // The 2dp inset on the sides and bottom leaves the column's brush showing as a thin frame.
        // The inner 14dp corner radius is the outer 16dp minus that inset, so the corners follow
        // each other. The before column's 12dp padding and 10dp gaps differ from the after
        // column's 14dp, so rows in the two columns need not line up.
        LazyColumn(
            modifier = Modifier
                .padding(start = 2.dp, end = 2.dp, bottom = 2.dp)
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(14.dp))
                .background(
                    if (type == BeforeAfter.BEFORE) ColorPalette.beforeListBackground else ColorPalette.onBackground
                ),
            state = scrollState,
            contentPadding = PaddingValues(
                top = if (type == BeforeAfter.BEFORE) 12.dp else 14.dp,
                bottom = if (type == BeforeAfter.BEFORE) 12.dp else 14.dp
            ),
            verticalArrangement = Arrangement.spacedBy(if (type == BeforeAfter.BEFORE) 10.dp else 14.dp)
        ) {
            // Keys are positions, so duplicate rows are allowed and a row's key changes if the
            // list is reordered.
            itemsIndexed(list, key = { index, _ -> index }) { _, item ->
                RowItem(
                    title = item.actionName,
                    icon = if (type == BeforeAfter.BEFORE) item.beforeText else item.afterText,
                    fontWeight = type == BeforeAfter.BEFORE,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/**
 * The primary pill triggers Close; the plain text below it triggers Back.
 */
@Composable
private fun BottomButtons(
    onCloseClick: () -> Unit,
    onBackClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 30.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 31dp corner radius exceeds half the 54dp height, so the ends are fully round.
        // Clickable comes after the clip, and the padding comes after clickable, so the whole pill
        // is tappable.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clip(RoundedCornerShape(31.dp))
                .background(
                    brush = Brush.linearGradient(
                        0.0f to ColorPalette.increaseAccent,
                        1.0f to ColorPalette.iconTint
                    )
                )
                .clickable(onClick = onCloseClick)
                .padding(horizontal = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(ResourceIds.fine_adjust_primary_button),
                style = TextStyles.bodyStyle.copy(
                    color = ColorPalette.onBackground,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
            )
        }
        VerticalSpacer(12.dp)
        // Secondary action, given only as text with a click handler and no container.
        Text(
            text = stringResource(ResourceIds.fine_adjust_secondary_button),
            modifier = Modifier
                .noRippleClickable { onBackClick() },
            style = TextStyles.labelStyle.copy(
                color = ColorPalette.primaryContainer,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        )
    }
}
