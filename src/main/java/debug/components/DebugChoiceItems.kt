/*
 * Renders two debug-menu rows inside DebugCustomItem: a single-choice radio group and a switch
 * paired with a row of multi-select checkboxes. Both take options as value-to-label pairs and lay
 * them out side by side in one horizontal row. They hold no selection state of their own. Changes
 * go out through callbacks, so the caller must pass the new selection back in before the
 * indicators update. The private RadioDot and CheckBox draw those indicators from a single
 * boolean.
 */
package debug.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.typography.TextStyles

/**
 * An option is marked when its value equals selected. A null selected, or one matching no option,
 * leaves every dot empty, and duplicate values are marked together. Clicking an already selected
 * option still calls onSelected.
 */
@Composable
fun <T: Any> DebugRadioGroupItem(
    title: String,
    subtitle: String? = null,
    options: List<Pair<T, String>>,
    selected: T?,
    onSelected: (T) -> Unit,
) = DebugCustomItem {
    Text(
        text = title,
        style = TextStyles.bodyStyle.copy(
            color = DebugColors.textPrimary,
            fontSize = 16.sp
        )
    )
    // The subtitle is skipped when it is null or empty, so no top padding is added for it.
    if (!subtitle.isNullOrEmpty()) {
        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 4.dp),
            style = TextStyles.captionStyle.copy(
                color = DebugColors.textSecondary,
                fontSize = 12.sp
            )
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
    ) {
        // Each option gets weight 1f, so with three options each takes a third of the row width
        // however long its label is.
        options.forEach { (value, label) ->
            val isSelected = value == selected
            // Keyed on onSelected and value, so the same click lambda is reused across
            // recompositions and rebuilt only when either one changes.
            val onClick = androidx.compose.runtime.remember(onSelected, value) {
                { onSelected(value) }
            }
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onClick)
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioDot(selected = isSelected)
                Text(
                    text = label,
                    modifier = Modifier.padding(start = 6.dp),
                    style = TextStyles.captionStyle.copy(
                        color = DebugColors.textPrimary,
                        fontSize = 14.sp
                    )
                )
            }
        }
    }
}

/**
 * The switch and the checkbox row are independent. When checked is false the options are still
 * shown and clickable.
 */
@Composable
fun <T: Any> DebugToggleWithMultiCheckItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    options: List<Pair<T, String>>,
    selected: Set<T>,
    onSelectedChange: (Set<T>) -> Unit,
) = DebugCustomItem {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = TextStyles.bodyStyle.copy(
                color = DebugColors.textPrimary,
                fontSize = 16.sp
            )
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = DebugColors.accent,
                checkedTrackColor = DebugColors.accentMuted,
                uncheckedThumbColor = DebugColors.thumb,
                uncheckedTrackColor = DebugColors.outline
            )
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
    ) {
        options.forEach { (value, label) ->
            val isChecked = selected.contains(value)
            // The lambda captures isChecked and selected, so both must be keys. Without them, a
            // click would build its result from an old set and undo changes the caller had already
            // applied.
            val onClick = androidx.compose.runtime.remember(isChecked, selected, value, onSelectedChange) {
                {
                    // Builds a new set and passes the whole of it to the callback. For example,
                    // selected {A} becomes {A, B} when B is clicked, and {} when A is clicked.
                    val next = if (isChecked) selected - value else selected + value
                    onSelectedChange(next)
                }
            }
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = onClick)
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CheckBox(checked = isChecked)
                Text(
                    text = label,
                    modifier = Modifier.padding(start = 6.dp),
                    style = TextStyles.captionStyle.copy(
                        color = DebugColors.textPrimary,
                        fontSize = 14.sp
                    )
                )
            }
        }
    }
}

@Composable
private fun RadioDot(selected: Boolean) {
    // The ring colour shows the state even at the edge, and a filled centre is added only when
    // selected.
    val color = if (selected) DebugColors.accent else DebugColors.outline
    // An 18dp circle with a 1.5dp border. A 10dp accent dot is centred inside it when selected.
    Box(
        modifier = Modifier
            .size(18.dp)
            .clip(CircleShape)
            .border(width = 1.5.dp, color = color, shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(DebugColors.accent)
            )
        }
    }
}

@Composable
private fun CheckBox(checked: Boolean) {
    val color = if (checked) DebugColors.accent else DebugColors.outline
    // Clip, border and background all use the same 4dp rounded shape, so the fill follows the
    // border's corners.
    Box(
        modifier = Modifier
            .size(18.dp)
            .clip(RoundedCornerShape(4.dp))
            .border(width = 1.5.dp, color = color, shape = RoundedCornerShape(4.dp))
            .background(if (checked) DebugColors.accent else Color.Transparent, RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center
    ) {
        // When checked, a white glyph is drawn over the accent fill. When unchecked, only the
        // outlined box is shown.
        if (checked) {
            Text(
                text = "\u2713",
                style = TextStyles.labelStyle.copy(color = Color.White, fontSize = 12.sp)
            )
        }
    }
}
