/*
 * Builds the screens of a debug menu in Jetpack Compose. DebugPage draws a title and then a
 * rounded content surface that fills the rest of the height. Callers fill that surface with
 * section headers, cards and rows. Each row type (toggle, clickable item, custom content) ends
 * with the same inset divider, so stacked rows look like one list. Colours come from DebugColors
 * and text styles from TextStyles, with the font sizes overridden here.
 */
package debug.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.typography.TextStyles

/**
 * Page heading shown at the top of every DebugPage, above the rounded content surface.
 */
@Composable
private fun DebugTitle(title: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp, top = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            style = TextStyles.titleStyle.copy(color = DebugColors.textPrimary, fontSize = 20.sp)
        )
    }
}

/**
 * Small accent-coloured label placed above a group of rows; it has no end padding and no
 * background of its own.
 */
@Composable
fun DebugSectionHeader(title: String) {
    Text(
        text = title,
        style = TextStyles.titleStyle.copy(color = DebugColors.accent, fontSize = 13.sp),
        modifier = Modifier
            .padding(start = 15.dp, top = 18.dp, bottom = 8.dp),
    )
}

/**
 * Groups rows into a rounded card. The clip comes after the padding, so the rounded corners and
 * card background sit inside the 12dp side inset and not at the screen edge.
 */
@Composable
fun DebugSectionCard(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(DebugColors.cardBackground),
    ) {
        content()
    }
}

/**
 * The page is a column holding the title and then the content surface. The root pads for the
 * status bar, so the title is not drawn under it.
 */
@Composable
fun DebugPage(title: String, onlyIfRemember: Boolean = true,content: @Composable ColumnScope.() -> Unit) {
    Column(
           verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .background(color = DebugColors.surfaceDim)
                .statusBarsPadding()
        ) {

            DebugTitle(title)

            // weight(1f) gives the surface all the height left below the title. That bounded
            // height lets verticalScroll scroll instead of growing. Pass false for onlyIfRemember
            // when the content scrolls on its own, because Compose rejects a vertically scrolling
            // child such as a lazy list nested inside verticalScroll.
            Column(
                    modifier = Modifier

                        .weight(1f)
                        .fillMaxWidth()
                        .background(
                            color = DebugColors.surface,
                            shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                        )
                        // Scrolling is only added when requested
                        .then(if (onlyIfRemember) Modifier.verticalScroll(rememberScrollState()) else Modifier),
                    content = content,
                )

        }
}

/**
 * Inset line that closes each row type, so consecutive rows are separated without a line at the
 * page edge.
 */
@Composable
private fun DebugRowDivider() {
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
        color = DebugColors.outline,
    )
}

@Composable
fun DebugToggleItem(title: String, items: List<String>? = null, checked: Boolean, onCheckedChange: ((isChecked: Boolean) -> Unit)?) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 60.dp)
                .padding(start = 15.dp, end = 6.dp)
                .padding(vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the text column take all width not used by the Switch, so long
            // titles wrap and the switch stays at the end.
            Column(
                modifier = Modifier
                    .weight(1f)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyles.bodyStyle.copy(color = DebugColors.textPrimary, fontSize = 16.sp)
                )
                // A null list and an empty list both show only the title; each entry is drawn as a
                // "- " bullet caption.
                if (items != null) {
                    items.forEach { item ->
                        Text(
                            text = "- $item",
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyles.captionStyle.copy(color = DebugColors.textSecondary, fontSize = 12.sp)
                        )
                    }
                }
            }
            // The switch shows the checked state it is given and does not store one. The caller
            // must change checked in onCheckedChange or the switch snaps back. A null callback
            // leaves it non-interactive.
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = DebugColors.accent,
                    checkedTrackColor = DebugColors.accentTrack,
                    uncheckedThumbColor = DebugColors.switchThumbOff,
                    uncheckedTrackColor = DebugColors.switchTrackOff,
                ),
            )
        }

        DebugRowDivider()
    }
}

@Composable
fun DebugItem(title: String, subtitle: String? = "", onClick: () -> Unit) {
    Column {
        // clickable comes before padding, so the whole padded area, at least 60dp tall, reacts to
        // taps.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 60.dp)
                .clickable(onClick = onClick)
                .padding(15.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = title,
                style = TextStyles.bodyStyle.copy(color = DebugColors.textPrimary, fontSize = 16.sp)
            )
            // Both the default empty string and null hide the subtitle, so the title then sits
            // alone, centred vertically.
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    text = subtitle,
                    style = TextStyles.captionStyle.copy(color = DebugColors.textSecondary, fontSize = 13.sp),
                      modifier = Modifier.padding(top = 4.dp),
                )
            }
        }
        DebugRowDivider()
    }
}

@Composable
fun DebugCustomItem(content: @Composable ColumnScope.() -> Unit) {
    Column {
        // Caller content gets the row's 15dp padding and trailing divider but no click handling or
        // minimum height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            content = content,
        )
        DebugRowDivider()
    }
}
