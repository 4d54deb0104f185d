/*
 * Reveals an icon by animating to 1 over 250 ms after a 50 ms delay, always with FastOutSlowIn
 * easing instead of an easing from the caller.
 */
package renvitix.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun StreakIconReveal(
        animatable: Animatable<Float, AnimationVector1D>
){
    animatable.animateTo(
            targetValue = 1f,
            animationSpec =
                    tween(
                            durationMillis = 250,
                            easing = FastOutSlowInEasing,
                            delayMillis = 50),
    )
}
