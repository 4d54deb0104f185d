/*
 * Animates one day's value back to 0 over 320 ms with the caller's easing, suspending until it
 * finishes.
 */
package renvitix.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

suspend fun StreakDayReset(
        animatables: List<Animatable<Float, AnimationVector1D>>,
        index: Int,
        easing: Easing
){
    val animatable = animatables[index]
    // The animation starts from the current value, so a reset that interrupts a fill-in continues
    // from the partial value.
    animatable.animateTo(
            targetValue = 0f,
            animationSpec =
                    tween(
                            durationMillis = 320,
                            easing = easing,
                            delayMillis = 0),
    )
}
