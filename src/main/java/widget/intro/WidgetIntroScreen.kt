/*
 * Draws the widget intro page and the manual-add page in Compose. Each page stacks a back-arrow
 * header, live previews of the streak widgets, and add buttons whose clicks go straight to the
 * caller's lambdas. The previews read the real streak data when they enter the composition and
 * draw it the way the home-screen widgets do, so the user sees their own numbers before adding
 * one. Apart from that remembered data and the scroll position, nothing here holds state.
 */
package widget.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ColorPalette
import app.widget.StreakDataLoader
import app.widget.StreakWidgetData
import res.R
import splits.splitstraining.dothesplits.splitsin30days.utils.formatStreakCount
import java.util.Calendar

/** The user's streak as the placed widgets show it, read once per composition. */
@Composable
private fun rememberStreakData(): StreakWidgetData {
    // Read outside remember because a composition local can only be read from composable code, not
    // from inside the remember lambda.
    val context = LocalContext.current
    // With no key, loading runs once while this call stays in the composition; later streak
    // changes show only after the preview leaves the composition and enters it again.
    return remember { StreakDataLoader.loadStreakData(context) }
}

/** The 4x2 widget as it looks on the home screen: streak count and the five recent days. */
@Composable
fun StandardPreview() {
    val data = rememberStreakData()
    val count = formatStreakCount(data.latestStreak)
    // Singular only when the formatted text is exactly "1": a streak of 1 gives the singular
    // header, and 0 or 2 give the plural one.
    val header = if (count == "1") R.string.streak_day_count_singular else R.string.streak_day_count_plural
    // Indexed by DAY_OF_WEEK - 1 below, and Calendar numbers Sunday as 1, so entry 0 must be
    // Sunday and the array needs seven entries.
    val dayNames = stringArrayResource(R.array.week_day_short_names)
    // Five days ending today, oldest first, as the widget's row does.
    val days = remember(data) {
        (4 downTo 0).map { back ->
            Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -back) }
        }
    }
    Column(
        modifier = Modifier
            .width(300.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(16.dp),
    ) {
        Text(
            stringResource(header, count),
            color = ColorPalette.brandSoft,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Each day's Calendar is cloned before being cut to midnight, so the remembered
            // instances stay unchanged; a day at 15:42 becomes that day's 00:00:00.000 in the
            // device time zone.
            days.forEach { day ->
                val dayStart = (day.clone() as Calendar).apply {
                    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                }.timeInMillis
                // A day counts as done when either set holds exactly that local-midnight time, so
                // frozen days fill a dot just as workout days do.
                val done = dayStart in data.recentWorkoutDays || dayStart in data.recentFrozenDays
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(dayNames[day.get(Calendar.DAY_OF_WEEK) - 1], fontSize = 12.sp, color = Color.Gray)
                    Spacer(Modifier.height(4.dp))
                    Box(
                        Modifier
                            .size(24.dp)
                            .clip(CircleShape)
                            .background(if (done) ColorPalette.brandSoft else ColorPalette.dividerColor),
                    )
                }
            }
        }
    }
}

/** The 2x2 widget as it looks on the home screen: streak count and title. */
@Composable
fun MiniPreview() {
    // Loads its own copy of the data, so when both previews are shown the loader runs once for
    // each.
    val data = rememberStreakData()
    Column(
        modifier = Modifier
            .size(150.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // Shows only the formatted number, with no singular or plural header; the title goes
        // beneath it.
        Text(
            formatStreakCount(data.latestStreak),
            color = ColorPalette.brandSoft,
            fontSize = 36.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(stringResource(R.string.streak_widget_title), fontSize = 14.sp, color = Color.Black)
    }
}

@Composable
private fun AddWidgetButton(onClick: () -> Unit) {
    // Shared by both pages; the fixed height and horizontal padding give every add button the same
    // size.
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(27.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = ColorPalette.brandSoft),
        modifier = Modifier
            .padding(horizontal = 30.dp)
            .fillMaxWidth()
            .height(54.dp),
    ) {
        Text(stringResource(R.string.add_widget_button), color = Color.White, fontSize = 18.sp)
    }
}

/**
 * The widget intro page: the 4x2 and the 2x2 widget, each with its add button. onFirstAction adds
 * the 4x2 widget, onSecondAction the 2x2 widget, onThirdAction is the back arrow.
 */
@Composable
fun IntroScreen(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
) {
    // Scrolls vertically so both previews and their buttons stay reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.dividerColor)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The back arrow has no content description, so screen readers do not announce a label
            // for it.
            IconButton(onClick = onThirdAction) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.Black)
            }
            Text(stringResource(R.string.widget), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color.Black)
        }
        Spacer(Modifier.height(24.dp))
        StandardPreview()
        Spacer(Modifier.height(16.dp))
        AddWidgetButton(onFirstAction)
        Spacer(Modifier.height(32.dp))
        MiniPreview()
        Spacer(Modifier.height(16.dp))
        AddWidgetButton(onSecondAction)
        Spacer(Modifier.height(32.dp))
    }
}

/**
 * How to add the streak widget by hand: the 4x2 widget, the steps on the home screen, and an add
 * button that asks the launcher to pin it (onAddAction); onBackAction is the back arrow.
 */
@Composable
fun ManualScreen(onAddAction: () -> Unit, onBackAction: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.dividerColor)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackAction) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.Black)
            }
            Text(stringResource(R.string.widget), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color.Black)
        }
        Spacer(Modifier.height(24.dp))
        // Only the 4x2 preview appears here, followed by the written steps and a single add
        // button.
        StandardPreview()
        Spacer(Modifier.height(24.dp))
        Text(
            stringResource(R.string.widget_add_manually),
            modifier = Modifier.padding(horizontal = 30.dp),
            fontSize = 16.sp,
            color = Color.Black,
        )
        Spacer(Modifier.height(24.dp))
        AddWidgetButton(onAddAction)
        Spacer(Modifier.height(32.dp))
    }
}
