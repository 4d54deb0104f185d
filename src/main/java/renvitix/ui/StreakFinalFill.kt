/*
 * Completes a fill by animating to 1 after a 50 ms delay for 250 ms, so the call suspends for
 * about 300 ms.
 */
package renvitix.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween

suspend fun StreakFinalFill(
        animatable: Animatable<Float, AnimationVector1D>,
        easing: Easing
){
    // The value holds still for the first 50 ms and only then starts to move toward 1.
    animatable.animateTo(
            targetValue = 1f,
            animationSpec =
                    tween(
                            durationMillis = 250,
                            easing = easing,
                            delayMillis = 50),
    )
}
