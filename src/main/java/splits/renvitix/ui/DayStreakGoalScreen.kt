/*
 * Shows a screen where the user picks a day-streak goal from the options in `DayStreakGoalState`,
 * reads a description card under the chosen one, and then confirms or skips. Data flows one way.
 * The screen reads the state and reports every tap as a `DayStreakGoalEvent` through `onEvent`,
 * keeping no selection of its own. A row therefore looks selected only once the caller passes back
 * a state whose `selectedGoal` equals that row's day count. Each row's tier comes from its
 * position in `goalOptions`, and `TagChip` turns that tier into either gradient text or a slanted
 * chip.
 */
package splits.renvitix.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.R
import designsystem.AppColors
import app.theme.HorizontalSpacer
import app.theme.VerticalSpacer
import goal.DayStreakGoalEvent
import goal.DayStreakGoalState
import goal.GoalTier
import locale.currentLocale
import locale.defaultAppLanguage
import modifiers.appClickable
import richtext.highlightedStringResource
import typography.AppTypography

// Description shown under the selected goal row.
private fun dayLabelRes(days: Int): Int = when (days) {
    // Only 7, 14 and 21 have their own descriptions; any other count, such as 30, falls back to
    // the default description.
    7 -> R.string.goal_desc_7_days
    14 -> R.string.goal_desc_14_days
    21 -> R.string.goal_desc_21_days
    else -> R.string.goal_desc_default
}

/**
 * The tier follows list position, not the day count: index 0 is GOOD, 1 is GREAT, 2 is INCREDIBLE,
 * and index 3 or any later index is OUTSTANDING. Reordering `goalOptions` therefore changes which
 * tag a given day count shows.
 */
private fun tierForIndex(index: Int): GoalTier = when (index) {
    0 -> GoalTier.GOOD
    1 -> GoalTier.GREAT
    2 -> GoalTier.INCREDIBLE
    else -> GoalTier.OUTSTANDING
}

/**
 * The layout is a full-screen `Box` holding a column plus a Skip label layered on top; the column
 * holds a scrolling option list above a fixed confirm button.
 */
@Composable
fun DayStreakGoalScreen(
    state: DayStreakGoalState,
    onEvent: (DayStreakGoalEvent) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize()
            .background(AppColors.background)
            .systemBarsPadding(),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // `weight(1f)` gives the scrolling area whatever height the button and bottom spacer
            // leave, so the button stays at the bottom while the options scroll.
            Column(
                modifier = Modifier.weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            ) {
                VerticalSpacer(80.dp)
                Text(
                    text = highlightedStringResource(
                        R.string.day_streak_goal_title,
                        spanStyle = SpanStyle(color = AppColors.accent),
                    ),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                        .padding(horizontal = 35.dp)
                        .fillMaxWidth(),
                    style = AppTypography.bold.copy(
                        color = AppColors.textPrimary,
                        fontSize = 30.sp,
                        textAlign = TextAlign.Center,
                    ),
                )
                VerticalSpacer(32.dp)
                Column(
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = 24.dp),
                ) {
                    state.goalOptions.forEachIndexed { index, days ->
                        val selected = state.selectedGoal == days
                        val tier = tierForIndex(index)
                        // A tap only sends `SelectGoal`; the highlight and card move when the next
                        // state arrives with the new `selectedGoal`.
                        GoalOptionRow(days, tier, selected) { onEvent(DayStreakGoalEvent.SelectGoal(days)) }
                        if (selected) {
                            VerticalSpacer(10.dp)
                            GoalDescBubble(dayLabelRes(days))
                        }
                        // The last row gets no 16dp gap, so the 30dp spacer alone separates the
                        // list from the button area.
                        if (index != state.goalOptions.lastIndex) VerticalSpacer(16.dp)
                    }
                }
                VerticalSpacer(30.dp)
            }
            // `clip` comes before `background` and `clickable`, so both the gradient and the press
            // indication are bounded by the 31dp rounded shape. The tap sends `Confirm` whether or
            // not a goal is selected.
            Box(
                modifier = Modifier.padding(horizontal = 30.dp)
                    .fillMaxWidth()
                    .height(54.dp)
                    .clip(RoundedCornerShape(31.dp))
                    .background(
                        Brush.linearGradient(
                            0f to AppColors.accent,
                            1f to AppColors.accentEnd,
                        )
                    )
                    .clickable { onEvent(DayStreakGoalEvent.Confirm) },
                contentAlignment = Alignment.Center,
            ) {
                // The literal label is used while the current locale matches the default app language.
                val label = if (currentLocale().language == defaultAppLanguage().locale.language) {
                    "Set Now"
                } else {
                    // Only the language codes are compared, so a locale that differs from the
                    // default just by region still gets the literal label.
                    stringResource(R.string.set_now)
                }
                Text(
                    text = label,
                    style = AppTypography.bold.copy(
                        color = AppColors.white,
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center,
                    ),
                )
            }
            VerticalSpacer(30.dp)
        }
        // As a later child of the outer `Box`, aligned top-end with `zIndex(2f)`, this label draws
        // over the 80dp space above the title. Because `padding` comes before `appClickable`, the
        // padding is outside the tap area.
        Text(
            text = stringResource(R.string.skip),
            modifier = Modifier.align(Alignment.TopEnd)
                .zIndex(2f)
                .padding(top = 23.dp, end = 24.dp)
                .appClickable { onEvent(DayStreakGoalEvent.Skip) },
            style = AppTypography.regular.copy(
                color = AppColors.textSecondary,
                fontSize = 18.sp,
            ),
        )
    }
}

// Description card under the selected goal row: icon followed by the description text.
@Composable
private fun GoalDescBubble(labelRes: Int) {
    // The clip, the background and the border all use the same 16dp shape, so the fill and the
    // outline share their corners.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.bubbleBackground)
            .border(1.dp, AppColors.bubbleBorder, RoundedCornerShape(16.dp))
            .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_goal_desc),
            contentDescription = null,
            modifier = Modifier.size(30.dp),
        )
        HorizontalSpacer(16.dp)
        Text(
            text = stringResource(labelRes),
            style = AppTypography.regular.copy(
                color = AppColors.bubbleText,
                fontSize = 14.sp,
                lineHeight = 15.sp,
            ),
        )
    }
}

// Rounded goal row: day icon, "N days" label and the tier tag; highlighted with a border when selected.
@Composable
private fun GoalOptionRow(
    days: Int,
    tier: GoalTier,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Selection changes the background, border width and color, icon tint, text color and font
    // weight together. `appClickable` sits before the start padding, so the whole row, padding
    // included, responds to taps.
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(72.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) AppColors.selectedRowBackground else AppColors.white)
            .border(
                (if (selected) 2 else 0).dp,
                if (selected) AppColors.selectedAccent else AppColors.rowBorder,
                RoundedCornerShape(16.dp),
            )
            .appClickable { onClick() }
            .padding(start = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon choice mirrors `dayLabelRes`: 7, 14 and 21 have their own drawables and other
        // counts use the default. The tint lets each drawable serve both the selected and
        // unselected looks.
        Image(
            painter = painterResource(
                when (days) {
                    7 -> R.drawable.ic_goal_7_days
                    14 -> R.drawable.ic_goal_14_days
                    21 -> R.drawable.ic_goal_21_days
                    else -> R.drawable.ic_goal_default
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(if (selected) AppColors.accent else AppColors.iconInactive),
        )
        HorizontalSpacer(12.dp)
        Text(
            text = stringResource(R.string.goal_days_format, days.toString()),
            modifier = Modifier.weight(1f),
            color = if (selected) AppColors.selectedAccent else AppColors.rowText,
            fontSize = 16.sp,
            style = if (selected) AppTypography.bold else AppTypography.medium,
        )
        HorizontalSpacer(10.dp)
        TagChip(tier)
        // The 21-day row ends with 16dp of space instead of 24dp, regardless of which tier its
        // position gives it.
        HorizontalSpacer(if (days == 21) 16.dp else 24.dp)
    }
}

@Composable
private fun TagChip(tier: GoalTier) {
    // GOOD and GREAT render as plain gradient text. INCREDIBLE and OUTSTANDING render as slanted
    // chips, and only OUTSTANDING adds the corner badge.
    when (tier) {
        GoalTier.GOOD -> PlainPinkTag(R.string.tag_good)
        GoalTier.GREAT -> PlainPinkTag(R.string.tag_great)
        GoalTier.INCREDIBLE -> SlantedChip(R.string.tag_incredible, trapezoid = false)
        GoalTier.OUTSTANDING -> SlantedChip(R.string.tag_outstanding, trapezoid = true)
    }
}

@Composable
private fun PlainPinkTag(labelRes: Int) {
    // The gradient is set as the text style's brush and no color is given, so the glyphs
    // themselves are painted with the gradient.
    Text(
        text = stringResource(labelRes),
        style = AppTypography.heavy.copy(
            brush = Brush.linearGradient(
                0f to AppColors.tagGradientStart,
                1f to AppColors.tagGradientEnd,
            ),
            fontSize = 17.sp,
            fontStyle = FontStyle.Italic,
        ),
    )
}

// Label drawn over a stretched background image; with trapezoid a badge sits at the top end.
@Composable
private fun SlantedChip(labelRes: Int, trapezoid: Boolean) {
    // The outer `Box` takes the chip's size. The badge is aligned to its top-end corner and then
    // offset 7dp right and 8dp up; an offset does not change layout size, so the badge can stick
    // out past the chip into the row's trailing space.
    Box {
        Box(
            modifier = Modifier.align(Alignment.CenterStart).height(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            // `matchParentSize` sizes the image to the box the text creates, without the image
            // affecting that size. `FillBounds` stretches it to any label width, and `zIndex(-1f)`
            // keeps it behind the text.
            Image(
                painter = painterResource(R.drawable.bg_slanted_chip),
                contentDescription = null,
                modifier = Modifier.zIndex(-1f).matchParentSize(),
                contentScale = ContentScale.FillBounds,
            )
            Text(
                text = stringResource(labelRes),
                modifier = Modifier.padding(start = 10.dp, end = (if (trapezoid) 20 else 10).dp),
                fontStyle = FontStyle.Italic,
                style = AppTypography.heavy.copy(
                    color = AppColors.white,
                    fontSize = 16.sp,
                ),
            )
        }
        if (trapezoid) {
            Image(
                painter = painterResource(R.drawable.ic_chip_badge),
                contentDescription = null,
                modifier = Modifier.width(23.dp)
                    .height(27.dp)
                    .align(Alignment.TopEnd)
                    .offset(7.dp, (-8).dp),
            )
        }
    }
}
