/*
 * Animates one day's value from wherever it is up to 1 over 230 ms with the caller's easing,
 * suspending until the animation is done.
 */
package renvitix.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

suspend fun StreakDayFillIn(
        animatables: List<Animatable<Float, AnimationVector1D>>,
        index: Int,
        easing: Easing
){
    // index must be a valid position in animatables, or the access throws before any animation
    // starts.
    val animatable = animatables[index]
    animatable.animateTo(
            targetValue = 1f,
            animationSpec =
                    tween(
                            durationMillis = 230,
                            easing = easing,
                            delayMillis = 0),
    )
}
