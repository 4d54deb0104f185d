/*
 * Renders a one-month streak calendar in Compose: a pure function turns a month timestamp and two
 * sets of day-start timestamps into a flat cell list and a label, and composables lay that list
 * out in rows of seven. The cell list is built once per key change inside remember, then split
 * into weeks, and each week becomes a row of DayCell entries. The connector flags are worked out
 * ahead of time over the flat list, so the composables only read precomputed booleans. Month
 * navigation is left to the caller through the two callbacks and availability flags.
 */
package renvitix.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ids.AppResources
import app.theme.ColorPalette
import app.theme.VerticalSpacer
import app.theme.WeightSpacer
import app.compose.autoMirror
import app.compose.mirror
import app.ui.typography.TextStyles
import datetime.startOfDay
import java.util.Calendar

/**
 * Streak calendar for one month: a navigation row with the month label, a weekday header row
 * and the day grid in weeks of seven columns.
 * Workout days render as an icon, frozen days as a frozen-streak icon and all other days as a
 * number badge. Neighbouring streak days within the same week are joined by a connector bar
 * that sits underneath the badges.
 * A [monthMillis] of zero or less shows the current month.
 */
@Composable
fun StreakCalendar(
    monthMillis: Long,
    workoutDays: List<Long>,
    frozenDays: List<Long>,
    hasPrevMonth: Boolean,
    hasNextMonth: Boolean,
    onPrevMonth: () -> Unit,
    onNextMonth: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Captured once for the life of this composition, so later recompositions keep the same
    // "today" and the same fallback month.
    val nowMillis = remember { Calendar.getInstance().timeInMillis }
    val shownMillis = if (monthMillis > 0L) monthMillis else nowMillis
    val months = stringArrayResource(AppResources.MonthNames)
    // Keyed on the shown month, both lists and the month names, so the cells are rebuilt only when
    // one of these changes by equality. The lists become sets so each per-day lookup is a hash
    // check.
    val (days, label) = remember(shownMillis, workoutDays, frozenDays, months) {
        buildCalendarCells(
            monthMillis = shownMillis,
            todayMillis = nowMillis,
            workoutDays = workoutDays.toSet(),
            frozenDays = frozenDays.toSet(),
            months = months,
        )
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .border(1.dp, ColorPalette.appBarColor, RoundedCornerShape(20.dp))
    ) {
        VerticalSpacer(20.dp)
        MonthNavRow(
            label = label,
            hasPrevMonth = hasPrevMonth,
            hasNextMonth = hasNextMonth,
            onPrevMonth = onPrevMonth,
            onNextMonth = onNextMonth,
        )
        VerticalSpacer(20.dp)
        WeekdayHeaderRow()
        // The last chunk can hold fewer than seven cells; for example, 3 blanks plus 31 days gives
        // 34 cells, which is four full weeks and a final week of six.
        days.chunked(7).forEach { week ->
            VerticalSpacer(12.dp)
            Row(
                modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                week.forEach { day ->
                    DayCell(day, Modifier.weight(1f))
                }
                // Pads a short final week with equal-weight spacers, so its cells keep the same
                // column widths as the full weeks above.
                repeat(7 - week.size) { WeightSpacer(1f) }
            }
        }
        VerticalSpacer(24.dp)
    }
}

@Composable
private fun DayCell(
    day: CalendarDay,
    modifier: Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        when (day) {
            is CalendarDay.Empty -> Box(Modifier.size(30.dp))
            is CalendarDay.Month -> {
                // The bridge is declared before the badge, so the Box draws the badge over it and
                // the bar appears to pass underneath.
                if (day.connectLeft || day.connectRight) {
                    WorkoutBridge(day.connectLeft, day.connectRight)
                }
                DayNumberBadge(day)
            }
        }
    }
}

@Composable
private fun WorkoutBridge(connectLeft: Boolean, connectRight: Boolean) {
    val bridgeColor = ColorPalette.focusColor
    // Each half takes half of the cell's width at badge height, so a filled right half here and a
    // filled left half in the next cell meet at the shared edge, forming one bar from badge centre
    // to badge centre.
    Row(modifier = Modifier.fillMaxWidth().height(30.dp)) {
        if (connectLeft) {
            Box(Modifier.weight(1f).fillMaxHeight().background(bridgeColor))
        } else {
            WeightSpacer(1f)
        }
        if (connectRight) {
            Box(Modifier.weight(1f).fillMaxHeight().background(bridgeColor))
        } else {
            WeightSpacer(1f)
        }
    }
}

@Composable
private fun DayNumberBadge(day: CalendarDay.Month) {
    Box(modifier = Modifier.size(30.dp)) {
        // Precedence is workout icon, then frozen icon, then the numbered circle.
        if (day.isWorkout) {
            Image(
                painter = painterResource(AppResources.DrawableRes.WorkoutDay),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        } else if (day.isFrozen && !day.isWorkout) {
            Image(
                painter = painterResource(AppResources.DrawableRes.FrozenDay),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.primaryContainer, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = day.day.toString(),
                    style = TextStyles.titleStyle.copy(
                        color = ColorPalette.onSurfaceAlpha40,
                        fontSize = 13.sp
                    )
                )
            }
        }
    }
}

@Composable
private fun MonthNavRow(
    label: String,
    hasPrevMonth: Boolean,
    hasNextMonth: Boolean,
    onPrevMonth: () -> Unit,
    onNextMonth: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A disabled arrow is dimmed to 30% opacity and gets no click handler, so it stays in
        // place and keeps the label centred without reacting to taps.
        Image(
            painter = painterResource(AppResources.DrawableRes.ArrowBack),
            contentDescription = null,
            modifier = Modifier
                .autoMirror()
                .size(13.dp)
                .alpha(if (hasPrevMonth) 1f else 0.3f)
                .then(if (hasPrevMonth) Modifier.clickable(onClick = onPrevMonth) else Modifier)
        )
        // The weight pushes the two arrows to the row edges, and the centred text sits in the
        // space between them.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = TextStyles.labelStyle.copy(
                color = ColorPalette.onSurfaceVariant,
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
        )
        // Same arrow drawable as the back arrow, flipped to point forward.
        Image(
            painter = painterResource(AppResources.DrawableRes.ArrowBack),
            contentDescription = null,
            modifier = Modifier
                .size(13.dp)
                .mirror()
                .autoMirror()
                .alpha(if (hasNextMonth) 1f else 0.3f)
                .then(if (hasNextMonth) Modifier.clickable(onClick = onNextMonth) else Modifier)
        )
    }
}

@Composable
private fun WeekdayHeaderRow() {
    // Uses the same 16dp horizontal padding and equal weights as the week rows, so each name sits
    // over its day column.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()
    ) {
        // One equal-width column is made per array entry.
        stringArrayResource(AppResources.WeekdayNames).forEach { name ->
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                Text(
                    text = name,
                    style = TextStyles.titleStyle.copy(
                        color = ColorPalette.onSurfaceAlpha45,
                        fontSize = 12.sp
                    )
                )
            }
        }
    }
}

/**
 * Builds the cells of the month containing [monthMillis] (leading empty cells, then one cell per
 * day) together with the month label; the label gets the year appended when it differs from the
 * year of [todayMillis].
 */
private fun buildCalendarCells(
    monthMillis: Long,
    todayMillis: Long,
    workoutDays: Set<Long>,
    frozenDays: Set<Long>,
    months: Array<String>,
): Pair<List<CalendarDay>, String> {
    val today = Calendar.getInstance()
    today.timeInMillis = todayMillis
    val currentYear = today.get(Calendar.YEAR)
    val month = Calendar.getInstance()
    month.timeInMillis = monthMillis
    // Moving to the 1st makes DAY_OF_WEEK below refer to the first day of the month.
    month.set(Calendar.DAY_OF_MONTH, 1)
    val year = month.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based, so it indexes the names array directly, January being 0.
    var label = months[month.get(Calendar.MONTH)]
    if (year != currentYear) {
        label = "$label $year"
    }
    // Weeks start on Sunday: number of empty cells before the 1st of the month.
    val leadingBlanks = (month.get(Calendar.DAY_OF_WEEK) + 6) % 7
    // This is the real length of this month in this year, such as 28 or 29 for February.
    val daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH)
    val todayStart = todayMillis.startOfDay()
    val cells = ArrayList<CalendarDay>(leadingBlanks + daysInMonth)
    repeat(leadingBlanks) { cells.add(CalendarDay.Empty) }
    for (dayOfMonth in 1..daysInMonth) {
        // The same calendar is reused for each day. It keeps the time of day from monthMillis, so
        // every value passes through startOfDay before the lookups.
        month.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // Set membership relies on exact equality, so workout and frozen entries only match if
        // they use this same day-start form.
        val dayStart = month.timeInMillis.startOfDay()
        cells.add(
            CalendarDay.Month(
                dayOfMonth,
                workoutDays.contains(dayStart),
                frozenDays.contains(dayStart) && !workoutDays.contains(dayStart),
                dayStart == todayStart,
            )
        )
    }
    // Join streak days to their neighbours in the same week row.
    val result = cells.mapIndexed { index, cell ->
        if (cell is CalendarDay.Month && cell.isStreakDay) {
            // Index multiples of 7 are the first column, so that cell has no left neighbour.
            // Before the 1st of the month, the neighbour is an Empty cell, and the safe cast makes
            // it false.
            val left = if (index % 7 == 0) null else cells.getOrNull(index - 1)
            // Indices 6, 13, 20 and so on are the last column, so the bar never wraps to the next
            // row. getOrNull covers the final cell of the month.
            val right = if ((index + 1) % 7 == 0) null else cells.getOrNull(index + 1)
            cell.copy(
                connectLeft = (left as? CalendarDay.Month)?.isStreakDay == true,
                connectRight = (right as? CalendarDay.Month)?.isStreakDay == true,
            )
        } else {
            cell
        }
    }
    // The caller destructures this pair into the cells and the label.
    return result to label
}
