/*
 * Draws a streak track with three milestone icons, two intermediate days and the goal day at index
 * 2, and animates how far it has filled. StreakGoalProgress takes milestone days and positions
 * from StreakGoalMilestones and keeps Animatables for the track fill, the per-icon alphas and
 * scales, the goal number and the Lottie burst. A LaunchedEffect either plays a staged celebration
 * once or snaps every value to its final state. The ConstraintLayout reads those values on each
 * frame. At each milestone a placeholder icon and a filled icon sit stacked on the same guideline
 * and are swapped by crossfading their alphas.
 */
package renvitix.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.ids.AppResources.DrawableRes
import app.ids.AppResources.ResourceIdsLower
import app.theme.ColorPalette
import app.ui.typography.TextStyles
import autosize.AutoSizeConstraint2
import autosize.ReduceMode
import autosize.AutoSizeText
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import goal.StreakGoalMilestones
import goal.StreakMilestone
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * Renders the track and icons for current and target. The animation state is remembered here, so
 * it survives recomposition but is reset when the composable leaves composition.
 */
@Composable
fun StreakGoalProgress(
    current: Int,
    target: Int,
    isGoalAchievedToday: Boolean,
    modifier: Modifier = Modifier,
) {
    val milestones = StreakGoalMilestones.from(current, target)
    // The goal milestone is pinned to position 1f, the end of the track. The other two take their
    // positions from StreakGoalMilestones.
    val milestoneList = listOf(
        StreakMilestone(milestones.firstDay, milestones.firstPosition),
        StreakMilestone(milestones.secondDay, milestones.secondPosition),
        StreakMilestone(milestones.goalDay, 1f),
    )
    // Progress is the fraction of the track to fill. The layout clamps it to 0..1 before using it
    // as a width fraction.
    val progress = milestones.progress
    // Starts at 0, so the track shows empty until the effect snaps or animates it.
    val progressAnimatable = remember { Animatable(0f) }
    // Each of these lists has one entry per milestone, indexed like milestoneList. Placeholders
    // start visible, filled icons start invisible, and scales start at rest.
    val placeholderAlphas = remember { List(3) { Animatable(1f) } }
    val filledAlphas = remember { List(3) { Animatable(0f) } }
    val filledScales = remember { List(3) { Animatable(1f) } }
    // These drive only the goal icon's number, which starts hidden and collapsed to zero scale.
    val numberAlpha = remember { Animatable(0f) }
    val numberScale = remember { Animatable(0f) }
    // The composition loads asynchronously, so its value is null until loading finishes.
    val checkComposition = rememberLottieComposition(LottieCompositionSpec.RawRes(ResourceIdsLower.goalBurst))
    val fillAnimatable = rememberLottieAnimatable()
    val linearOut = remember { CubicBezierEasing(0.33f, 0f, 0.67f, 1f) }
    val easeInAnimation = remember { CubicBezierEasing(0.17f, 0.17f, 0.83f, 0.83f) }
    // In inspection mode the celebration is skipped and the final state is shown directly.
    val isInPreview = LocalInspectionMode.current
    // Once set, later restarts of the effect only snap to the final state. The celebration
    // therefore plays at most once while this composable stays in composition.
    var hasRunCelebration by remember { mutableStateOf(false) }

    // The effect restarts whenever either key changes, and the restart cancels any celebration
    // still running.
    LaunchedEffect(isGoalAchievedToday, progress) {
        // A milestone counts as reached once the progress passes its position on the track.
        val reached = List(3) { progress >= milestoneList[it].position && milestoneList[it].position > 0f }

        // Sets every value without animation. A milestone is filled exactly when it counts as
        // reached.
        suspend fun snapToFinal() {
            progressAnimatable.snapTo(progress)
            for (index in 0 until 3) {
                placeholderAlphas[index].snapTo(if (reached[index]) 0f else 1f)
                filledAlphas[index].snapTo(if (reached[index]) 1f else 0f)
                filledScales[index].snapTo(1f)
                if (index == 2) {
                    val goalReached = reached[index]
                    numberAlpha.snapTo(if (goalReached) 1f else 0f)
                    numberScale.snapTo(if (goalReached) 1f else 0f)
                    if (goalReached) {
                        // Suspends until the Lottie composition has loaded, then shows its last
                        // frame so the goal burst appears finished.
                        val composition = snapshotFlow { checkComposition.value }.filterNotNull().first()
                        fillAnimatable.snapTo(composition, progress = 1f)
                    }
                }
            }
        }

        // Only the first achieved-goal run outside preview animates. Every other case goes through
        // snapToFinal.
        if (isGoalAchievedToday && !isInPreview && !hasRunCelebration) {
            hasRunCelebration = true
            // Resets everything to the empty starting state, so the sequence plays from zero even
            // if earlier values were final.
            progressAnimatable.snapTo(0f)
            for (index in 0 until 3) {
                placeholderAlphas[index].snapTo(1f)
                filledAlphas[index].snapTo(0f)
                filledScales[index].snapTo(1f)
            }
            numberAlpha.snapTo(0f)
            numberScale.snapTo(0f)
            // If the composition has not loaded yet, the Lottie reset is skipped.
            val composition = checkComposition.value
            if (composition != null) {
                fillAnimatable.snapTo(composition, progress = 0f)
            }
            delay(420)

            // Holds where the fill already ends, so that segments which would not move it forward
            // can be detected.
            var previousTarget = 0f
            for (index in 0 until 3) {
                val milestone = milestoneList[index]
                val isReached = reached[index]
                // Reached milestones fill up to their own position, the last segment stops at the progress.
                val segmentTarget = if (isReached) milestone.position else progress
                // A reached milestone that does not advance the fill is skipped. An unreached one
                // ends the sequence because nothing is left to fill. For example, with positions
                // 0.3 and 0.6 and progress 0.3, index 0 animates to 0.3, then index 1 gets a
                // target of 0.3, which is not above 0.3, so the effect returns.
                if (segmentTarget <= previousTarget) {
                    if (isReached) continue
                    return@LaunchedEffect
                }
                // The fill runs as a child coroutine so the loop can time the icon swap against
                // it.
                launch { progressAnimatable.animateTo(segmentTarget, tween(400, easing = linearOut)) }
                // When the last partial segment is reached, the effect waits for its 400 ms fill
                // to finish and then stops. Later milestones are never processed.
                if (!isReached) {
                    delay(400)
                    return@LaunchedEffect
                }
                // The crossfade starts halfway through the 400 ms fill and lasts 200 ms, so it
                // ends as the fill arrives at the milestone.
                delay(200)
                launch { placeholderAlphas[index].animateTo(0f, tween(200, easing = linearOut)) }
                launch { filledAlphas[index].animateTo(1f, tween(200, easing = easeInAnimation)) }
                // At the goal, the Lottie burst plays while the number fades in and springs up
                // from zero scale.
                if (index == 2) {
                    launch { fillAnimatable.animate(checkComposition.value) }
                    launch { numberAlpha.animateTo(1f, tween(300, easing = linearOut)) }
                    launch { numberScale.animateTo(1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy)) }
                } else {
                    // Intermediate icons pulse to 1.2 and back, which takes 300 ms in total.
                    launch {
                        filledScales[index].animateTo(1.2f, tween(150, easing = linearOut))
                        filledScales[index].animateTo(1f, tween(150, easing = linearOut))
                    }
                }
                // The next segment starts after this wait, while the pulse or burst may still be
                // running. Each reached segment therefore takes 400 ms of loop time.
                delay(200)
                previousTarget = segmentTarget
            }
        } else {
            // Taken on the first composition when the goal is not achieved, in preview, and after
            // the celebration has already run.
            snapToFinal()
        }
    }

    // The height matches the 63 dp filled goal icon, the largest node.
    ConstraintLayout(modifier = modifier.height(63.dp)) {
        val track = createRef()
        val placeholderRefs = List(milestoneList.size) { createRef() }
        val filledRefs = List(milestoneList.size) { createRef() }
        // Each guideline sits at its milestone's fraction of the width. The goal guideline at 1f
        // lies on the end edge, so the goal icons are centred on that edge.
        val guidelines = milestoneList.map { createGuidelineFromStart(it.position) }

        Box(
            modifier = Modifier
                .constrainAs(track) {
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
                .height(22.dp)
                .clip(RoundedCornerShape(45.dp))
                .background(ColorPalette.trackBackground),
        ) {
            // tileCount starts at 0, so the first frame of the fill shows no stripes until its
            // size is measured.
            val density = LocalDensity.current
            var tileCount by remember { mutableIntStateOf(0) }
            val tileWidth = 14.dp
            // onSizeChanged recomputes the tile count as the fill grows. For example, a fill 100
            // px wide with 14 dp tiles at density 2 (28 px each) gives ceil(3.57) = 4 tiles. The
            // last tile can run past the filled width and is cut by the rounded clip.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progressAnimatable.value.coerceIn(0f, 1f))
                    .fillMaxHeight()
                    .onSizeChanged { size ->
                        // Enough stripe tiles to cover the filled part of the track.
                        tileCount = ceil(size.width / with(density) { tileWidth.toPx() }).toInt()
                    }
                    .clip(RoundedCornerShape(45.dp))
                    .background(
                        Brush.linearGradient(
                            0f to ColorPalette.progressStart,
                            1f to ColorPalette.progressEnd,
                        )
                    ),
                contentAlignment = Alignment.CenterStart,
            ) {
                repeat(tileCount) { tile ->
                    Image(
                        painter = painterResource(DrawableRes.progressStripe),
                        contentDescription = null,
                        modifier = Modifier
                            .offset(x = tileWidth * tile)
                            .fillMaxHeight(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        }

        // The filled node is composed after the placeholder at the same spot, so it draws on top
        // when both are visible.
        milestoneList.forEachIndexed { index, milestone ->
            PlaceholderIconNode(
                index = index,
                day = milestone.day,
                modifier = Modifier
                    .constrainAs(placeholderRefs[index]) {
                        centerVerticallyTo(track)
                        centerAround(guidelines[index])
                    }
                    .graphicsLayer(alpha = placeholderAlphas[index].value),
            )
            // Callers pass the composition and Lottie progress only for the goal index. The other
            // icons get null and 0f.
            FilledIconNode(
                index = index,
                day = milestone.day,
                composition = if (index == 2) checkComposition.value else null,
                progress = if (index == 2) fillAnimatable.progress else 0f,
                numberAlpha = numberAlpha.value,
                numberScale = numberScale.value,
                modifier = Modifier
                    .constrainAs(filledRefs[index]) {
                        centerVerticallyTo(track)
                        centerAround(guidelines[index])
                    }
                    .graphicsLayer(
                        scaleX = filledScales[index].value,
                        scaleY = filledScales[index].value,
                        alpha = filledAlphas[index].value,
                    ),
            )
        }
    }
}

/**
 * Index 2 gets the larger goal placeholder. Every other index gets the day placeholder.
 */
@Composable
private fun PlaceholderIconNode(
    index: Int,
    day: Int,
    modifier: Modifier = Modifier,
) {
    if (index == 2) {
        Box(
            modifier = modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(ColorPalette.trackBackground),
        ) {
            // The negative zIndex draws the icon behind the day number within the Box.
            Image(
                painter = painterResource(DrawableRes.goalPlaceholderIcon),
                contentDescription = null,
                modifier = Modifier
                    .zIndex(-1f)
                    .align(Alignment.BottomCenter)
                    .width(44.dp)
                    .height(39.dp),
            )
            AutoSizeText(
                text = day.toString(),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 15.dp)
                    .widthIn(max = 30.dp),
                maxLines = 1,
                style = TextStyles.captionStyle.copy(color = ColorPalette.iconNumber, fontSize = 12.sp),
                constraint = AutoSizeConstraint2(reduceMode = ReduceMode.Sp(1f)),
            )
        }
    } else {
        // This variant pads the number 19 dp down inside a 44 dp circle.
        Box(
            modifier = modifier
                .size(44.dp)
                .background(ColorPalette.trackBackground, CircleShape),
        ) {
            Image(
                painter = painterResource(DrawableRes.dayPlaceholderIcon),
                contentDescription = null,
                modifier = Modifier
                    .zIndex(-1f)
                    .align(Alignment.Center)
                    .size(36.dp),
            )
            AutoSizeText(
                text = day.toString(),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 19.dp)
                    .widthIn(max = 26.dp),
                maxLines = 1,
                style = TextStyles.captionStyle.copy(color = ColorPalette.iconNumber, fontSize = 12.sp),
                constraint = AutoSizeConstraint2(reduceMode = ReduceMode.Sp(1f)),
            )
        }
    }
}

/**
 * Index 2 shows the Lottie burst with the animated number, and every other index shows a static
 * filled icon. numberAlpha and numberScale are read only in the goal branch.
 */
@Composable
private fun FilledIconNode(
    index: Int,
    day: Int,
    composition: LottieComposition?,
    progress: Float,
    numberAlpha: Float,
    numberScale: Float,
    modifier: Modifier = Modifier,
) {
    if (index == 2) {
        Box(modifier = modifier.size(63.dp)) {
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier
                    .zIndex(-1f)
                    .align(Alignment.BottomCenter)
                    .fillMaxSize(),
            )
            AutoSizeText(
                text = day.toString(),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 18.dp)
                    .widthIn(max = 40.dp)
                    .graphicsLayer {
                        // Applying alpha and scale inside the graphicsLayer block changes only
                        // drawing, so the number's layout size stays fixed while it pops in.
                        alpha = numberAlpha
                        scaleX = numberScale
                        scaleY = numberScale
                    },
                maxLines = 1,
                style = TextStyles.captionStyle.copy(color = ColorPalette.goalNumber, fontSize = 16.sp),
                constraint = AutoSizeConstraint2(reduceMode = ReduceMode.Sp(1f)),
            )
        }
    } else {
        // A single value sizes both the Box and the image, so the icon fills its node exactly.
        val iconSize = 46.dp
        Box(modifier = modifier.size(iconSize)) {
            Image(
                painter = painterResource(DrawableRes.filledDayIcon),
                contentDescription = null,
                modifier = Modifier
                    .zIndex(-1f)
                    .align(Alignment.Center)
                    .size(iconSize),
            )
            AutoSizeText(
                text = day.toString(),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 19.dp)
                    .widthIn(max = 28.dp),
                maxLines = 1,
                style = TextStyles.captionStyle.copy(color = ColorPalette.iconNumber, fontSize = 16.sp),
                constraint = AutoSizeConstraint2(reduceMode = ReduceMode.Sp(1f)),
            )
        }
    }
}
