/*
 * Draws a card with rounded top corners: a picture scaled to the screen width and overlaid with
 * labels, then a title, a gradient button, an underlined text link and a close icon, each wired to
 * one of three callbacks. The public addWidgetPromo forwards its three callbacks to the private
 * content composable. The content derives one resize factor from the screen width and hands it
 * both to a spacer in the column and to BackgroundImage, so the space the column reserves always
 * equals the picture's height. Stacking inside the Box uses zIndex: the picture sits at -1 behind
 * the column and the close icon at 2 above everything.
 */
package app.widget.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.modifier.noRippleClickable
import app.ids.AppResources
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.theme.ColorPalette
import app.theme.VerticalSpacer
import androidx.compose.foundation.isSystemInDarkTheme
import app.ui.text.annotatedStringResource
import app.ui.typography.TextStyles

/**
 * Pill-shaped button inset 30dp from each side. Clipping comes before background and clickable, so
 * both the gradient from iconTint to rippleColor and the click ripple stay inside the rounded
 * shape. The inner 10dp padding keeps the label off the edges.
 */
@Composable
private fun AddButton(onClick: () -> Unit) {
    val colors = ColorPalette
    Box(
        modifier = Modifier
            .padding(horizontal = 30.dp)
            .fillMaxWidth()
            .height(54.dp)
            .clip(RoundedCornerShape(31.dp))
            .background(
                brush = Brush.horizontalGradient(
                    0f to colors.iconTint,
                    1f to colors.rippleColor,
                ),
            )
            .clickable { onClick() }
            .padding(horizontal = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(ResourceIds.addWidgetButton),
            style = TextStyles.headlineStyle.copy(color = colors.onBackground, fontSize = 20.sp),
        )
    }
}

/**
 * The Box overlays three layers: the text column, the scaled picture at the top and the close icon
 * in the top-end corner.
 */
@Composable
private fun AddWidgetPromoContent(
    onAddClick: () -> Unit,
    onFirstClick: () -> Unit,
    onSecondClick: () -> Unit,
) {
    val colors = ColorPalette
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(colors.onBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Адаптивная картинка (адаптация под ширину экрана)
        val screenWidth = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp }
        // The factor is the ratio to a 375dp reference width. On a 412dp screen it is about 1.099,
        // so the 259dp picture becomes about 284.6dp tall.
        val referenceWidth = 375.dp
        val resizeFactor = remember(screenWidth) { screenWidth / referenceWidth }

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The picture is a Box child and not part of the column, so this spacer pushes the
            // title below it. It uses the same expression as the picture's height so the two
            // always match.
            VerticalSpacer(remember(resizeFactor) { (259 * resizeFactor).dp })
            // The title resource is read with no format arguments, and a brandSoft span style is
            // passed along with it.
            Text(
                text = annotatedStringResource(
                    ResourceIds.promoTitle,
                    *emptyArray<Any>(),
                    style = SpanStyle(color = colors.brandSoft),
                ),
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .fillMaxWidth(),
                style = TextStyles.titleStyle.copy(
                    color = colors.onSurface,
                    fontSize = 26.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 32.sp,
                ),
            )
            VerticalSpacer(32.dp)
            AddButton(onClick = onAddClick)
            VerticalSpacer(12.dp)
            // The underlined caption acts as a link and calls onFirstClick without a ripple.
            Text(
                text = stringResource(ResourceIds.footerLinkText),
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .fillMaxWidth()
                    .noRippleClickable { onFirstClick() },
                textDecoration = TextDecoration.Underline,
                style = TextStyles.captionStyle.copy(
                    color = colors.onSurfaceAlpha60,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                ),
            )
            VerticalSpacer(20.dp)
        }

        // zIndex -1 draws the picture beneath the column even though it is declared after it. Its
        // height repeats the spacer's remembered value for the same resize factor.
        BackgroundImage(
            resizeFactor,
            Modifier
                .zIndex(-1f)
                .align(Alignment.TopCenter)
                .height(remember(resizeFactor) { (259 * resizeFactor).dp })
                .fillMaxWidth(),
        )

        // The close icon calls onSecondClick. zIndex 2 keeps it above the picture and the column.
        Image(
            painter = painterResource(AppResources.closeIcon),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .zIndex(2f)
                .padding(top = 16.dp, end = 16.dp)
                .size(26.dp)
                .noRippleClickable { onSecondClick() },
        )
    }
}

/**
 * Public entry point that only forwards the three callbacks.
 */
@Composable
fun addWidgetPromo(onAddClick: () -> Unit, onFirstClick: () -> Unit, onSecondClick: () -> Unit): Unit =
    AddWidgetPromoContent(onAddClick, onFirstClick, onSecondClick)

@Composable
@Suppress("LongMethod")
private fun BackgroundImage(resizeFactor: Float, modifier: Modifier = Modifier) {
    // The loop below reads indices 0 to 4, so this array needs at least five entries.
    val visibleDates = stringArrayResource(DrawableRes.labels)
    // The label sizes scale with the picture: at a factor of 1 they are 11sp and 33sp, and at
    // about 1.099 they are about 12.1sp and 36.3sp.
    val dateFontSize = remember(resizeFactor) { (11 * resizeFactor).sp }
    val counterFontSize = remember(resizeFactor) { (33 * resizeFactor).sp }
    // ContentScale.Crop fills the bounds set by the caller, so the guideline fractions refer to
    // the full cropped area.
    ConstraintLayout(
        modifier = modifier.paint(
            painter = painterResource(
                if (isSystemInDarkTheme()) AppResources.promoBackgroundDark else AppResources.promoBackgroundLight,
            ),
            contentScale = ContentScale.Crop,
        ),
    ) {
        // The texts are centred on fractional guidelines laid over the picture
        val dateRow = createGuidelineFromTop(0.347f)
        // Start guidelines are fractions of the width. At 375dp the first column lies at 84dp and
        // the columns are roughly 28 to 29dp apart.
        val firstColumn = createGuidelineFromStart(0.224f)
        val secondColumn = createGuidelineFromStart(0.301f)
        val thirdColumn = createGuidelineFromStart(0.376f)
        val fourthColumn = createGuidelineFromStart(0.453f)
        val fifthColumn = createGuidelineFromStart(0.528f)
        val counterRow = createGuidelineFromTop(0.602f)
        val counterColumn = createGuidelineFromStart(0.301f)

        // Each label i is placed on column i. A new reference is created for each label because
        // every Text needs its own.
        listOf(firstColumn, secondColumn, thirdColumn, fourthColumn, fifthColumn).forEachIndexed { index, column ->
            Text(
                text = visibleDates[index],
                modifier = Modifier.constrainAs(createRef()) {
                    // Linking both horizontal sides to the same guideline centres the label on the
                    // column, and linking both vertical sides to the row centres it on the row.
                    linkTo(start = column, top = dateRow, end = column, bottom = dateRow)
                },
                style = TextStyles.captionStyle.copy(
                    color = ColorPalette.onBackground,
                    fontSize = dateFontSize,
                ),
            )
        }
        // The counter shows counterFormat filled with the fixed argument "2".
        Text(
            text = stringResource(ResourceIds.counterFormat, "2"),
            modifier = Modifier.constrainAs(createRef()) {
                // Only the start is linked, so the counter's left edge sits on the guideline
                // instead of being centred on it.
                start.linkTo(counterColumn)
                // Linking top and bottom to the same guideline centres the counter vertically on
                // counterRow.
                top.linkTo(counterRow)
                bottom.linkTo(counterRow)
            },
            style = TextStyles.bodyStyle.copy(
                color = ColorPalette.onBackground,
                fontSize = counterFontSize,
            ),
        )
    }
}
