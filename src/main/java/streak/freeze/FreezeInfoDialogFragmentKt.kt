/*
 * Renders a panel with rounded top corners that explains freezes: a header image, a centered
 * title, three titled groups of bulleted text and a close icon. showFreezeInfo hands its dismiss
 * callback to FreezeInfoContent, which runs it when the close icon is tapped. FreezeInfoContent
 * derives a scale factor from the screen width and sizes the header area with it. Each group is
 * drawn by Section, which draws one BulletLine per string resource id.
 */
package streak.freeze

import app.theme.ColorPalette
import app.theme.HorizontalSpacer
import app.theme.VerticalSpacer
import app.ui.text.annotatedStringResource
import app.ui.typography.TextStyles
import app.ids.AppResources
import app.ids.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

/**
 * Adds nothing of its own: the dismiss callback is passed straight through as the close icon's
 * click handler.
 */
@Composable
fun showFreezeInfo(onDismiss: () -> Unit) {
    FreezeInfoContent(onDismiss)
}

@Composable
internal fun FreezeInfoContent(onClick: () -> Unit) {
    // The Box overlaps the column, the header image and the close icon, so zIndex sets the draw
    // order: header at -1, column at the default 0, close icon at 2. Clipping before the
    // background keeps the fill inside the rounded top corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(ColorPalette.onBackground)
    ) {
        val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
        // Layout is designed for a 375dp wide screen; sizes scale with the actual width
        val scale = remember(screenWidthDp) {
            // For example, a 411dp wide screen gives about 1.096, so the spacer becomes about
            // 200.6dp and the header about 236.7dp.
            screenWidthDp.value / 375f
        }
        Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
            // The title starts 183*scale down while the header image is 216*scale tall, so the
            // bottom 33*scale of the header sits behind the title.
            val iceHeight = remember(scale) { (183 * scale).dp }
            VerticalSpacer(iceHeight)
            Text(
                text = stringResource(AppResources.ResourceIds.freeze_info_title), modifier = Modifier.align(Alignment.CenterHorizontally),
                style = TextStyles.captionStyle.copy(
                    color = ColorPalette.onSurfaceVariant,
                    fontSize = 28.sp,
                    textAlign = TextAlign.Center
                )
            )
            VerticalSpacer(height = 20.dp)
            Section(stringResource(AppResources.ResourceIds.freeze_info_first_section_title), listOf(AppResources.ResourceIds.freeze_info_first_section_bullet))
            VerticalSpacer(height = 20.dp)
            Section(stringResource(AppResources.ResourceIds.freeze_info_second_section_title), listOf(AppResources.ResourceIds.freeze_info_second_section_first_bullet, AppResources.ResourceIds.freeze_info_second_section_second_bullet))
            VerticalSpacer(height = 20.dp)
            Section(stringResource(AppResources.ResourceIds.freeze_info_third_section_title), listOf(AppResources.ResourceIds.freeze_info_third_section_bullet))
            VerticalSpacer(50.dp)
        }
        // Although it is declared after the column, zIndex -1 draws it underneath. FillBounds
        // stretches it to the full width and the scaled height, which can change its aspect ratio.
        Image(
            painter = painterResource(DrawableRes.freeze_info_header),
            contentDescription = null,
            modifier = Modifier
                .zIndex(-1f)
                .align(Alignment.TopCenter)
                .height(remember(scale) { (scale * 216).dp })
                .fillMaxWidth(),
            contentScale = ContentScale.FillBounds
        )
        // Padding comes before size and clickable, so only the 26dp icon itself responds to taps,
        // inset 15dp from the top and 16dp from the end.
        Image(painter = painterResource(DrawableRes.freeze_info_close),
            contentDescription = null, modifier = Modifier
                .align(Alignment.TopEnd)
                .zIndex(2f)
                .padding(top = 15.dp, end = 16.dp)
                .size(26.dp)
                .clickable {
                    onClick()
                })
    }
}

@Composable
private fun Section(title: String, bullets: List<Int>) {
    Text(
        text = title,
        style = TextStyles.bodyStyle.copy(color = ColorPalette.onSurfaceVariant, fontSize = 17.sp)
    )
    // Each bullet gets its own 6dp gap above it. An empty list draws only the title.
    bullets.forEach {
        VerticalSpacer(height = 6.dp)
        BulletLine(it)
    }
}

@Composable
private fun BulletLine(textRes: Int) {
    Row(Modifier.fillMaxWidth()) {
        // The 6dp top padding moves the 5dp dot down from the row's top edge so it sits beside the
        // first line of text.
        Box(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(5.dp)
                .clip(CircleShape)
                .background(ColorPalette.onSurfaceAlpha50)
        )
        HorizontalSpacer(width = 6.dp)
        // fillMaxWidth fills the width left after the 5dp dot and the 6dp spacer, so wrapped lines
        // stay under the text instead of running under the dot.
        Text(
            text = annotatedStringResource(textRes, style = SpanStyle(color = ColorPalette.highlightColor)),
            modifier = Modifier
                .fillMaxWidth(),
            style = TextStyles.headlineStyle.copy(
                color = ColorPalette.onSurfaceAlpha60,
                fontSize = 14.sp,
                lineHeight = 18.sp
            )
        )
    }
}
