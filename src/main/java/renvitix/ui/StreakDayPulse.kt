/*
 * Plays a two-step pulse on one day's animatable: 270 ms out, then 230 ms back, for about 500 ms
 * in total.
 */
package renvitix.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

suspend fun StreakDayPulse(
        animatables: List<Animatable<Float, AnimationVector1D>>,
        index: Int,
        easing: Easing
){
    // Start from half size, overshoot slightly, then settle at full size
    val animatable = animatables[index]
    // snapTo jumps without animating, so the pulse starts from 0.5 whatever value was left before.
    animatable.snapTo(0.5f)
    animatable.animateTo(
            targetValue = 1.075f,
            animationSpec =
                    tween(
                            durationMillis = 270,
                            easing = easing,
                            delayMillis = 0),
    )
    // This step runs only after the first animateTo returns, because each animateTo suspends until
    // it ends and throws if it is cancelled.
    animatable.animateTo(
            targetValue = 1f,
            animationSpec =
                    tween(
                            durationMillis = 230,
                            easing = easing,
                            delayMillis = 0),
    )
}
