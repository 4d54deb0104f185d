/*
 * Renders a left-aligned heading block for an explore section: a 20sp title, an optional dimmed
 * 15sp subtitle and a fixed bottom gap. Each text is drawn only when it is non-empty.
 */
package explore.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import app.theme.ColorPalette
import app.theme.VerticalSpacer
import app.ui.typography.TextStyles

/** Section title with optional subtitle; no-op when both texts are empty. */
@Composable
fun ExploreSectionTitle(
    name: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(start = 20.dp, end = 18.dp),
) {
    // Nothing is emitted when both texts are empty, not even the bottom spacer, so the section
    // takes no vertical space.
    if (name.isEmpty() && subtitle.isEmpty()) return

    // The caller's modifier is applied first, then full width, then padding, which defaults to
    // 20dp at the start and 18dp at the end.
    Column(
        modifier = modifier.fillMaxWidth().padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (name.isNotEmpty()) {
            Text(
                text = name,
                style = TextStyles.labelStyle.copy(
                    color = ColorPalette.successColor,
                    fontSize = 20.sp
                )
            )
        }
        if (subtitle.isNotEmpty()) {
            // The 2dp gap is part of the subtitle branch, so it still appears above a subtitle
            // shown without a title.
            VerticalSpacer(2.dp)
            Text(
                text = subtitle,
                style = TextStyles.headlineStyle.copy(
                    color = ColorPalette.onSurfaceAlpha50,
                    fontSize = 15.sp,
                ),
            )
        }

        // The 15dp bottom gap is added whenever at least one text is shown.
        VerticalSpacer(15.dp)
    }
}
