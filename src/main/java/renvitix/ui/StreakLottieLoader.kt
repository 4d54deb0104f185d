/*
 * Suspends until a Lottie composition result holds a non-null composition, then plays that
 * composition a single time on the given animatable.
 */
package renvitix.ui

import androidx.compose.runtime.snapshotFlow
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieCompositionResult
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

suspend fun StreakLottieLoader(
        animatable: LottieAnimatable,
        result: LottieCompositionResult
){
    // Wait until the composition has been loaded, then play it once
    val compositionFlow = snapshotFlow { result.value }.filterNotNull()
    // first() stops collecting after the first non-null value, so later changes to result.value
    // are ignored.
    val composition = compositionFlow.first()
    // animate suspends until the single iteration has played.
    animatable.animate(
            composition = composition,
            iterations = 1,
    )
}
