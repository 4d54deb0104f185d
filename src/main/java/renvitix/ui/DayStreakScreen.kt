/*
 * Draws a full-screen streak summary in Jetpack Compose from a DayStreakV2State and reports every
 * tap to one onEvent callback as a StreakLoadState value. DayStreakScreen stacks three parts: a
 * fixed top bar, a scrolling middle column, and a bottom button outside the scroll. The middle
 * column holds the fire animation with the count, the title, an optional best-streak row, goal
 * progress, optional tips and the calendar. The private composables read only the values passed to
 * them, and the ones with controls report taps through lambdas, so all data comes from the
 * caller's state and changes show up by recomposition.
 */
package renvitix.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import app.ids.ResourceIdsLower
import app.ids.ResourceIds
import app.ids.DrawableRes
import app.theme.ColorPalette
import app.theme.HorizontalSpacer
import app.theme.VerticalSpacer
import app.theme.WeightSpacer
import app.ui.typography.TextStyles
import app.ui.text.annotatedStringResource
import app.compose.dropShadow
import app.compose.mirror
import app.compose.autoMirror
import app.ui.modifier.noRippleClickable
import autosize.AutoSizeConstraint2
import autosize.AutoSizeText
import autosize.AutoSizeTextLayout
import autosize.ReduceMode
import streak.DayStreakV2State
import streak.StreakLoadState
import splits.splitstraining.dothesplits.splitsin30days.utils.formatStreakCount

/**
 * Maps each control to one event: back sends Idle, the freeze pill sends Loading, the more icon
 * sends Success, the previous and next month arrows send Refreshing and Error, and the bottom
 * button sends Empty.
 */
@Composable
fun DayStreakScreen(
    state: DayStreakV2State,
    onEvent: (StreakLoadState) -> Unit,
) {
    // The gradient runs from pressedColor at the top to onBackground at the halfway point.
    // systemBarsPadding comes after background, so the gradient fills the area behind the system
    // bars while the children are inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    0.0f to ColorPalette.pressedColor,
                    0.5f to ColorPalette.onBackground,
                )
            )
            .systemBarsPadding()
    ) {
        VerticalSpacer(22.dp)

        TopBar(
            showBack = state.isStartState(),
            count = state.freezeStock,
            onBack = { onEvent(StreakLoadState.Idle) },
            onHelp = { onEvent(StreakLoadState.Loading) },
            onMore = { onEvent(StreakLoadState.Success) }
        )

        VerticalSpacer(14.dp)

        // weight(1f) gives this column all the height left over after the top bar and button,
        // which keeps NextButton pinned to the bottom and gives verticalScroll a bounded height to
        // scroll within.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FireHeadline(count = state.latestStreak)

            VerticalSpacer(4.dp)

            StreakTitle(count = state.latestStreak)

            // A best streak of zero or less hides the row together with its spacer, so the layout
            // closes up.
            if (state.bestStreakDay > 0) {
                VerticalSpacer(8.dp)
                BestDaysRow(count = state.bestStreakDay)
            }

            VerticalSpacer(15.dp)

            StreakGoalProgress(
                state.latestStreak,
                state.goal,
                state.hasTodayWorkout,
                modifier = Modifier
                    .padding(start = 26.dp, end = 50.dp)
                    .fillMaxWidth()
            )

            // isNotBlank also hides tips that hold only whitespace, along with their 17dp spacer.
            if (state.tips.isNotBlank()) {
                VerticalSpacer(17.dp)
                TipsText(state.tips)
            }

            VerticalSpacer(24.dp)

            StreakCalendar(
                monthMillis = state.displayedMonthStart,
                workoutDays = state.workoutDaysThisMonth,
                frozenDays = state.frozenDaysThisMonth,
                hasPrevMonth = state.canGoPrevMonth,
                hasNextMonth = state.canGoNextMonth,
                onPrevMonth = { onEvent(StreakLoadState.Refreshing) },
                onNextMonth = { onEvent(StreakLoadState.Error) },
                modifier = Modifier
                    .padding(horizontal = 14.dp)
                    .fillMaxWidth()
            )

            VerticalSpacer(24.dp)
        }

        // The button sits below the weighted scroll column, so it stays visible however long the
        // content is.
        NextButton(
            text = nextButtonLabel(state),
            onClick = { onEvent(StreakLoadState.Empty) }
        )
    }
}

/**
 * When from is 0, the label depends on whether today's workout is done. Any other from value
 * always uses the third label. For example, from = 2 with hasTodayWorkout = true still gives
 * nextLabelFromOtherSource.
 */
@Composable
private fun nextButtonLabel(state: DayStreakV2State): String =
    if (state.from == 0) {
        if (state.hasTodayWorkout)
            stringResource(ResourceIds.nextLabelWithWorkout)
        else
            stringResource(ResourceIds.nextLabelWithoutWorkout)
    } else {
        stringResource(ResourceIds.nextLabelFromOtherSource)
    }

/**
 * A 204dp-tall box with a Lottie flame animation behind the streak count, which is overlaid near
 * the top.
 */
@Composable
private fun FireHeadline(count: Int) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(204.dp)
    ) {
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(ResourceIdsLower.fireIntro)
        )
        // With iterations = 1, progress runs from 0 to 1 once and then stays at 1, which is what
        // the swap condition below waits for.
        val progress by animateLottieCompositionAsState(composition, iterations = 1)

        // The loop animation is requested at the same time as the intro, so it can load while the
        // intro plays. If it has not loaded when the swap happens, the looping LottieAnimation
        // gets a null composition until it arrives.
        val finisher by rememberLottieComposition(
            LottieCompositionSpec.RawRes(ResourceIdsLower.fireLoop)
        )

        // The intro plays once, then the follow-up animation loops.
        if (composition != null && progress >= 1f) {
            // Once this branch is taken, the intro is no longer drawn. The loop drives its own
            // progress through IterateForever rather than the intro's progress value.
            LottieAnimation(
                composition = finisher,
                modifier = Modifier.fillMaxSize(),
                iterations = LottieConstants.IterateForever
            )
        } else {
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier.fillMaxSize()
            )
        }

        // A 100 by 105 dp area, offset 79dp from the top, that holds the number over the flame.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 79.dp)
                .height(105.dp)
                .width(100.dp),
            contentAlignment = Alignment.Center
        ) {
            // The count starts at 90sp and is limited to one line. AutoSizeConstraint2 with
            // ReduceMode.Sp(1f) controls how it is reduced to fit this box.
            AutoSizeText(
                formatStreakCount(count),
                maxLines = 1,
                style = TextStyles.labelStyle.copy(color = ColorPalette.onBackground, fontSize = 90.sp),
                constraint = AutoSizeConstraint2(
                    reduceMode = ReduceMode.Sp(1f),
                ),
            )
        }
    }
}

/**
 * Only counts above 1 use the plural title, so both 0 and 1 get the single form.
 */
@Composable
private fun StreakTitle(count: Int) {
    Text(
        text = stringResource(
            if (count > 1) ResourceIds.streakTitlePlural else ResourceIds.streakTitleSingle,
        ),
        modifier = Modifier.padding(horizontal = 30.dp),
        style = TextStyles.labelStyle.copy(
            color = ColorPalette.onSurfaceVariant,
            fontSize = 32.sp,
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Centers a best-streak message between two copies of the same decoration, with the second copy
 * flipped.
 */
@Composable
private fun BestDaysRow(count: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(DrawableRes.bestDaysDecor),
            contentDescription = null,
            modifier = Modifier
                .autoMirror()
                .height(25.dp)
                .width(12.dp)
        )
        HorizontalSpacer(9.dp)
        // A count of exactly 1 uses a fixed string. Any other count is passed as text into the
        // format, so 5 becomes bestDaysFormat with "5".
        val message = if (count == 1) {
            stringResource(ResourceIds.bestDaysSingle)
        } else {
            stringResource(ResourceIds.bestDaysFormat, count.toString())
        }

        // weight(1f, fill = false) lets a long message shrink inside the row without pushing the
        // decorations out. A short message does not stretch, so the row stays centered.
        AutoSizeTextLayout(
            text = annotatedStringResource(message,
                style = SpanStyle(
                    color = ColorPalette.disabledColor,
                ),
            ),
            modifier = Modifier.weight(1f, fill = false),
            maxLines = 1,
            style = TextStyles.titleStyle.copy(
                color = ColorPalette.streakTextColor,
                fontSize = 22.sp,
                textAlign = TextAlign.Center
            ),
            constraint = AutoSizeConstraint2(
                reduceMode = ReduceMode.Sp(1f),
            ),
        )
        HorizontalSpacer(9.dp)
        // The second decoration is the mirrored counterpart of the first one.
        Image(
            painter = painterResource(DrawableRes.bestDaysDecor),
            contentDescription = null,
            modifier = Modifier
                .autoMirror()
                .mirror()
                .height(25.dp)
                .width(12.dp)
        )
    }
}

@Composable
private fun TipsText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .padding(horizontal = 34.dp)
            .fillMaxWidth(),
        style = TextStyles.captionStyle.copy(
            color = ColorPalette.onSurfaceAlpha80,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Builds a pill-shaped button.
 */
@Composable
private fun NextButton(text: String, onClick: () -> Unit) {
    // Padding comes before height, so the 54dp is the inner button and the 20dp vertical margins
    // are added outside it. Clip comes before background and clickable, so both the fill and the
    // touch feedback follow the rounded shape. A 27dp radius is half of 54dp, which makes the ends
    // fully round.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp, vertical = 20.dp)
            .height(54.dp)
            .clip(RoundedCornerShape(27.dp))
            .background(ColorPalette.brandSoft)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = ColorPalette.onBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The back icon appears only when showBack is true. The weighted spacer pushes the freeze pill and
 * the more icon to the end, whether or not the back icon is shown.
 */
@Composable
private fun TopBar(
    showBack: Boolean,
    count: Int,
    onBack: () -> Unit,
    onHelp: () -> Unit,
    onMore: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpacer(18.dp)
        if (showBack) {
            // The back icon aligns to the top of the row with a 6dp offset instead of the row's
            // vertical centering. It uses a no-ripple click, unlike the freeze pill.
            Image(
                painter = painterResource(DrawableRes.back),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Top)
                    .padding(top = 6.dp)
                    .size(18.dp)
                    .noRippleClickable(onClick = onBack)
            )
        }
        WeightSpacer(1f)
        FreezeEntry(count = count, onFreeze = onHelp)
        HorizontalSpacer(16.dp)
        Image(
            painter = painterResource(DrawableRes.more),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .noRippleClickable(onClick = onMore)
        )
        HorizontalSpacer(20.dp)
    }
}

/**
 * A rounded pill that shows the freeze stock. Tapping it calls onFreeze, which TopBar wires to its
 * onHelp callback.
 */
@Composable
private fun FreezeEntry(count: Int, onFreeze: () -> Unit) {
    // dropShadow is applied before clip so the shadow draws outside the clipped pill instead of
    // being cut away. Inner padding comes last, so the background and touch area also cover that
    // padding.
    Row(
        modifier = Modifier
            .height(36.dp)
            .dropShadow(
                color = Color(0xFFC56969).copy(alpha = 0.1f),
                offsetY = 1.dp,
                blurRadius = 10.dp,
                cornerRadius = 35.dp
            )
            .clip(RoundedCornerShape(35.dp))
            .background(ColorPalette.radioColor)
            .clickable { onFreeze() }
            .padding(start = 8.dp, end = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The active icon shows for any count above 0. Zero or a negative count shows the inactive
        // icon.
        Image(
            painter = painterResource(if (count > 0) DrawableRes.freezeActive else DrawableRes.freezeInactive),
            contentDescription = null,
            modifier = Modifier
                .size(26.dp)
        )
        HorizontalSpacer(4.dp)
        // The label is the raw count with an x in front, so 3 shows as "x3". A negative value
        // would print with its sign.
        val text = "x$count"
        Text(
            text = text,
            style = TextStyles.bodyStyle.copy(color = ColorPalette.freezeTextColor, fontSize = 16.sp)
        )
    }
}
