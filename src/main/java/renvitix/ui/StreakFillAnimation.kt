/*
 * Animates an animatable to a target chosen by the caller over 400 ms, so the value can stop
 * partway rather than only at fixed ends.
 */
package renvitix.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

suspend fun StreakFillAnimation(
        animatable: Animatable<Float, AnimationVector1D>,
        target: Float,
        easing: Easing
){
    // target is passed through without clamping, so values outside 0 to 1 are animated as given.
    animatable.animateTo(
            targetValue = target,
            animationSpec =
                    tween(
                            durationMillis = 400,
                            easing = easing,
                            delayMillis = 0),
    )
}
